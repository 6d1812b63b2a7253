package r8

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.i1_2
import app.colorpalette.ColorPalette
import com.bumptech.glide.d_2
import com.google.android.material.datepicker.k_2
import com.motorola.live.message.livemsg.menu.LiveColorSettingView
import com.motorola.live.message.livemsg.widget.ColorPickerView
import com.motorola.live.message.note.widget.ColorView
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.R
import com.motorola.stylus.UnlimitedCanvasActivity
import com.motorola.stylus.fragment.journal.JournalFragment
import com.motorola.stylus.fragment.notes.NotesFragment
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.audio.my.AudioNoteActivity
import com.motorola.stylus.note.checklist.ChecklistNote
import com.motorola.stylus.note.checklist.ChecklistNoteActivity
import com.motorola.stylus.note.checklist.TodoDetailActivity
import com.motorola.stylus.note.text.JournalNoteActivity
import com.motorola.stylus.note.text.TablePicker
import com.motorola.stylus.note.text.TextNoteActivity
import androidx.appcompat.app.AlertDialog
import listener.MultiplexCallback
import app.notes.Category
import app.notes.KtHelpers
import app.notes.NavDrawerController
import app.notes.NoteManagerRefresher
import com.motorola.stylus.R.id as LiveMessageIds
import app.dialog.NoteHeaderViewHolder
import og.AppContainer
import app.stylus.BaseNoteActivity
import eldavan.NoteManagerMenuHelper
import t1.ColorAction
import analytics.Analytics
import org.koin.core.context.GlobalContext
import u8.ColorPickerBuilder
import app.settings2.SettingsPrefs
import app.ui.clicks2.ActionClickListener as ViewClickAction
import app.paper.PaperColourPicker
import app.paper.PaperSettingView
import app.checklist3.ChecklistItemBinder
import app.checklist3.EditorFocusHelper
import app.checklist3.ToggleSpringAction
import app.checklist4.AnchorTitleViewHolder
import z7.ViewGroups
import app.note.actions.AudioRecordingPart

/**
 * Shared click listener; [kind] selects which handler runs on the captured values.
 */
