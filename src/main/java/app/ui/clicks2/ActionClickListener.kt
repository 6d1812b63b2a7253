/*
 * Handles clicks for many unrelated views through one View.OnClickListener. The constructor fixes
 * an index and two payload objects, and onClick casts those payloads to the types that index
 * expects before running the matching action. The actions include changing selection in pen and
 * colour menus, launching note, settings and search screens through startActivitiesSafely,
 * updating shortcut lists, and showing or dismissing dialogs. Each instance holds only its three
 * constructor values. The index and the payload types must therefore be paired correctly when the
 * listener is built, because a mismatch throws a ClassCastException on the first click.
 */
package app.ui.clicks2

import app.ui.ActionItem
import app.aicore.SummaryState
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog.Builder
import audionote.ui.AudioNoteViewHolder
import app.dialog.CategoryDialogs
import app.colorpalette.ColorPalette
import app.colorpalette.PaletteItem
import com.bumptech.glide.startActivitiesSafely
import com.motorola.live.message.livemsg.menu.CalnoFenRendererIcon
import com.motorola.live.message.livemsg.menu.RotateMenu
import com.motorola.live.message.livemsg.widget.ColorPickerView
import com.motorola.live.message.note.widget.ColorView
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.R
import com.motorola.stylus.UnlimitedCanvasActivity
import com.motorola.stylus.fragment.BaseFragment
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylus.manager.NoteSearchActivity
import com.motorola.stylus.note.CategorySpinnerAdapter
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteActionBar
import com.motorola.stylus.note.audio.my.AudioNoteActivity
import com.motorola.stylus.note.checklist.ChecklistNoteActivity
import com.motorola.stylus.note.checklist.widget.FabMenuLayout
import com.motorola.stylus.note.text.JournalNoteActivity
import com.motorola.stylus.note.text.TextNoteActivity
import com.motorola.stylus.settings.activity.FloatingMenuSettingActivity
import com.motorola.stylus.settings.activity.NoteSettingActivity
import com.motorola.stylus.settings.preference.ActiveStylusPreference
import com.motorola.stylus.bellanix.fragment.SketchTutorialFragment
import com.motorola.stylus.valueprop.ValuePropFragment
import og.AppContainer
import app.sync2.ContextWrapperHolder
import androidx.appcompat.app.AlertDialog
import app.widget.fab.ChecklistMenuItem
import floatingview.FloatMenuViewHolder
import floatingview.FloatingMenu
import app.stylus.ActionHandler
import app.calnofen.PenMenuLayout
import app.menu.MenuEntry
import app.menu.MenuItem2 as MenuItem
import app.paper.PaperColourPicker
import app.floatingmenu.SettingsHostActivity
import shortcut.ShortcutItem
import state.StickyState
import app.summary.SummaryDialog
import app.tasks.SwitchLambda
import tutorial.TutorialAnimationListener
import org.koin.core.context.GlobalContext

