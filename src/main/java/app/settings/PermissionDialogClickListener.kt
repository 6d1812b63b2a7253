/*
 * Handles the buttons of the two permission dialogs. The action code, one of the PermissionDialogs
 * constants, picks what happens besides running the callback.
 */
package app.settings

import android.content.DialogInterface
import org.koin.core.context.GlobalContext
import app.settings2.SettingsPrefs

class PermissionDialogClickListener(
    private val action: Int,
    private val callback: () -> Unit,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            // Runs the callback first and then calls onCtaAccepted(false) on the object that Koin
            // resolves.
            PermissionDialogs.ACTION_CTA_POSITIVE -> {
                callback.invoke()
                GlobalContext.get().get<com.motorola.stylus.sync.v>()
                    .onCtaAccepted(false)
            }

            PermissionDialogs.ACTION_CTA_NEGATIVE -> {
                callback.invoke()
            }

            PermissionDialogs.ACTION_ADVANCED_CTA_POSITIVE -> {
                // Saved before the callback runs, so the callback already sees the advanced
                // condition as accepted.
                SettingsPrefs.setBoolean("cta_dialog_advanced_condition_accepted", true)
                callback.invoke()
                GlobalContext.get().get<com.motorola.stylus.sync.v>()
                    .onCtaAccepted(false)
            }

            else -> {
                dialog.dismiss()
                callback.invoke()
            }
        }
    }
}