class ActionClickListener(
    val owner: Any?,
    val payload: Any?,
    val extra: Any?,
    val kind: Int,
) : View.OnClickListener {
    /**
     * The clicked view v is not read by any branch, so behaviour depends only on kind and the
     * three captured values.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Kind 0: owner is the colour settings menu, payload the tapped ColorView and
                // extra the Context used to build the picker; every swatch in colorViews is
                // deselected before anything else.
                val self = owner as LiveColorSettingView
                val v2 = payload as ColorView
                val context = extra as Context
                for (cv in self.colorViews) {
                    cv.isSelected = false
                }
                // Only the custom button opens the picker; notifications are turned off for that
                // button and on for every preset swatch.
                val isCustom = v2 === self.customColorButton
                v2.setNotifyEnabled(!isCustom)
                if (isCustom) {
                    self.owner!!.externalMenuView.visibility = View.VISIBLE
                    val pickerViewGroup = self.owner!!.externalMenuView
                    // The builder starts from the tapped view's current colour, and the picker
                    // view below is seeded from builder.color, so both show the same value.
                    val builder = ColorPickerBuilder(context, pickerViewGroup)
                    builder.color = v2.color
                    builder.colorListener = ColorAction(v2, 3, self)
                    builder.dismissListener = i1_2(v2, 3, self)
                    builder.configure(KtHelpers.defaultOptions)
                    val colorPicker = pickerViewGroup.findViewById<ColorPickerView>(LiveMessageIds.color_picker)!!
                    colorPicker.setColor(builder.color)
                    val recentColors = ColorPickerBuilder.recentColors()
                    val recentLayout = pickerViewGroup.findViewById<ViewGroup>(LiveMessageIds.recent_layout)
                    // Recent colors are shown newest first; unused slots are cleared.
                    ViewGroups.children(recentLayout).forEachIndexed { i, child ->
                        val colorView = child as ColorView
                        // Worked example: with three recent colours [a, b, c] and five slots, slot
                        // 0 shows c, slot 1 b, slot 2 a, and slots 3 and 4 get colour 0 and no new
                        // listener.
                        if (i < recentColors.size) {
                            colorView.color = if (recentColors.size <= i) {
                                0
                            } else {
                                (recentColors[recentColors.size - 1 - i] as Number).toInt()
                            }
                            // Each filled slot gets a listener built from the picker and that slot
                            // view.
                            child.setOnClickListener(ViewClickAction(colorPicker, 4, child))
                        } else {
                            colorView.color = 0
                        }
                    }
                    // Colour changes, cancel and OK are all wired to listeners that share the same
                    // builder, so they act on one picker session.
                    colorPicker.setOnColorChangedListener(MultiplexCallback(7, builder))
                    pickerViewGroup.findViewById<View>(LiveMessageIds.btn_cancel)
                        .setOnClickListener(k_2(5, builder))
                    pickerViewGroup.findViewById<View>(LiveMessageIds.btn_ok)
                        .setOnClickListener(ViewClickAction(builder, 3, colorPicker))
                    // The container is shown only after all listeners are attached, and the
                    // builder is then kept in the menu's panel field.
                    pickerViewGroup.visibility = View.VISIBLE
                    self.panel = builder
                }
            }
            1 -> {
                // Kind 1: owner is the dialog's checkbox, payload the note activity and extra the
                // pinning dialog. A ticked box stores true under check_pinning_dialog_is_ticked;
                // an unticked box leaves any stored value untouched.
                val checkBox = owner as CheckBox
                val self = payload as BaseNoteActivity<*, *>
                val dialog = extra as AlertDialog
                if (checkBox.isChecked) {
                    SettingsPrefs.setBoolean("check_pinning_dialog_is_ticked", true)
                }
                // The note is pinned and the dialog dismissed whether or not the box was ticked.
                self.pinNote()
                dialog.dismiss()
            }
            2 -> {
                val activity = owner as NoteManagerActivity
                val note = payload as Note.Header
                val holder = extra as NoteHeaderViewHolder
                // While an action mode is active, a tap reloads the notes with a refresher tied to
                // this holder instead of opening the note.
                if (activity.actionMode != null) {
                    activity.reloadNotes(true, false, NoteManagerRefresher(activity, holder, 1))
                } else {
                    // The activity follows the note type's ordinal: for example, ordinal 0 opens
                    // MergedNotesActivity when support_v6_p1_features is true and DrawNoteActivity
                    // otherwise. Ordinal 2 checks a different flag, support_v6_p1_note_manager,
                    // and any ordinal above 6 falls back to DrawNoteActivity.
                    val cls: Class<*> = when (note.type.ordinal) {
                        // The Context used for the resource lookup is resolved from the global
                        // Koin container, not taken from the activity.
                        0 -> if (GlobalContext.get().get<Context>().resources.getBoolean(R.bool.support_v6_p1_features)
                        ) {
                            MergedNotesActivity::class.java
                        } else {
                            DrawNoteActivity::class.java
                        }
                        1 -> if (GlobalContext.get().get<Context>().resources.getBoolean(R.bool.support_v6_p1_features)
                        ) {
                            MergedNotesActivity::class.java
                        } else {
                            TextNoteActivity::class.java
                        }
                        2 -> if (GlobalContext.get().get<Context>().resources.getBoolean(R.bool.support_v6_p1_note_manager)
                        ) {
                            TextNoteActivity::class.java
                        } else {
                            AudioNoteActivity::class.java
                        }
                        3 -> ChecklistNoteActivity::class.java
                        4 -> UnlimitedCanvasActivity::class.java
                        5 -> MergedNotesActivity::class.java
                        6 -> JournalNoteActivity::class.java
                        else -> DrawNoteActivity::class.java
                    }
                    val intent = Intent(activity, cls)
                    // The header travels under the key extra_note, so the opened activity receives
                    // the note it was tapped on.
                    intent.putExtra("extra_note", note)
                    com.bumptech.glide.startActivitiesSafely(activity, null, false, intent)
                }
            }
            3 -> {
                // Kind 3: owner is the drawer controller, payload the chosen Category and extra
                // its position. The list refresh starts only when the category actually changes.
                val navDrawerController = owner as NavDrawerController
                val category = payload as Category
                val index = extra
                val drawer = navDrawerController.callbacks.activity
                if (drawer.currentGroupId != category.categoryId) {
                    drawer.currentGroupId = category.categoryId
                    drawer.startRefreshFlow(false)
                }
                val drawerLayout = drawer.drawerLayout
                // The drawer closes on every tap, including a tap on the category that is already
                // selected.
                drawerLayout.closeDrawers()
                val currentId = navDrawerController.selectedCategoryId
                // A non-Int extra always enters the block and is then read as a Number; an Int
                // equal to the current selection skips it.
                if (index !is Int || currentId != index) {
                    val id = (index as Number).toInt()
                    navDrawerController.selectedCategoryId = id
                    val currentList = navDrawerController.categories
                    for (c in (currentList as Iterable<Category>)) {
                        // Selection flags are set from the newly stored id.
                        c.selected = c.type.toInt() == id
                    }
                    val adapter = navDrawerController.adapter
                    // Both the old and the new positions are redrawn; moving from position 2 to 5
                    // notifies 2, then 5.
                    adapter.notifyItemChanged(currentId)
                    adapter.notifyItemChanged(id)

                    // The All notes and uncategorized entries are rebound through their own
                    // holders, when present, so their selected state follows the new flags.
                    val allCategory = navDrawerController.allNotesCategory
                    if (allCategory != null) {
                        navDrawerController.allNotesHolder.bind(allCategory)
                    }
                    val uncategorizedCategory =
                        navDrawerController.uncategorizedCategory
                    if (uncategorizedCategory != null) {
                        navDrawerController.uncategorizedHolder.bind(uncategorizedCategory)
                    }
                }
            }
            4 -> {
                // Kind 4: owner is the menu helper, payload the chosen Category and extra its
                // position. The helper's host is a MultiplexCallback whose target is the fragment
                // showing the notes.
                val self = owner as NoteManagerMenuHelper
                val category = payload as Category
                val index = extra
                Log.d("NoteManagerMenuHelperV6", "setOnClickListener $category")
                val host = self.host as MultiplexCallback
                val categoryId = category.categoryId
                val target = host.target
                // A host kind of 11 means the target is a JournalFragment; any other kind is
                // treated as a NotesFragment.
                when (host.kind) {
                    11 -> {
                        val fragment = target as JournalFragment
                        Log.d("BaseFragment", "currentCategoryId=${fragment.currentCategoryId} categoryId=$categoryId")
                        // Notes reload only when the category differs, but the toolbar spinner
                        // collapses on every tap.
                        if (fragment.currentCategoryId != categoryId) {
                            fragment.currentCategoryId = categoryId
                            fragment.collapsingToolBarSpinner.categoryId = categoryId
                            fragment.loadNotes(false)
                        }
                        fragment.collapsingToolBarSpinner.collapse()
                    }
                    else -> {
                        val fragment = target as NotesFragment
                        Log.d("BaseFragment", "currentCategoryId=${fragment.currentCategoryId} categoryId=$categoryId")
                        if (fragment.currentCategoryId != categoryId) {
                            fragment.currentCategoryId = categoryId
                            fragment.collapsingToolBarSpinner.categoryId = categoryId
                            fragment.loadNotes(false)
                        }
                        fragment.collapsingToolBarSpinner.collapse()
                    }
                }
                val currentValue = self.selectedId
                // Same selection logic as kind 3, except no adapter notifications are sent. Flags
                // are compared against selectedId after it has been updated.
                if (index !is Int || currentValue != index) {
                    self.selectedId = (index as Number).toInt()
                    val currentList = self.items
                    for (c in (currentList as Iterable<Category>)) {
                        c.selected = c.type.toInt() == self.selectedId
                    }

                    val allNotesItem = self.allCategory
                    if (allNotesItem != null) {
                        self.allNotesItem.bind(allNotesItem)
                    }
                    val uncategorizedCategory =
                        self.uncategorizedCategory
                    if (uncategorizedCategory != null) {
                        self.uncategorizedItem.bind(uncategorizedCategory)
                    }
                }
            }
            5 -> {
                // Kind 5: owner is the paper colour picker, payload the tapped PaperSettingView
                // and extra the dialog.
                val picker = owner as PaperColourPicker
                val view = payload as PaperSettingView
                val dialog = extra as AlertDialog
                // changed is set first, so it is true even when the same paper is picked again.
                picker.changed = true
                // A different paper records the BGE event and is passed to onColourLongClick; the
                // same paper calls onDismissCallback instead. Either callback is skipped when
                // null, and the dialog is dismissed in both cases.
                if (picker.paper != view.paper) {
                    Analytics.track("BGE")
                    picker.onColourLongClick?.invoke(view.paper)
                } else {
                    picker.onDismissCallback?.invoke()
                }
                dialog.dismiss()
            }
            6 -> {
                val binder = owner as ChecklistItemBinder
                val focus = payload as EditorFocusHelper
                val toolbar = extra as AppCompatImageView
                val item = binder.adapter.todoData.findTodo(focus.focusedTodoId)
                if (item != null) {
                    val bundle = Bundle(0).apply {
                        putLong("todoId", item.editor.id)
                        putLong("todoTime", item.editor.time)
                        putString("todoContent", item.editor.content)
                        putString("todoLink", item.editor.link)
                    }
                    // The toolbar's context is cast to ChecklistNoteActivity, so this icon must
                    // sit inside that activity for its result launcher to be reached.
                    val activity = toolbar.context as ChecklistNoteActivity
                    val launcher = activity.startActivityLauncher
                    val context2 = toolbar.context
                    val intent = Intent(context2, TodoDetailActivity::class.java)
                    intent.putExtra("ACTIVE_INFO", bundle)
                    launcher.launch(intent, null)
                }
            }
            7 -> {
                val binder = owner as ChecklistItemBinder
                val todo = payload as ChecklistNote.Todo
                val holder = extra as AnchorTitleViewHolder
                binder.performClick(todo, ToggleSpringAction(todo, holder))
            }
            8 -> {
                val todo = owner as ChecklistNote.Todo
                val binder = payload as ChecklistItemBinder
                val imageView = extra as ImageView
                if (!todo.isTodoChecked && !binder.adapter.focusHelper.hasFocusedTodo()) {
                    val launchResult = runCatching {
                        val ctx = imageView.context
                        val link = todo.todoLink
                        val uriStr = if (!link.startsWith("https://") && !link.startsWith("http://")) {
                            "https://$link"
                        } else {
                            link
                        }
                        val uri = Uri.parse(uriStr)
                        ctx.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                    // runCatching captures any failure of the launch, but only
                    // ActivityNotFoundException produces the invalid-link toast; other exceptions
                    // are dropped.
                    val ex = launchResult.exceptionOrNull()
                    if (ex is ActivityNotFoundException) {
                        val ctx2 = imageView.context
                        AppContainer.showToast(ctx2, R.string.toast_text_invalid_link)
                    }
                }
            }
            9 -> {
                // Kind 9: owner is the text note activity, payload an audio path and extra the
                // confirmation dialog. The path is removed from the composer's list before
                // deleteAudio runs in the editor script, and the dialog is then dismissed.
                val self = owner as TextNoteActivity
                val s = payload as String
                val dialog = extra as AlertDialog
                val c = self.composer
                c.audioPaths.remove(s)
                c.callScript("deleteAudio", arrayOf(s))
                dialog.dismiss()
            }
            10 -> {
                val self = owner as TextNoteActivity
                // Kind 10: owner is the text note activity, payload the table picker and extra the
                // dialog. The picker's row and column counts become the insertTable script
                // arguments.
                val picker = payload as TablePicker
                val dialog = extra as AlertDialog
                val c = self.composer
                c.callScript("insertTable", arrayOf(picker.row, picker.col))
                dialog.dismiss()
            }
            11 -> {
                // Kind 11: same audio deletion as kind 9, but the composer is reached through the
                // recording part's editComposer.
                val part = owner as AudioRecordingPart
                val s = payload as String
                val dialog = extra as AlertDialog
                val composer = part.editComposer
                composer.audioPaths.remove(s)
                composer.callScript("deleteAudio", arrayOf(s))
                dialog.dismiss()
            }
            12 -> {
                // Kind 12: same table insertion as kind 10, run on the recording part's
                // editComposer.
                val part = owner as AudioRecordingPart
                val picker = payload as TablePicker
                val dialog = extra as AlertDialog
                val composer = part.editComposer
                val arr = arrayOf<Any>(picker.row, picker.col)
                composer.callScript("insertTable", arr)
                dialog.dismiss()
            }
            else -> {
                // Any kind outside 0 to 12 is treated as a palette save: owner, payload and extra
                // are passed as the palette, colour picker view and dialog to
                // ColorPalette.saveColor.
                val picker = owner as ColorPalette
                val view = payload as com.motorola.stylus.note.widget.ColorPickerView
                val dialog = extra as AlertDialog
                ColorPalette.saveColor(picker, view, dialog)
            }
        }
    }
}
