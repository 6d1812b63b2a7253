/*
 * Talks to the save service as a bound client would. A Messenger over the service's binder
 * receives a message with what 1 and a bundle of uri, desc and title. Replies come back through a
 * Messenger whose handler copies each message into replies. send waits for a new reply by draining
 * the main looper for up to 10 seconds, since the reply can come after send returns.
 */
package com.motorola.stylus.saveainote.service

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import java.io.File
import java.io.FileOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SaveAiNoteServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val replies = mutableListOf<Message>()
    /**
     * The copy is needed because the looper recycles each message once the handler returns.
     */
    private val client = Messenger(Handler(Looper.getMainLooper()) { replies.add(Message.obtain(it)); true })

    private fun send(service: Messenger, uri: String) {
        service.send(Message.obtain(null, 1).apply {
            data = bundleOf("uri" to uri, "desc" to "A red square", "title" to "Sketch")
            replyTo = client
        })
        // A reply counts as new only if replies grows past this size; on the deadline the loop
        // just ends.
        val count = replies.size
        val deadline = System.currentTimeMillis() + 10_000
        while (replies.size == count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aNoteSentByABoundClientIsSavedAndItsIdSentBack() {
        val picture = File(context.cacheDir, "sent.png")
        FileOutputStream(picture).use {
            // The picture is a small 8×8 red PNG, so decoding it has real content.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val service = Messenger(Robolectric.setupService(SaveAiNoteService::class.java).onBind(Intent()))

        send(service, Uri.fromFile(picture).toString())
        // A positive arg1 is the id of the saved note.
        assertTrue(replies.last().arg1 > 0)

        // A picture that can't be read saves nothing, and the answer is 0.
        send(service, Uri.fromFile(File(context.cacheDir, "missing.png")).toString())
        assertEquals(0, replies.last().arg1)
    }
}
