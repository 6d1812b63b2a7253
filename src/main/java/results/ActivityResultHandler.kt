package results

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.motorola.stylus.stylus.StylusPermissionApplyActivity

/**
 * Activity results chosen by kind: 2 is the return from the overlay permission settings that the
 * stylus permission request opened; the request is done (the screen shows the next pending one as
 * it goes).
 */
class ActivityResultHandler(private val kind: Int, private val target: Any, private val model: Any) : ActivityResultCallback<ActivityResult> {
    /**
     * The result itself is not read; only kind 2 acts, and other kinds do nothing.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            2 -> {
                (target as StylusPermissionApplyActivity).finishAndRemoveTask()
            }
        }
    }
}