/** Click listener shared by many views; [index] selects the action and the meaning of [click2] and [click1]. */
class ActionClickListener(
    @JvmField val click2: Any?,
    @JvmField val index: Int,
    @JvmField val click1: Any?,
) : View.OnClickListener {
    /**
     * The view argument is used only by the floating-menu branch, which passes it on to the sticky
     * listener or the launch call. Every other branch works only from the two payloads.
     */
    override fun onClick(
        view: View?,
    ) {
        // Any index without its own branch reaches the else branch, which casts the payloads to
        // ValuePropFragment and Intent. This includes 0, 5, 10, 12, 15 and negative values.
        when(index) {
            // Kind 0 forwarded a click and closed an InkLine: nothing builds it and no such class
            // stands in the tree.
            1 -> {
                // Every icon is cleared before the clicked one is set, so the clicked icon keeps
                // its selection even when it is one of the icons in the loop. Reversing the order
                // would undo it.
                val this2 = click2 as PenMenuLayout
                val click1 = click1 as CalnoFenRendererIcon
                for(icon in this2.icons) {
                    icon.setSelected(false)
                }
                click1.setSelected(true)
            }
            2 -> {
                val this2 = click2 as RotateMenu
                val click1 = click1 as MenuEntry
                // The entry is invoked with itself as the argument. It is then cast to MenuItem,
                // and that cast throws if the entry is a MenuEntry of another kind.
                click1.invoke(click1)
                // Only checkable items are added to the rotate menu after their action runs. Other
                // items just run.
                if((click1 as MenuItem).checkable) {
                    this2.addItem(click1)
                }
            }
            // Kind 3 kept a live colour panel's recent colours (colors.RecentColorPalette, posted on
            // events.EventBus): nothing builds it and neither stands in the tree (device).
            3 -> {
                // The picker panel's ok button accepts the picker's colour.
                (click2 as u8.ColorPickerBuilder).apply((click1 as ColorPickerView).color)
            }
            4 -> {
                // The clicked ColorView copies its colour into the picker. The clicked view is
                // then invalidated, but the picker is not.
                val this2 = click2 as ColorPickerView
                val click1 = click1 as View
                val k = (click1 as ColorView).color
                this2.color = k
                click1.invalidate()
            }
            // Kind 5 handed a note header to a noteview.HeaderListView: nothing builds it and no such
            // list stands in the tree.
            6 -> {
                val this2 = click2 as FloatMenuViewHolder
                val click1 = click1 as FloatingMenu
                val mIcon = this2.iconView
                // A free-form item is not launched here. Instead, a StickyState of kind 2 carrying
                // the clicked view and holder is registered on the menu. Any other item launches
                // straight away from the icon's own context.
                if(mIcon.itemInfo.isFreeForm()) {
                    click1.addListener(
                        StickyState(
                            2,
                            view,
                            this2,
                        ),
                    )
                } else {
                    mIcon.itemInfo.launch(
                        mIcon.context,
                        view,
                    )
                }
                // The menu's visibility is animated in both cases, after the sticky listener is
                // registered or the item is launched.
                click1.animateVisibility(true)
            }
            7 -> {
                val this2 = click2 as BaseFragment
                val click1 = click1 as Class<*>
                val requiredContext = this2.requireContext()
                // The starting context is the activity found from the fragment's required context.
                // The intent itself is built from the fragment's context.
                val activity = AppContainer.findActivity(requiredContext)
                val arg = arrayOfNulls<Intent>(1)
                val context = this2.context
                val intent = Intent(
                    context,
                    click1,
                )
                val mGroupId = this2.currentCategoryId
                // An id of exactly -100 is sent as -99, and every other id passes through
                // unchanged. For example, -100 gives -99 and 7 gives 7.
                val i2 = if (mGroupId == -100L) {
                    -99L
                } else {
                    mGroupId
                }
                intent.putExtra(
                    "extra_group_id",
                    i2,
                )
                arg[0] = intent
                // The single intent is wrapped in an array so it can be spread into the vararg.
                // This call passes true as its third argument, unlike the other launches in this
                // listener.
                startActivitiesSafely(
                    activity,
                    null,
                    true,
                    *arg.requireNoNulls(),
                )
            }
            8 -> {
                val this2 = click2 as NoteManagerActivity
                val click1 = click1 as AlertDialog
                // The launch context comes from the first type check that matches the activity. If
                // none of them match, the activity itself is used. The intent is still built from
                // the activity as its Context.
                val context = when (val target: Any = this2) {
                    is ContextWrapperHolder -> target.context
                    is View -> target.getContext()
                    is androidx.fragment.app.Fragment -> target.requireContext()
                    is Fragment -> target.getContext()
                    else -> this2
                } as Context
                startActivitiesSafely(
                    context,
                    null,
                    false,
                    Intent(
                        this2 as Context,
                        NoteSettingActivity::class.java,
                    ),
                )
                // The dialog is dismissed only after the settings launch call returns.
                click1.dismiss()
            }
            9 -> {
                val this2 = click2 as NoteSearchActivity
                val click1 = click1 as Note.Header
                val arg = arrayOfNulls<Intent>(1)
                // The screen is chosen by the ordinal of the header's type, so it depends on that
                // enum's declaration order. Ordinals 0 and 1 use the merged screen when the v6
                // feature flag is set. Ordinal 2 follows the note-manager flag instead, so with
                // that flag set, a note of ordinal 2 opens TextNoteActivity. Ordinals 7 and above
                // fall back to DrawNoteActivity.
                when ((click1.type.ordinal)) {
                    0 -> {
                        // The flag is read each time from the Context registered in Koin. It is
                        // not read from the search activity.
                        val v = GlobalContext.get().get<Context>()
                        // The resource flag decides between the merged screen and the screen for
                        // this single type; it is read from the app's Context in Koin.
                        if(v.resources.getBoolean(R.bool.support_v6_p1_features)) {
                            MergedNotesActivity::class.java
                        } else {
                            DrawNoteActivity::class.java
                        }
                    }
                    1 -> {
                        val v = GlobalContext.get().get<Context>()
                        if(v.resources.getBoolean(R.bool.support_v6_p1_features)) {
                            MergedNotesActivity::class.java
                        } else {
                            TextNoteActivity::class.java
                        }
                    }
                    2 -> {
                        val v = GlobalContext.get().get<Context>()
                        if(v.resources.getBoolean(R.bool.support_v6_p1_note_manager)) {
                            TextNoteActivity::class.java
                        } else {
                            AudioNoteActivity::class.java
                        }
                    }
                    3 -> {
                        ChecklistNoteActivity::class.java
                    }
                    4 -> {
                        UnlimitedCanvasActivity::class.java
                    }
                    5 -> {
                        MergedNotesActivity::class.java
                    }
                    6 -> {
                        JournalNoteActivity::class.java
                    }
                    else -> {
                        DrawNoteActivity::class.java
                    }
                }.let {
                    // Whichever class was chosen, the intent carries the header itself and its
                    // category id. It is started from the search activity.
                    val intent = Intent(
                        this2 as Context,
                        it,
                    )
                    intent.putExtra(
                        "extra_note",
                        click1,
                    )
                    intent.putExtra(
                        "extra_group_id",
                        click1.categoryId,
                    )
                    arg[0] = intent
                    startActivitiesSafely(
                        this2,
                        null,
                        false,
                        *arg.requireNoNulls(),
                    )
                }
            }
            // Kind 10 opened an action bar item's overflow popup (NoteActionBar.mActionBarPopMenu,
            // ActionItem.showDialog): nothing builds it and the bar has no overflow popup.
            11 -> {
                val this2 = click2 as View
                val click1 = click1 as CategorySpinnerAdapter
                var context = this2.getContext()
                // The category dialog is opened from the clicked view's context, and it is given
                // an ActionHandler of kind 5 that wraps the spinner adapter.
                CategoryDialogs.newCategoryDialog(
                    context,
                    ActionHandler(
                        5,
                        click1,
                    ),
                )
            }
            // Kind 12 opened an audio note row unless its list was scrolling (audionote.ui.AnimatorHolder):
            // nothing builds it and the row has no such adapter.
            13 -> {
                val this2 = click2 as PaperColourPicker
                val click1 = click1 as AlertDialog
                // The changed flag is set before the dismiss callback runs, so the callback
                // already sees it as true. The dialog is closed last.
                this2.changed = true
                val mOnDismissCallback = this2.onDismissCallback
                if(mOnDismissCallback != null) {
                    mOnDismissCallback()
                }
                click1.dismiss()
            }
            14 -> {
                val this2 = click2 as FabMenuLayout
                val click1 = click1 as ChecklistMenuItem
                // The FAB menu collapses before the item's callback runs. If the item has no
                // callback, the click only collapses the menu.
                this2.collapse()
                val clickListener = click1.clickListener
                if(clickListener != null) {
                    clickListener()
                }
            }
            // Kind 15 ran an overflow popup's action item and closed the popup (app.ui.ActionItemAdapter):
            // nothing builds it and no such adapter stands in the tree.
            16 -> {
                val this2 = click2 as SummaryDialog
                val click1 = click1 as SummaryState
                val mSummaryText = this2.summaryText
                val text = mSummaryText?.text
                val mAddButtonCallback = this2.onSummaryAccepted
                if(mAddButtonCallback != null) {
                    // The accept callback receives the current summary text and the state's source
                    // as a string.
                    mAddButtonCallback(text as String, click1.source.toString())
                }
                // After the text is handed over, the add button shows its selected image, and the
                // dialog is then reset.
                this2.addToNoteButton?.let { addToNote ->
                    addToNote.setImageResource(R.drawable.ic_add_note_selected)
                }
                this2.reset()
            }
            17 -> {
                val this2 = click2 as ColorPalette
                val click1 = click1 as AlertDialog
                // This follows the same order as the paper colour branch: mark the palette as
                // changed, run its callback if one is set, then dismiss the dialog.
                this2.changed = true
                val dialog = this2.callback
                if(dialog != null) {
                    dialog()
                }
                click1.dismiss()
            }
            18 -> {
                val this2 = click2 as PaletteItem
                val click1 = click1 as PopupWindow
                val onClick = this2.onClick
                // The palette item decides what happens, and it receives the popup so that it can
                // close it.
                onClick(click1)
            }
            19 -> {
                val this2 = click2 as FloatingMenuSettingActivity
                val click1 = click1 as ShortcutItem
                val addedShortcuts = this2.addedShortcuts
                // The position is read before removal, so it is the shortcut's old slot. Saving
                // happens after removal, so the stored list no longer holds it.
                val indexOf = addedShortcuts.indexOf(click1)
                addedShortcuts.remove(click1)
                FloatingMenuSettingActivity.saveShortcuts(
                    this2,
                )
                val addedAdapter = this2.shortcutAdapter
                // This refreshes the rows from the old slot up to a fixed count of 6. For example,
                // removing from slot 2 refreshes 4 rows, slots 2 through 5.
                addedAdapter.notifyItemRangeChanged(
                    indexOf,
                    6 - indexOf,
                    null,
                )
                val allAppAdapter = this2.appListAdapter
                // The app list refreshes only the row of the removed shortcut, found by its
                // position in appList.
                allAppAdapter.notifyItemChanged(
                    this2.appList.indexOf(
                        click1,
                    ),
                )
            }
            20 -> {
                val this2 = click2 as View
                val click1 = click1 as ActiveStylusPreference
                var context = this2.getContext()
                // The view's context must be a SettingsHostActivity. If that host has no settings
                // fragment, the click does nothing.
                val baseFragment = (context as SettingsHostActivity).settingsFragment
                if(baseFragment != null) {
                    val actionHandler = ActionHandler(10, click1)
                    // The fragment's dialog is cleared while the new one is built. The new dialog
                    // is stored on the fragment only at the end.
                    baseFragment.dialog = null
                    var inflate = AppContainer.inflate(
                        baseFragment.requireContext(),
                        R.layout.fragment_value_prop_with_backgroud,
                        null,
                        false,
                    )
                    val requiredContext = baseFragment.requireContext()
                    val alert = Builder(
                        requiredContext,
                        R.style.NoteAlertDialogTheme,
                    )
                    alert.setView(
                        inflate as View,
                    )
                    // The dialog is shown before the handler fills the inflated view and before
                    // the window is sized. This is because the dialog's window is set up by show.
                    val display = alert.show()
                    actionHandler.invoke(
                        inflate,
                        display,
                    )
                    val dialogWindow = display.window
                    if(dialogWindow != null) {
                        val localLayoutParams = dialogWindow.attributes
                        // The width and height come from the first two values of the fragment's
                        // getDialogSize. These values are written back to the window's attributes
                        // so that they take effect.
                        localLayoutParams.width = baseFragment.getDialogSize().get(
                            0,
                        )
                        localLayoutParams.height = baseFragment.getDialogSize().get(
                            1,
                        )
                        dialogWindow.attributes = localLayoutParams
                    }
                    baseFragment.dialog = display as AlertDialog?
                }
            }
            21 -> {
                val this2 = click2 as SketchTutorialFragment
                val click1 = click1 as View
                // The view fades from fully opaque to fully transparent over one second. fillAfter
                // keeps it transparent once the fade ends.
                val alphaAnimation = AlphaAnimation(
                    1.0f,
                    0.0f,
                ).apply {
                    duration = 1_000L
                    fillAfter = true
                }
                click1.startAnimation(
                    alphaAnimation,
                )
                // The listener is attached right after the animation is started. Because the
                // animation runs on later frames of the UI thread, the tutorial listener still
                // receives its callbacks.
                alphaAnimation.setAnimationListener(
                    TutorialAnimationListener(
                        this2,
                    ),
                )
            }
            else -> {
                // Every index above 21 lands here and expects a ValuePropFragment and an Intent.
                // The intent is started from the fragment's context.
                val this2 = click2 as ValuePropFragment
                // The intent is passed in already built. It is only wrapped in an array for the
                // vararg call, and false is passed as the third argument.
                val arg = arrayOfNulls<Intent>(1)
                val click1 = click1 as Intent
                arg[0] = click1
                startActivitiesSafely(
                    this2.requireContext(),
                    null,
                    false,
                    *arg.requireNoNulls(),
                )
            }
        }
    }
}
