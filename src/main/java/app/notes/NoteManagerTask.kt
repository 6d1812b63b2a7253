/*
 * Runs one of several note-manager actions picked by an integer kind. Kind 1 makes invoke return a
 * Glide request manager for the activity, and every other kind runs execute and returns Unit.
 * Kinds 3 to 6 open the text, checklist, audio or drawing editor, 7 and 8 open the PDF picker, 0
 * and 2 reset the selection, and 9 and the rest store acceptance flags before showing the startup
 * guide.
 */
package app.notes

import androidx.recyclerview.widget.RecyclerView
import app.settings.PermissionDialogs
import app.settings.SystemPropertiesMethods
import app.settings2.SettingsPrefs
import com.bumptech.glide.Glide
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylus.note.audio.my.AudioNoteActivity
import com.motorola.stylus.note.checklist.ChecklistNoteActivity
import com.motorola.stylus.note.text.TextNoteActivity
import java.util.BitSet

/**
 * Lambda tasks for NoteManagerActivity, chosen by [kind].
 */
class NoteManagerTask(
    private val activity: NoteManagerActivity,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            1 -> Glide.with(activity)
            else -> {
                execute()
                Unit
            }
        }
    }

    fun execute() {
        when (kind) {
            0 -> {
                activity.selectedPositions.clear()
            }

            2 -> {
                val category = activity.noteDatabaseLazy.value.getCategory(activity.currentGroupId)
                // If the current group has no category in the database, the group falls back to
                // -100. The selection bitset is then rebuilt to the current note count.
                if (category == null) {
                    activity.currentGroupId = -100
                }
                activity.selectedPositions = BitSet(activity.noteList.size)
            }

            3 -> activity.startNoteEditor(TextNoteActivity::class.java)
            4 -> {
                activity.startNoteEditor(ChecklistNoteActivity::class.java)
                val currentGroupId = activity.currentGroupId
                // Unless the group is already -100 or -98, after opening the checklist editor it
                // clicks the menu item for category -98, found by item id category2.type. It then
                // marks -98 as the only selected category in the database list.
                if (currentGroupId != -100L && currentGroupId != -98L) {
                    // The !! throws if the menu helper has not been set.
                    val noteLoader = activity.noteManagerMenuHelper!!
                    val categoryViewModel = noteLoader.getViewModel()
                    val category2 = categoryViewModel.getCategory(-98L)
                    if (category2 != null) {
                        val recyclerView = noteLoader.recyclerView
                        val findViewHolderForItemId = (recyclerView as RecyclerView).findViewHolderForItemId(category2.type)
                        findViewHolderForItemId?.itemView?.performClick()
                    }
                    val categoryList = activity.noteDatabaseLazy.value.getCategoryList()
                    for (category3 in categoryList) {
                        category3.selected = category3.categoryId == -98L
                    }
                }
            }
            5 -> activity.startNoteEditor(AudioNoteActivity::class.java)
            6 -> activity.startNoteEditor(DrawNoteActivity::class.java)

            7 -> activity.openPdfPicker()

            8 -> {
                // The picker opens at once when the CTA property is off or the advanced condition
                // was accepted. Otherwise a dialog gets a kind-7 task's execute and EmptyAction as
                // its two callbacks.
                if (!SystemPropertiesMethods.isCtaEnabled || SettingsPrefs.getBoolean2("cta_dialog_advanced_condition_accepted", false)) {
                    activity.openPdfPicker()
                } else {
                    PermissionDialogs.showAdvancedPermissionDialog(activity, NoteManagerTask(activity, 7)::execute, EmptyAction)
                }
            }

            9 -> {
                // Kind 9 stores both acceptance flags, while the else branch below stores only the
                // basic one.
                SettingsPrefs.setBoolean("cta_dialog_condition_accepted", true)
                SettingsPrefs.setBoolean("cta_dialog_advanced_condition_accepted", true)
                activity.showStartupGuide()
            }
            else -> {
                SettingsPrefs.setBoolean("cta_dialog_condition_accepted", true)
                activity.showStartupGuide()
            }
        }
    }
}
