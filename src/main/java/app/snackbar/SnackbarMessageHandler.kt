package app.snackbar

import android.os.Handler
import android.os.Message
import com.bumptech.glide.load.engine.Resource

/**
 * Dispatches by mode: 0 recycles a resource and returns whether the message was handled, while
 * modes 2 and other values run the Runnable and always return false.
 */
class SnackbarMessageHandler @JvmOverloads constructor(@JvmField var mode: Int = 3) : Handler.Callback {
    override fun handleMessage(message: Message): Boolean {
        var handled = true
        when (this.mode) {
            0 -> {
                // Mode 0 handles only what == 1 and reports every other code as unhandled.
                if (message.what != 1) {
                    handled = false
                } else {
                    (message.obj as Resource<*>).recycle()
                }
                return handled
            }
            // Mode 1 was Material's snackbar handler (show and hide a BaseTransientBottomBar):
            // Material runs its own.
            2 -> {
                (message.obj as Runnable).run()
                return false
            }
            else -> {
                // The default mode runs the Runnable only for what == 272.
                if (message.what == 272) {
                    (message.obj as Runnable).run()
                }
                return false
            }
        }
    }
}
