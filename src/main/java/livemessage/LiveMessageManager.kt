package livemessage

import android.graphics.PixelFormat
import android.view.ViewGroup
import android.view.WindowManager
import app.settings.AppContextHolder
import floatingview.CallbackDispatcher
import java.io.File
import messaging.LiveMessageHandler
import panel.LiveMessagePanel

/**
 * Shows the live message panel that a bound app asked for (LiveMessageHandler) over the screen and
 * hands the GIF saved in it back to the handler. While the panel shows, it follows the screen's
 * state (floatingview.CallbackDispatcher kind 1): a screen turned off or locked closes the panel
 * (LiveMessageCheckCoroutine), and no GIF goes back.
 */
class LiveMessageManager(private val handler: LiveMessageHandler) {
    var panel: LiveMessagePanel? = null
        private set
    private val screenListener = CallbackDispatcher(1, this)
    private val windowManager get() = handler.service.getSystemService(WindowManager::class.java)

    fun showPanel() {
        // Only one panel shows at a time; a second call while one shows does nothing.
        if (panel != null) return
        val panel = LiveMessagePanel(handler.service, this)
        // Stored before the window is added, so closePanel can find it from then on.
        this.panel = panel
        // A full-screen overlay over other apps; without the draw-over-apps permission, addView
        // throws. Flags 0 leaves the panel focusable and touchable.
        windowManager.addView(panel, WindowManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0, PixelFormat.TRANSLUCENT
        ))
        // Screen changes are listened to only while the panel shows; closePanel removes the
        // listener.
        AppContextHolder.addListener(true, screenListener)
    }

    fun closePanel() {
        // Closing twice, or with no panel, does nothing.
        val panel = panel ?: return
        // Cleared first, so a screen event during closing finds no panel to close again.
        this.panel = null
        AppContextHolder.listeners.remove(screenListener)
        windowManager.removeView(panel)
        // the surface's encode job ends with it (a save in progress writes no GIF)
        panel.messageView.frameChannel?.cancel()
    }

    fun onSaved(file: File) = handler.sendGif(file)

    /** The live message can be written only on a screen that is on and unlocked. */
    fun checkLiveMessageEnableState() {
        // A screen that is off or locked closes the panel; closePanel does nothing when no panel
        // shows.
        if (!AppContextHolder.isScreenOn() || !AppContextHolder.isUnlocked()) closePanel()
    }
}
