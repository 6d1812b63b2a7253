/*
 * Routes clicks for several unrelated screens through one listener. The constructor takes four
 * untyped arguments and an integer selector. onClick casts those arguments to the types the chosen
 * branch expects and then acts on them. Selector 0 starts an AI model download and closes its
 * dialog, 1 opens a note or toggles its selection, 2 switches the pen in a pen menu, 3 toggles a
 * bottom toolbar item, and any other value handles a color palette cell. Callers must pass the
 * arguments in the order that branch casts them, or the first click throws ClassCastException.
 */
package app.aicore

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.view.children

import app.doodle.PenMenuItem

import app.colorpalette.ColorCell
import app.colorpalette.ColorPalette
import app.colorpalette.ColorSelectionListener
import app.colorpalette.ColorValue

import androidx.recyclerview.widget.RecyclerView

import app.ui.BaseToolbarItem
import app.ui.FocusedIconViewHolder
import app.ui.ToolBarHost
import app.ui.ToolbarItemType

import app.dialog.NoteHeaderViewHolder

import app.paper.DismissAction

import app.stylus.ActionHandler

import r8.ActionClickListener as CalnoFenActionClickListener

import app.tasks.SwitchLambda
import app.actions.ColorPickedAction
import app.ui.clicks2.ActionClickListener as ButtonClickListener
import app.common.IconLoader
import app.core.AppContainer
import com.bumptech.glide.startActivitiesSafely
import app.views.ViewUtils
import app.settings.Logger

import listener.MultiplexCallback

import com.airbnb.lottie.LottieAnimationView
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.R
import com.motorola.stylus.UnlimitedCanvasActivity
import com.motorola.stylus.fragment.BaseFragment
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.audio.my.AudioNoteActivity
import com.motorola.stylus.note.checklist.ChecklistNoteActivity
import com.motorola.stylus.note.menu.BottomToolBar
import com.motorola.stylus.note.text.JournalNoteActivity
import com.motorola.stylus.note.text.TextNoteActivity
import com.motorola.stylus.note.widget.ColorPickerView
import com.motorola.stylus.note.widget.HorizontalColorPalette

import org.koin.core.context.GlobalContext

/**
 * arg0 through arg3 hold whatever the branch selected by classId needs. They are vals, so each
 * instance stays bound to one branch and one set of objects for its lifetime.
 */
