/*
 * Handles button clicks in the stylus permission dialog. The order of the constructor arguments
 * picks the behaviour. Variant 0 acts on the activity's intent action: it opens overlay-permission
 * settings for this package, or it enables Bluetooth or asks for the Bluetooth connect permission.
 * If the user has denied repeatedly, it instead closes the task and resets that flag. Variant 1
 * dismisses the dialog and removes the task.
 */
package stylus.notification

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.settings.Logger
import com.motorola.stylus.stylus.StylusPermissionApplyActivity
import org.koin.core.context.GlobalContext

class PermissionClickListener : View.OnClickListener {
    val activity: StylusPermissionApplyActivity
    val dialog: AlertDialog
    val variant: Int

    /**
     * Passing the activity first selects variant 0.
     */
    constructor(
        activity: StylusPermissionApplyActivity,
        dialog: AlertDialog,
    ) {
        variant = 0
        this.activity = activity
        this.dialog = dialog
    }

    /**
     * Passing the dialog first selects variant 1, which only closes the dialog and the task.
     */
    constructor(dialog: AlertDialog, activity: StylusPermissionApplyActivity) {
        variant = 1
        this.activity = activity
        this.dialog = dialog
    }

    override fun onClick(v: View) {
        when (variant) {
            0 -> {
                // Only the Bluetooth request dismisses the dialog here. For the overlay request,
                // the dialog stays shown.
                if (activity.intent.action == "com.motorola.stylus.permission_bluetooth_request_3") {
                    dialog.dismiss()
                }

                if (GlobalContext.get().get<ContextProvider>().notificationModel.userDeniedRepeatedly &&
                    activity.intent.action == "com.motorola.stylus.permission_bluetooth_request_3"
                ) {
                    Logger.debug(
                        "StylusPermissionApplyActivity_request",
                        "User denied several permission requests"
                    )
                    activity.finishAndRemoveTask()
                    // Reset after finishing, so the next Bluetooth click goes through the request
                    // path again.
                    GlobalContext.get().get<ContextProvider>().notificationModel.userDeniedRepeatedly = false
                } else {
                    val helper = GlobalContext.get().get<ContextProvider>().notificationModel
                    // Throws if the activity was started without an action. Any action other than
                    // the two handled here does nothing.
                    val action = activity.intent.action!!
                    if (action == "com.motorola.stylus.permission_overlay_request_2") {
                        helper.startActivityForResultLauncher.launch(
                            Intent(
                                "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                Uri.parse("package:" + helper.context.packageName),
                            ),
                            null,
                        )
                    } else if (action == "com.motorola.stylus.permission_bluetooth_request_3") {
                        // With the permission granted, enabling is requested only when the adapter
                        // is off. An adapter that is already on needs no action.
                        if (helper.hasBluetoothConnectPermission()) {
                            if (!helper.bluetoothAdapter.isEnabled) {
                                helper.requestBluetoothEnable()
                            }
                        } else {
                            helper.requestPermissionLauncher.launch("android.permission.BLUETOOTH_CONNECT", null)
                            // Set after the launch, to record that the runtime permission has been
                            // asked for.
                            helper.bluetoothPermissionRequested = true
                        }
                    }
                }
            }

            else -> {
                dialog.dismiss()
                activity.finishAndRemoveTask()
            }
        }
    }
}
