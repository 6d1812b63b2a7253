/*
 * Tests FssImpl against FssStandInServer for a full file round trip, and against a bare HttpServer
 * on a free loopback port for error and size parsing. await turns the callback style into a return
 * value: it starts the call, then sleeps and idles the main looper until an answer arrives. An
 * error answer is thrown with the message "code <n>". res and progress adapt an ok and err pair to
 * the SDK's callback interfaces and drop the message text.
 */
package com.lenovo.sdk.fsssdk.api

import android.os.Looper
import com.lenovo.sdk.fsssdk.bean.LoginResultBean
import com.lenovo.sdk.fsssdk.util.OkHttpUtil
import com.sun.net.httpserver.HttpServer
import handler.DirQueryHandler
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.fss.FssStandInServer

@RunWith(RobolectricTestRunner::class)
class FssImplTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Runs a call and waits, with the main looper turning, for the answer it hands on. */
    private fun <T> await(call: ((T) -> Unit, (Int) -> Unit) -> Unit): T {
        // If neither callback fires within 10 seconds, answer stays null and the final !! throws a
        // NullPointerException.
        var answer: Result<T>? = null
        call({ answer = Result.success(it) }, { answer = Result.failure(IllegalStateException("code $it")) })
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            // The main looper is idled each round because SDK callbacks may be posted to it, as
            // TransferHelper.post does. Robolectric runs nothing queued there unless the test
            // idles it.
            shadowOf(Looper.getMainLooper()).idle()
        }
        return answer!!.getOrThrow()
    }

    private fun res(ok: (String) -> Unit, err: (Int) -> Unit) = object : ResCallback {
        override fun onSuccess(resourceId: String) = ok(resourceId)
        override fun onError(code: Int, msg: String) = err(code)
    }

    private fun progress(ok: (String) -> Unit, err: (Int) -> Unit) = object : ProgressCallback {
        override fun onSuccess(result: String) = ok(result)
        override fun onError(code: Int, msg: String) = err(code)
    }

    /**
     * One file's whole life: a call before login fails with 401, then login, root lookup, upload,
     * update, listing, download and delete. After the delete, the server holds no file and a
     * download gets 404.
     */
    @Test
    fun aFileIsUploadedListedDownloadedAndDeletedAfterSignIn() {
        val server = FssStandInServer.start()
        val fss = FssImpl.getInstance(context)
        fss.init("moto_note_partition")
        // Without a login the store refuses the call.
        val refused = runCatching { await<String> { ok, err -> fss.getRootDir(res(ok, err)) } }
        assertEquals("code 401", refused.exceptionOrNull()?.message)

        await<LoginResultBean> { ok, err ->
            fss.doLogin("com.motorola.stylus", "ticket", "lpsust", "moto_note", "", object : LoginCallback {
                override fun onSuccess(result: LoginResultBean) = ok(result)
                override fun onError(code: Int, msg: String) = err(code)
            })
        }
        val root = await<String> { ok, err -> fss.getRootDir(res(ok, err)) }
        val note = File(context.filesDir, "a.mntt").apply { writeText("first") }
        val id = await<String> { ok, err -> fss.uploadFile("a.mntt", note.path, progress(ok, err)) }
        note.writeText("second")
        // The update must return the same id and leave a single name on the server, so it replaced
        // the content rather than adding a second file.
        assertEquals(id, await<String> { ok, err -> fss.updateFile(id, "a.mntt", note.path, progress(ok, err)) })
        assertEquals(listOf("a.mntt"), server.fileNames("moto_note_partition"))

        val listed = await<DirContentData> { ok, err ->
            fss.getDirContent(root, "", "", object : GetDirContentCallback {
                override fun onSuccess(data: DirContentData) = ok(data)
                override fun onError(code: Int, msg: String) = err(code)
            })
        }
        assertEquals(id, listed.entries.single().resourceId)
        val copy = File(context.cacheDir, "a.mntt")
        await<String> { ok, err -> fss.downloadFile(copy.path, id, progress(ok, err)) }
        // Reading "second" shows the download serves the updated content, not the first upload.
        assertEquals("second", copy.readText())

        await<Unit> { ok, err ->
            fss.deleteFile(id, object : DeleteCallback {
                override fun onSuccess() = ok(Unit)
                override fun onError(code: Int, msg: String) = err(code)
            })
        }
        assertTrue(server.fileNames("moto_note_partition").isEmpty())
        val gone = runCatching { await<String> { ok, err -> fss.downloadFile(copy.path, id, progress(ok, err)) } }
        assertEquals("code 404", gone.exceptionOrNull()?.message)
    }

    /**
     * A 503 whose body is valid JSON must be reported to onError with 503, and must not be parsed
     * and passed to onSuccess.
     */
    @Test
    fun aServerErrorWithABodyReachesOnErrorNotOnSuccess() {
        // Port 0 lets the system choose a free port, which the URL then reads back through
        // server.address.port.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = "{}".toByteArray()
            exchange.sendResponseHeaders(503, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val busy = runCatching {
                await<DirQueryData> { ok, err ->
                    OkHttpUtil.getInstance().getAsyn("http://127.0.0.1:${server.address.port}/dirs/1/query",
                        DirQueryHandler(object : DirQueryCallback {
                            override fun onSuccess(data: DirQueryData) = ok(data)
                            override fun onError(code: Int, msg: String) = err(code)
                        }))
                }
            }
            assertEquals("code 503", busy.exceptionOrNull()?.message)
        } finally {
            // Stopped with no delay in finally, so a failed assertion does not leave the server
            // running for later tests.
            server.stop(0)
        }
    }

    @Test
    fun aListedFileOverTwoGigabytesKeepsItsSize() {
        // 3000000000 is above Int.MAX_VALUE (2147483647), so sizeInBytes only comes back unchanged
        // if it is parsed as a long.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = """{"entries":[{"resourceId":"big","sizeInBytes":3000000000}]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val found = await<DirQueryData> { ok, err ->
                OkHttpUtil.getInstance().getAsyn("http://127.0.0.1:${server.address.port}/dirs/1/query",
                    DirQueryHandler(object : DirQueryCallback {
                        override fun onSuccess(data: DirQueryData) = ok(data)
                        override fun onError(code: Int, msg: String) = err(code)
                    }))
            }
            assertEquals(3_000_000_000L, found.entries.single().sizeInBytes)
        } finally {
            server.stop(0)
        }
    }
}