class ActionClickListener(val arg0: Any?, val arg1: Any?,
                          val arg2: Any?, val arg3: Any?, val classId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (classId){
            3 -> {
                val item = arg0 as ToolBarHost
                val view = arg1 as View
                val viewHolder = arg2 as FocusedIconViewHolder
                val bar = arg3 as BottomToolBar

                // The same object is cast both as ToolBarHost and as BaseToolbarItem, so it must
                // implement both.
                val host = item as BaseToolbarItem
                // Captured before any change, so onItemClicked receives the checked state from
                // before this click.
                val wasChecked = host.isChecked()

                // For ordinal 0 a click always checks the item and shows its focused background.
                // For ordinal 1 a click flips the checked state. Any other ordinal changes no
                // state, but its icon is still rebound and onItemClicked still runs.
                when (host.hostType().ordinal) {
                    0 -> {
                        host.setChecked(true, true)
                        view.isSelected = true
                        viewHolder.focusedBackground.visibility = View.VISIBLE

                        val hostItems = bar.hostItems()

                        // Only one focusable item may stay checked at a time
                        val anotherItem = hostItems.firstOrNull { other ->
                            if (other == item) return@firstOrNull false

                            // Only items that are Focusable, checked, enabled and visible count,
                            // so a hidden or disabled checked item is left checked.
                            val focusItem = other as BaseToolbarItem
                            return@firstOrNull focusItem.hostType() == ToolbarItemType.Focusable
                                        && focusItem.isChecked()
                                        && focusItem.isEnabled()
                                        && focusItem.isVisible()
                        }

                        // Only the first matching item is unchecked, and only its row in the
                        // favorites adapter is redrawn.
                        if (anotherItem != null) {
                            val focusItem = anotherItem as BaseToolbarItem
                            focusItem.setChecked(false, true)
                            hostItems.indexOf(anotherItem).also {
                                bar.mFavoritesAdapter.notifyItemChanged(it)
                            }
                        }
                    }
                    1 -> {
                        host.setChecked(!host.isChecked(), true)
                        view.isSelected = host.isChecked()
                    }
                }

                // The icon is rebound after the state change so it shows the new checked state. A
                // non-zero customIconLayout lets the item bind its own icon view. Otherwise the
                // container's first child must be an ImageView.
                val iconView= v.findViewById<View>(R.id.icon_container) as ViewGroup

                var icon: View? = iconView.children.firstOrNull()
                if (item.customIconLayout() != 0) {
                    item.bindCustomIcon(icon)
                } else {
                    IconLoader.bindIcon(icon as ImageView, item)
                }
                item.onItemClicked(wasChecked)
            }
            2->{
                val item = arg0 as PenMenuItem
                val seekBar = arg1 as SeekBar
                val colorPalette = arg2 as HorizontalColorPalette
                val parent = arg3 as ViewGroup

                // Each pen view carries its pen type as a Long tag. After the pen is selected, its
                // renderer size drives the slider and the stroke preview, and the state's current
                // color drives the palette and the preview tint.
                val type = v.getTag(R.id.tag_pen_menu_pen_type) as Long
                val state = item.penMenuState
                state.selectPen(type)
                seekBar.progress = state.getRenderer(state.selectedPenType).size
                colorPalette.setSelectedColor(state.currentColor())
                val strokeView = v.findViewById<LottieAnimationView>(R.id.stroke)
                strokeView.visibility = View.VISIBLE
                // The preview shows the renderer size as a fraction of maxSize. For example, size
                // 12 with maxSize 48 sets progress 0.25.
                strokeView.progress = state.getRenderer(state.selectedPenType).size
                    .toFloat() / state.maxSize
                ViewUtils.setLottieColor(strokeView, state.currentColor().color)
                // Every sibling is updated, not just the clicked one. The clicked pen moves to
                // translation 0 and shows its stroke. The others move to penTranslationY and hide
                // their stroke.
                parent.children.forEach {
                    val tranY = if (it === v) 0.0f else item.penTranslationY
                    it.findViewById<View>(R.id.stroke).visibility = if (it === v) View.VISIBLE else View.GONE
                    val pen = it.findViewById<View>(R.id.pen)
                    // Any running slide from an earlier click is canceled first. Pens already at
                    // their target position are then skipped, so they do not replay the 150 ms
                    // animation.
                    pen.animate().cancel()
                    if (pen.translationY == tranY) return@forEach

                    pen.animate().translationY(tranY).setDuration(150).start()
                }
            }
            1 -> {
                val cate = arg0 as BaseFragment
                val context = arg1 as View
                val header = arg2 as
                        Note.Header
                val holder = arg3 as NoteHeaderViewHolder

                // While an action mode is active, a click toggles the row's selection at its
                // adapter position instead of opening the note.
                if(cate.actionMode != null){
                    cate.toggleSelection(holder.bindingAdapterPosition)
                }else {
                    val activity = AppContainer.findActivity(context.context)
                    val intent = Intent(AppContainer.findActivity(context.context),
                        when (header.type.ordinal) {
                            0 ->
                                if (GlobalContext.get().get<Context>()
                                        .resources.getBoolean(R.bool.support_v6_p1_features))
                                    MergedNotesActivity::class.java else DrawNoteActivity::class.java

                            1 ->
                                if (GlobalContext.get().get<Context>()
                                        .resources.getBoolean(R.bool.support_v6_p1_features))
                                    MergedNotesActivity::class.java else TextNoteActivity::class.java

                            2 ->
                                if (GlobalContext.get().get<Context>()
                                        .resources.getBoolean(R.bool.support_v6_p1_note_manager))
                                    TextNoteActivity::class.java else AudioNoteActivity::class.java

                            3 -> ChecklistNoteActivity::class.java

                            4 -> UnlimitedCanvasActivity::class.java

                            5 -> MergedNotesActivity::class.java

                            6 -> JournalNoteActivity::class.java

                            else -> DrawNoteActivity::class.java
                        }

                    )
                    // The header travels with the intent under the key extra_note.
                    intent.putExtra("extra_note", header)
                    startActivitiesSafely(activity, null, false, intent)
                }
            }
            0 -> {
                // The summary model belongs to the aicore service (its status comes from
                // SummarizationModel), so aicore's download provider fetches it; the other use
                // cases map to the aiservices' UseCase.
                val modelCallback = arg0 as ModelDownloadCallback
                val useCase = arg1 as AiUseCase
                val context = arg2 as Context
                val alertDialogHandle = arg3 as AlertDialog

                Logger.debug("##AIService## DownloadModelDialog",
                    "download tirggered usecase: " + useCase)
                // Summarization gets a new download provider built from the context. The other use
                // cases reuse the callback's own downloadProvider, and anything other than image
                // caption or offline transcription is requested as live transcription.
                if (useCase == AiUseCase.USE_CASE_TEXT_SUMMARIZATION) {
                    com.motorola.aicore.sdk.download.AiDownloadProvider(context)
                        .downloadModel(modelCallback, com.motorola.aicore.sdk.model.UseCase.SUMMARIZATION)
                } else modelCallback.downloadProvider.downloadModel(modelCallback, when (useCase) {
                    AiUseCase.USE_CASE_IMAGE_CAPTION -> UseCase.IMAGE_CAPTION
                    AiUseCase.USE_CASE_OFFLINE_TRANSCRIBE -> UseCase.WHISPER
                    else -> UseCase.LIVE_TRANSCRIPTION
                })
                // The toast and the dismissal follow the download request immediately, without
                // waiting for its outcome.
                Toast.makeText(context, context.getString(R.string.ai_download_message), Toast.LENGTH_SHORT).show()
                alertDialogHandle.dismiss()
            }
            else -> {
                val colorPalette = arg0 as HorizontalColorPalette
                val entry = arg1 as ColorCell
                val adapter = arg2 as RecyclerView.Adapter<*>
                val boxView = arg3 as View

                // Clicking the already selected ordinary color does nothing. A palette cell
                // (isPalette) always continues, so the picker can be reopened.
                val selected = colorPalette.selectedEntry == entry
                val plusPalette = entry.isPalette
                if (selected && !plusPalette) return
                val oldEntry = colorPalette.selectedEntry
                // The previously selected row is redrawn so it can drop its highlight before the
                // new entry is marked.
                if (oldEntry != entry) {
                    colorPalette.selectedEntry = entry
                    adapter.notifyItemChanged(colorPalette.colors.indexOf(oldEntry))
                }
                boxView.setSelected(colorPalette.itemSelectable)
                if (plusPalette) {
                    val context = boxView.context
                    val dialog = colorPalette.colorDialog
                    // Any picker this palette already opened is dismissed first, so colorDialog
                    // tracks at most one open dialog.
                    dialog?.dismiss()

                    // The context, recent-colors preference key, starting color and callbacks are
                    // gathered in one object. The dialog's listeners below receive that same
                    // object.
                    val builder = ColorPalette().apply {
                        this.context = context
                        prefsKey = "recent_used_colors"
                        selectedColor = entry.color
                        prefsKey = colorPalette.getRecentColorSpKey()
                        callback = ColorSelectionListener(
                            oldEntry, entry,
                            boxView, colorPalette, adapter, v)
                        onSelect = SwitchLambda(26,v.findViewById<View>(R.id.color_box))
                        onColorPicked = ColorPickedAction(entry,12,colorPalette)
                    }
                    val content = AppContainer.inflate(context,
                        R.layout.alert_dialog_color_picker, null, false)
                    // The recent colors are read from the end of this list, so its last entries
                    // fill the recent row first.
                    val usedColors = builder.loadColors() as ArrayList<Int>
                    val colorPickerView = content.findViewById<View>(R.id.color_picker) as
                            ColorPickerView
                    // The starting color falls back from the cell's color to the last used color,
                    // then to white.
                    colorPickerView.setColor(builder.selectedColor ?: usedColors.lastOrNull() ?: Color.WHITE)
                    val recentCells = mutableListOf<ColorCell>()
                    // Exactly seven recent cells are built, walking backwards from the end of
                    // usedColors. For example, with three saved colors, cells 0 to 2 take the last
                    // three colors in reverse order. Cells 3 to 6 become fixed placeholder cells
                    // whose second flag is true.
                    for(i in 0 until 7){
                        val color = usedColors.getOrNull(usedColors.lastIndex - i)
                        if(color != null)
                            recentCells.add(ColorCell(color, false, false, 0))
                        else
                            recentCells.add(ColorCell("-7829368".toInt(), true, false, 0))
                    }
                    content.findViewById<HorizontalColorPalette>(R.id.recent_color_palette)
                        .apply {
                            // Recent cells cannot be selected. Their click handler is bound to the
                            // picker view.
                            setItemSelectable(false)
                            setup(recentCells)
                            setOnColorClickedListener(ActionHandler(9,colorPickerView))
                        }
                    colorPickerView.setOnColorChangedListener(MultiplexCallback(19,builder))
                    // The dismiss listener and both buttons receive the same builder, and both
                    // buttons also receive this dialog, so they can close it.
                    val alertDialog = AlertDialog.Builder(builder.context)
                        .setOnDismissListener(DismissAction(3, builder))
                        .setView(content)
                        .create()
                    content.findViewById<Button>(R.id.btn_negative).apply {
                        setText(android.R.string.cancel)
                        setOnClickListener(ButtonClickListener(builder,17,alertDialog))
                    }
                    content.findViewById<Button>(R.id.btn_positive).apply {
                        setText(R.string.color_picker_ok)
                        setOnClickListener(CalnoFenActionClickListener(builder,colorPickerView,alertDialog,13))
                    }
                    alertDialog.show()
                    // Stored so that the next click on the palette cell can dismiss this dialog
                    // before opening another.
                    colorPalette.colorDialog = alertDialog
                } else{
                    // An ordinary color is passed to the palette's click listener as a ColorValue
                    // with a false flag, together with true. Nothing happens if no listener is
                    // set.
                    val l = colorPalette.getOnColorClickedListener()
                    if (l != null) l(ColorValue(entry.color, false),true)
                }
            }
        }
    }
}
