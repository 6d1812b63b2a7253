package app.result

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

/**
 * One activity-result launcher of [activity], registered as it is built (so in onCreate), whose
 * result goes to [onResult]. Kind 0: asks for several permissions; kind 1: asks for one permission;
 * kind 2: starts an activity for its result.
 */
class ActivityResultHelper(activity: ComponentActivity, kind: Int) {
    /**
     * Set before launching; a result that comes while this is null is dropped.
     */
    var onResult: ((Any?) -> Unit)? = null

    /**
     * Registering after the activity has started throws, so build this in onCreate at the latest.
     */
    val launcher: ActivityResultLauncher<*> = when (kind) {
        0 -> activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onResult?.invoke(it) }
        1 -> activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { onResult?.invoke(it) }
        else -> activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onResult?.invoke(it) }
    }
}
