package capture

import android.content.Context
import android.content.Intent
import com.bumptech.glide.startActivitiesSafely
import shortcut.FreeFormCropShortcut
import shortcut.ScreenshotShortcut

/**
 * Hands a screen capture to the phone's screenshot apps: mode 4 opens the free-form crop editor,
 * any other mode the screenshot app. Reports whether the app was started.
 */
class ScreenCaptureHelper {
    fun capture(context: Context, mode: Int): Boolean {
        // Only mode 4 opens the crop editor.
        val component = if (mode == 4) FreeFormCropShortcut.FREE_FORM_COMPONENT else ScreenshotShortcut.SCREENSHOT_COMPONENT
        return startActivitiesSafely(context, null, true, Intent().setComponent(component))
    }

    companion object {
        @JvmField
        val instance: Lazy<ScreenCaptureHelper> = lazy { ScreenCaptureHelper() }
    }
}
