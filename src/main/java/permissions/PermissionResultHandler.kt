package permissions

import androidx.activity.result.ActivityResultCallback
import stylus.notification.ActiveStylusNotificationModel

/**
 * Permission results chosen by kind: 8 is the Bluetooth connect permission that the stylus
 * permission request asked for. Granted, Bluetooth is turned on if it is off; refused after the
 * request was made, the next tap on the request closes it.
 */
class PermissionResultHandler(private val kind: Int, private val target: Any) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        // Only kind 8 is handled; for any other kind the result is ignored.
        when (kind) {
            8 -> {
                val model = target as ActiveStylusNotificationModel
                if (granted) {
                    if (!model.bluetoothAdapter.isEnabled) {
                        // Set before the enable request, so the model knows it is waiting on
                        // Bluetooth when the answer comes.
                        model.waitingForBluetooth = true
                        model.requestBluetoothEnable()
                    }
                } else if (model.bluetoothPermissionRequested) {
                    model.userDeniedRepeatedly = true
                }
            }
        }
    }
}
