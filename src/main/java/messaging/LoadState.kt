package messaging

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import ainote.AiNoteInput
import app.ai.helper.AiUtils
import app.settings.Logger2
import com.motorola.stylus.saveainote.service.SaveAiNoteService
import kotlinx.coroutines.launch

/**
 * Receives the notes that apps bound to [SaveAiNoteService] send, on the main thread. A message's
 * data holds the picture's content "uri", its "desc" and the note's "title"; the note is saved in
 * the service's scope, and the new note's id (0 when saving failed) goes back to the sender's
 * replyTo messenger in arg1, under the request's what.
 */
class LoadState(private val service: SaveAiNoteService, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        val data = msg.data
        val uri = data.getString("uri")
        Logger2.debug("SaveAINoteService", "handleMessage what = ${msg.what} uri = $uri")
        // A message without a uri is dropped with no reply.
        if (uri == null) {
            return
        }
        val input = AiNoteInput(uri, data.getString("desc"), data.getString("title"))
        val replyTo = msg.replyTo
        // The latest sender becomes the service's messenger.
        service.serviceMessenger = replyTo
        // Copied before launch because the message may be recycled once handleMessage returns.
        val what = msg.what
        service.scope.launch {
            val id = (service.lazyHelper.value as AiUtils).saveAiNote(input)
            try {
                // No reply is sent when the sender gave no replyTo.
                replyTo?.send(Message.obtain(null, what, id, 0))
            } catch (e: RemoteException) {
                Logger2.debug("SaveAINoteService", "reply failed what = $what: ${e.message}")
            }
        }
    }
}
