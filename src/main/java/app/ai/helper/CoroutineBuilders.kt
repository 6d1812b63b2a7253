package app.ai.helper

import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.app.Activity
import android.util.Log
import android.view.Display
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.sync2.ContextWrapperHolder
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import oneshot.Trigger

/**
 * App helpers for coroutines, lifecycles, files and logging. (The coroutine builders that callers
 * reach through this name, launch/withContext/closeFinally/collectLatest/launchIn, are the
 * kotlinx.coroutines and kotlin.io ones.)
 */
object CoroutineBuilders {
    /**
     * Tag of the error log below.
     */
    private const val TAG = "CoroutineBuilders"

    /** Scope of app-wide work that outlives any screen. */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // --- coroutines on the app scope ---

    /** Runs [block] on the main thread. */
    @JvmStatic
    fun launchJob(block: suspend CoroutineScope.() -> Unit): Job = appScope.launch(block = block)

    /** Runs background work such as note conversion. */
    @JvmStatic
    fun launchTask(block: suspend CoroutineScope.() -> Unit): Job =
        appScope.launch(Dispatchers.IO, block = block)

    /**
     * Runs block on the IO pool and resumes the caller on its own dispatcher with the result; an
     * exception from block reaches the caller.
     */
    @JvmStatic
    suspend fun <T> runOnIO(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

    /** Starts a coroutine body object (a suspend lambda of the given code) on the main thread. */
    @JvmStatic
    fun launchMain(body: Function2<CoroutineScope, Continuation<Unit>, Any?>): Job =
        appScope.launch(block = asSuspend(body))

    /**
     * Like launchMain but on the IO pool. The scope's SupervisorJob keeps one failing job from
     * cancelling the others.
     */
    @JvmStatic
    fun launchIo(body: Function2<CoroutineScope, Continuation<Unit>, Any?>): Job =
        appScope.launch(Dispatchers.IO, block = asSuspend(body))

    /**
     * Like launchMain but on the Default pool, for CPU-bound work.
     */
    @JvmStatic
    fun launchDefault(body: Function2<CoroutineScope, Continuation<Unit>, Any?>): Job =
        appScope.launch(Dispatchers.Default, block = asSuspend(body))

    /**
     * The cast is unchecked: body is called as a suspend block, with the scope and the coroutine's
     * continuation as its two arguments.
     */
    @Suppress("UNCHECKED_CAST")
    private fun asSuspend(body: Function2<CoroutineScope, Continuation<Unit>, Any?>) =
        body as suspend CoroutineScope.() -> Unit

    // --- lifecycles ---

    /** [cleanup] fires when [holder] is released. */
    @JvmStatic
    fun register(holder: ContextWrapperHolder, cleanup: Trigger) {
        holder.addCleanup(cleanup)
    }

    /** [action] runs when [holder] is released. */
    @JvmStatic
    fun observe(holder: ContextWrapperHolder, action: () -> Any?) {
        // The lambda is wrapped in a Trigger, as addCleanup takes Triggers; its result is dropped.
        holder.addCleanup(object : Trigger {
            override fun trigger() {
                action()
            }
        })
    }

    /** [cleanup] fires when [owner] is destroyed. */
    @JvmStatic
    fun bindToLifecycle(owner: LifecycleOwner, cleanup: Trigger) {
        // The Trigger fires from onDestroy; see runOnDestroy.
        runOnDestroy(owner) { cleanup.trigger() }
    }

    @JvmStatic
    fun runOnDestroy(owner: LifecycleOwner, action: () -> Any?) {
        // Must be called on the main thread. An owner already destroyed never sends onDestroy to a
        // new observer, so action then does not run.
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // The observer removes itself before running action, so it stays removed even if
                // action throws, and it fires at most once.
                owner.lifecycle.removeObserver(this)
                action()
            }
        })
    }

    /**
     * Same as runOnDestroy.
     */
    @JvmStatic
    fun doOnDestroy(owner: LifecycleOwner, action: () -> Any?) = runOnDestroy(owner, action)

    /** Undoes a registration with the layer owner when it is destroyed. */
    @JvmStatic
    fun launch(owner: LifecycleOwner, action: () -> Any?) = runOnDestroy(owner, action)

    /** Runs [action] (a dialog start) on the owner's main-thread scope, not in the caller's frame. */
    @JvmStatic
    fun runWith(owner: LifecycleOwner, action: () -> Any?) {
        // The job is cancelled when owner is destroyed, so action is skipped if that comes first.
        owner.lifecycleScope.launch { action() }
    }

    /**
     * Same as runWith.
     */
    @JvmStatic
    fun runWithActivity(owner: LifecycleOwner, action: () -> Any?) = runWith(owner, action)

    @JvmStatic
    fun post(view: View, action: Runnable) {
        // action runs later on the UI thread, not inside this call.
        view.post(action)
    }

    // --- device ---

    @JvmStatic
    fun cancelNotification(context: Context, id: Int) {
        // With no notification service, nothing is cancelled.
        context.getSystemService(NotificationManager::class.java)?.cancel(id)
    }

    /** A device with a second built-in screen besides the main one, such as a flip's cover. */
    @JvmStatic
    fun isFlipDevice(context: Context): Boolean {
        val displays = context.getSystemService(DisplayManager::class.java)?.displays ?: return false
        // The default display and displays with FLAG_PRIVATE are skipped; any other display makes
        // this true.
        return displays.count { it.displayId != Display.DEFAULT_DISPLAY && it.flags and Display.FLAG_PRIVATE == 0 } > 0
    }

    /** True while [activity] shows on a screen other than the main one. */
    @JvmStatic
    fun isOnCoverScreen(activity: Activity): Boolean {
        val display = activity.display ?: return false
        // A window with no display counts as being on the main screen.
        return display.displayId != Display.DEFAULT_DISPLAY
    }

    // --- files ---

    /** Makes [file] exist: a directory with its parents, or an empty file in an existing directory. */
    @JvmStatic
    fun ensureExists(file: File, isDirectory: Boolean): Boolean {
        if (isDirectory) {
            // isDirectory comes first because mkdirs returns false for a directory that already
            // exists.
            return file.isDirectory || file.mkdirs()
        }
        // The result of mkdirs is not checked; a missing parent shows up when the file is created.
        file.parentFile?.let { if (!it.isDirectory) it.mkdirs() }
        // createNewFile returns false for an existing file, hence the exists check; it throws
        // IOException when the parent is missing.
        return file.exists() || file.createNewFile()
    }

    @JvmStatic
    fun prepareDirectory(file: File, isDirectory: Boolean): Boolean = ensureExists(file, isDirectory)

    @JvmStatic
    fun prepareFile(file: File, isDirectory: Boolean): Boolean = ensureExists(file, isDirectory)

    /** The path of [name] in the folder of the note that [controller]'s editor shows. */
    @JvmStatic
    fun tempPath(controller: app.note.pdf.PdfController, name: String): String =
        com.motorola.stylus.note.NoteFileUtils.resolvePath(((host.HostUtils.activityOf(controller.host) as com.motorola.stylus.DrawNoteActivity).viewModel.note as com.motorola.stylus.note.NoteContent).header, name)

    /** Width and height of the image in [file], read from its header; (0, 0) when unreadable. */
    @JvmStatic
    fun readImageSize(file: File): Point {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        // Only the header is decoded and no pixels are allocated. An unreadable file leaves both
        // sizes at -1, which become 0.
        return Point(maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
    }

    /** Packs the files under [dir] into [zipFile], with paths relative to [dir]. */
    @JvmStatic
    fun zip(dir: File, zipFile: File) {
        // use closes the stream, which writes the archive's central directory; without that the
        // zip can't be read. Entry names use '/' on every platform, and empty directories are not
        // stored, since only files are walked.
        ZipOutputStream(FileOutputStream(zipFile)).use { out ->
            dir.walkTopDown().filter { it.isFile }.forEach { file ->
                out.putNextEntry(ZipEntry(file.relativeTo(dir).invariantSeparatorsPath))
                FileInputStream(file).use { it.copyTo(out) }
                // Ends this file's entry before the next one starts.
                out.closeEntry()
            }
        }
    }

    /** Unpacks [zipFile] into the directory [destPath]. */
    @JvmStatic
    fun unzip(zipFile: File, destPath: String) {
        val dest = File(destPath)
        dest.mkdirs()
        ZipInputStream(FileInputStream(zipFile)).use { input ->
            var entry = input.nextEntry
            while (entry != null) {
                val target = File(dest, entry.name)
                // An entry whose path resolves outside dest, such as "../x", is skipped. The added
                // separator keeps a sibling like "/data/out2" from passing as inside "/data/out".
                if (!target.canonicalPath.startsWith(dest.canonicalPath + File.separator)) {
                    // The next entry is read before continue, or the loop would see the same entry
                    // forever.
                    entry = input.nextEntry
                    continue
                }
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    // Parents are made because a file entry can come before its directory's entry,
                    // or without one.
                    target.parentFile?.mkdirs()
                    // copyTo reads only the current entry's bytes, since ZipInputStream reports
                    // end of stream at the end of each entry.
                    FileOutputStream(target).use { input.copyTo(it) }
                }
                entry = input.nextEntry
            }
        }
    }

    // --- logging of failed account requests ---

    @JvmStatic
    fun logError(method: String, e: Throwable) {
        // Logs at error level with the stack trace; reportError, reportFailure and logException do
        // the same.
        Log.e(TAG, "$method failed: ${e.message}", e)
    }

    @JvmStatic
    fun logException(method: String, e: Throwable) = logError(method, e)

    @JvmStatic
    fun reportError(method: String, e: Throwable) = logError(method, e)

    @JvmStatic
    fun reportFailure(method: String, e: Throwable) = logError(method, e)
}
