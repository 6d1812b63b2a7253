/*
 * Routes an action-item callback to one of four activity actions, chosen by a fixed kind: delete
 * dialog, back navigation, pin toggling or auto-save. Pin toggling reads two preference flags and
 * then pins at once, asks through a custom replace dialog, or unpins.
 */
package app.stylus

import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import app.settings2.SettingsPrefs
import r8.ActionClickListener
import app.ui.ActionItem
import com.motorola.stylus.R

class PinDialogLambda(
    private val activity: BaseNoteActivity<*, *>,
    private val kind: Int
) : Function1<ActionItem, Unit> {
    override fun invoke(actionItem: ActionItem) {
        when (kind) {
            0 -> {
                activity.showDeleteDialog()
            }

            1 -> {
                activity.onBackPressed()
            }

            2 -> {
                val rootActivity = activity
                // True when some note is already stored as pinned; a missing key reads false, so
                // the first pin goes straight through.
                val z = SettingsPrefs.getBoolean2(
                    "check_note_is_pinned",
                    false
                )
                // When true, replacing an existing pin skips the dialog below.
                val z2 = SettingsPrefs.getBoolean2(
                    "check_pinning_dialog_is_ticked",
                    false
                )
                if (!rootActivity.isPinned) {
                    if (!z) {
                        if (rootActivity.isInMultiWindowMode) {
                            rootActivity.contentController?.setTitleEditing(false)
                        }
                        rootActivity.pinNote()
                    } else if (!z || z2) {
                        if (z2) {
                            rootActivity.pinNote()
                        }
                    } else {
                        // another note is already pinned: ask before replacing it
                        if (rootActivity.isInMultiWindowMode) {
                            rootActivity.contentController?.setTitleEditing(false)
                        }
                        // Inflated without a parent because the builder takes it as the dialog's
                        // whole content.
                        val inflate =
                            rootActivity.layoutInflater.inflate(R.layout.custom_alert_dialog, null)
                        val findViewById =
                            inflate.findViewById<CheckBox>(com.lenovo.lr.lrdda.R.id.checkbox)
                        val o0 = androidx.appcompat.app.AlertDialog.Builder(rootActivity, R.style.NoteAlertDialogTheme)
                        o0.setView(inflate)
                        o0.setTitle(R.string.note_pin_replace)
                        val create = o0.create()
                        inflate.findViewById<TextView>(R.id.tv_msg)
                            .setText(R.string.dialog_button_pin_to_shortcuts_message)
                        val btnPositive = inflate.findViewById<Button>(R.id.btn_positive)
                        btnPositive.setText(R.string.dialog_button_replace)
                        // The replace handler gets the checkbox together with the activity and the
                        // dialog, so it can see the tick state.
                        btnPositive.setOnClickListener(
                            ActionClickListener(
                                findViewById,
                                rootActivity,
                                create,
                                1
                            )
                        )
                        val btnNegative = inflate.findViewById<Button>(R.id.btn_negative)
                        btnNegative.setText(R.string.dialog_button_cancel)
                        btnNegative.setOnClickListener(DialogCloseClickListener(create, 0))
                        // Shown once both buttons have listeners; texts set after create() still
                        // appear because the dialog uses this same inflated view.
                        create.show()
                    }
                } else {
                    // Unpinning clears the stored name and the pinned flag, so the next press
                    // finds z false and pins directly.
                    val string = rootActivity.getString(R.string.note_unpinned_success)
                    android.widget.Toast.makeText(rootActivity, string, android.widget.Toast.LENGTH_SHORT).show()
                    SettingsPrefs.setString(
                        "pinned_note_name",
                        null
                    )
                    SettingsPrefs.setBoolean(
                        "check_note_is_pinned",
                        false
                    )
                    // Resets the menu item so it offers pinning again.
                    rootActivity.pinItem.setTitleRes(R.string.dialog_button_pin_to_shortcuts)
                    rootActivity.isPinned = false
                }
            }

            else -> {
                // Any kind above 2 starts auto-save; no branch reads the action item.
                activity.startAutoSave()
            }
        }
    }
}
