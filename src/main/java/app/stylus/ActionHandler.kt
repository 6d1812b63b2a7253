/*
 * Dispatches one callable object by an integer kind to one of several unrelated callbacks on
 * `target`. It can insert a named category, copy a picked image into the note as a sticky, wire up
 * a tutorial dialog, or apply a picked color. `invoke` casts its two untyped arguments to what the
 * chosen kind expects and calls the matching method. Each method then casts `target` to the type
 * its branch needs. Kind 0 does nothing, and any kind not listed falls through to a context check
 * used while folding over a coroutine context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package app.stylus

import android.content.res.ColorStateList
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import charge.ChargeNavClickListener
import charge.ChargePageListener
import charge.ChargeStepAdapter
import com.google.android.material.tabs.TabLayout
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.manager.CategoryManagerActivity
import com.motorola.stylus.note.CategorySpinnerAdapter
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.widget.ColorPickerView
import com.motorola.stylus.settings.preference.ActiveStylusPreference
import com.motorola.stylus.stylus.StylusActionTutorialActivity
import app.notes.CategoryAdapter
import app.notes.NavDrawerController
import app.paper.DismissAction
import analytics.Analytics
import androidx.appcompat.app.AlertDialog
import app.draw.NoteViewModel as DrawNoteViewModel
import charge.ChargeStep as Page
import app.canvas.InsertMenuLayer
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import eldavan.NoteManagerMenuHelper
import app.colorpalette.ColorValue as ColorItem
import app.note.actions.PictureToolItem
import app.ui.ImageSourceType
import app.sticky.image.ImageSticky
import app.sticky.text.TextStyleMenu
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

/**
 * `kind` must match the runtime type of `target` for the branch it selects, because every branch
 * casts `target` and a mismatch throws ClassCastException there; arity 2 matches `invoke`.
 */
class ActionHandler(
    val kind: Int,
    val target: Any,
) : Lambda<Any>(2),
    Function2<Any?, Any?, Any> {

    /**
     * Kinds 1, 2 and 4 insert through the owner's view model; every other kind, which is 5 when
     * reached from `invoke`, treats the target as a spinner adapter.
     */
    fun onNameEntered(index: Int, name: String) {
        when (kind) {
            1 -> {
                target as CategoryManagerActivity
                target.getViewModel().insertCategory(index, name)
            }
            2 -> {
                target as NavDrawerController
                target.getViewModel().insertCategory(index, name)
            }
            4 -> {
                target as NoteManagerMenuHelper
                target.getViewModel().insertCategory(index, name)
            }
            else -> {
                target as CategorySpinnerAdapter
                target.getModel().insertCategory(index, name)
                // Set only after the insert call returns, so an exception from the model leaves
                // the adapter uninitialized.
                target.initialized = true
            }
        }
    }

    /**
     * Kind 6 hands the image to the picture tool; any other kind copies it into the open note's
     * folder and places it as a new sticky.
     */
    fun saveStickyImage(imageUri: Uri, imageSource: ImageSourceType) {
        when (kind) {
            6 -> {
                target as PictureToolItem
                target.onImageSelected(imageUri, imageSource)
            }
            else -> {
                val target = target as InsertMenuLayer
                val mainHandler = target.noteOwner
                // Any failure in this block is printed and swallowed, and no sticky is added.
                // Failures include the host not being a DrawNoteActivity, a null note hitting
                // `!!`, or an IO error.
                runCatching {
                    val noteItem = ((og.AppContainer.findActivity(mainHandler.getRequireContext()) as DrawNoteActivity).viewModel as DrawNoteViewModel).note!!
                    // The millisecond timestamp gives each insert its own file name, for example
                    // `Sticky_1700000000000.jpg`.
                    val newImgPath = NoteFileUtils.resolveFilePath(noteItem, "Sticky_${System.currentTimeMillis()}.jpg")
                    val destFile = File(newImgPath)
                    // A null stream from the resolver skips the copy without raising.
                    mainHandler
                        .getRequireContext()
                        .contentResolver
                        .openInputStream(imageUri)
                        ?.use { inputStream ->
                            destFile.outputStream().use { inputStream.copyTo(it) }
                        }
                    // The sticky is centered on the visible rect, so a rect of (0, 0, 1080, 1920)
                    // places it at (540, 960).
                    val sticky = ImageSticky(
                        target,
                        destFile.name,
                        imageSource,
                        target.visibleRect.centerX(),
                        target.visibleRect.centerY(),
                    )
                    val boundingBox = target.visibleRect
                    val note = (og.AppContainer.findActivity(mainHandler.getRequireContext()) as DrawNoteActivity).viewModel as DrawNoteViewModel
                    // The union uses the whole visible rect, not the sticky's own bounds. For
                    // example, (0,0,100,100) united with (50,50,200,200) becomes (0,0,200,200); a
                    // null sticky here throws and is caught above.
                    if (note.noteType == NoteType.UNLIMITEDCANVAS) {
                        // grow the unlimited canvas so it covers the inserted sticky
                        (((og.AppContainer.findActivity(mainHandler.getRequireContext()) as DrawNoteActivity).viewModel as DrawNoteViewModel).note as NoteContent?)
                            ?.sticky!!.stickyDrawnRect.union(boundingBox)
                    }
                    // The sticky is attached, then selected, then its rotated bounds are redrawn,
                    // then the owner menu is dismissed, in that order.
                    target.attachSticky(sticky)
                    target.select(sticky, 1)
                    target.invalidateRegion(sticky.transform.rotatedBounds)
                    target.owner?.dismiss()
                    // Reached only if every step above succeeded.
                    Analytics.track("GI")
                    Unit
                }.onFailure { e ->
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Kind 10 builds and shows a two-page charging tutorial; any other kind fills in a dialog
     * owned by the stylus tutorial activity but does not show it.
     */
    fun setupDialogView(view: View, imageViewerDialog: AlertDialog) {
        when (kind) {
            10 -> {
                target as ActiveStylusPreference
                val btnNext = view.findViewById<AppCompatImageButton>(R.id.next)
                val btnBack = view.findViewById<AppCompatImageButton>(R.id.back)
                val btnDone = view.findViewById<AppCompatImageButton>(R.id.done)
                // The pager is optional: when it is missing, no adapter or indicator is set, and
                // the next/back listeners still receive a null pager.
                val viewPager: ViewPager? = view.findViewById(R.id.view_pager)
                val indicator = view.findViewById<TabLayout>(R.id.indicator)
                viewPager?.also {
                    val chargeTutorialPageList = arrayListOf(
                        Page(
                            imageRes = R.drawable.ic_light_pic_clarification_step1,
                            darkImageRes = null,
                            title = R.string.text_charge_active_pen_step_1_title,
                            summary = R.string.text_charge_active_pen_step_1_summary,
                            radius = 0,
                            buttonTitle = null,
                        ),
                        Page(
                            imageRes = R.drawable.ic_light_charge_step2,
                            darkImageRes = null,
                            title = R.string.text_charge_active_pen_step_2_title,
                            summary = R.string.text_charge_active_pen_step_2_summary,
                            radius = 0,
                            buttonTitle = null,
                        ),
                    )
                    it.adapter = ChargeStepAdapter(chargeTutorialPageList)
                    indicator.setupWithViewPager(it)
                    // The page listener receives the pager and all three buttons.
                    it.addOnPageChangeListener(ChargePageListener(it, btnBack, btnNext, btnDone))
                }
                view.findViewById<TextView?>(R.id.nav_title)?.visibility = View.GONE
                view.findViewById<AppCompatImageButton>(R.id.close).setOnClickListener(
                    DialogCloseClickListener(imageViewerDialog, 6),
                )
                // The second argument tells the two nav listeners apart: 0 is used for next and 1
                // for back.
                btnNext.setOnClickListener(ChargeNavClickListener(viewPager, 0))
                btnBack.setOnClickListener(ChargeNavClickListener(viewPager, 1))
                // Close and done both use the dialog-close listener, with kinds 6 and 7
                // respectively.
                btnDone.setOnClickListener(DialogCloseClickListener(imageViewerDialog, 7))
                imageViewerDialog.show()
            }
            else -> {
                target as StylusActionTutorialActivity
                // The activity keeps the dialog, and dismissing it runs DismissAction kind 5
                // against the activity.
                target.dialog = imageViewerDialog
                imageViewerDialog.setOnDismissListener(
                    DismissAction(5, target),
                )
                view.findViewById<ViewPager2>(R.id.view_pager)?.apply {
                    adapter = CategoryAdapter(target)
                }
                view.findViewById<TextView?>(R.id.nav_title)?.visibility = View.GONE
                // With close hidden, the done view's dismiss is the only in-dialog exit wired
                // here.
                view.findViewById<View?>(R.id.close)?.visibility = View.GONE
                view.findViewById<AppCompatImageButton?>(R.id.next)
                    ?.setOnClickListener { view.findViewById<ViewPager2>(R.id.view_pager)?.let { it.currentItem += 1 } }
                view.findViewById<TextView?>(R.id.done)
                    ?.setOnClickListener { imageViewerDialog.dismiss() }
            }
        }
    }

    /**
     * Kind 3 tints an image view, kind 8 updates a text style menu, and any other kind, 9 from
     * `invoke`, sets a color picker.
     */
    fun onColorChanged(c: ColorItem) {
        when (kind) {
            3 -> {
                target as ImageView
                target.imageTintList = ColorStateList.valueOf(c.color)
            }
            8 -> {
                target as TextStyleMenu
                target.style.color = c.color
                target.style.customColor = c.isPalette
                // Applied after both color fields are written, so the style sees the color and the
                // palette flag together.
                target.applyStyle()
            }
            else -> {
                target as ColorPickerView
                target.setColor(c.color)
            }
        }
    }

    /**
     * Every listed kind returns Unit; only the fallback branch returns an Int count.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                // the rect and scale passed to this callback are ignored
            }
            // The arguments arrive as (name, index) and are swapped into onNameEntered's (index,
            // name) order.
            1, 2, 4, 5 -> onNameEntered((p2 as Number).toInt(), p1 as String)
            3, 8, 9 -> onColorChanged(p1 as ColorItem)
            6, 7 -> saveStickyImage(p1 as Uri, p2 as ImageSourceType)
            10, 11 -> setupDialogView(p1 as View, p2 as AlertDialog)
            else -> {
                // counts matching context elements and rejects emissions from a foreign coroutine
                val count = (p1 as Number).toInt()
                val element = p2 as CoroutineContext.Element
                val key = element.key
                // The element stored under the same key in the collector's own context, or null
                // when it has none.
                val collectElement = (target as SafeCollector<*>).collectContext[key]
                if (key === Job) {
                    val collectJob = collectElement as Job?
                    var emissionParentJob = element as Job?
                    while (emissionParentJob != null) {
                        // The walk climbs through scope-coroutine parents and stops at the
                        // collector's job or at the first job that is not a scope coroutine.
                        if (emissionParentJob === collectJob || emissionParentJob !is ScopeCoroutine<*>) {
                            break
                        }
                        emissionParentJob = emissionParentJob.parentHandle?.parent
                    }
                    // The climb must end exactly on the collector's job; ending anywhere else,
                    // including null when the collector has a job, throws.
                    if (emissionParentJob !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of ${emissionParentJob}, expected child of ${collectJob}.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'",
                        )
                    }
                    // A Job counts only when the collector has one, so a count of 2 becomes 3 with
                    // a collect job and stays 2 without.
                    return if (collectJob != null) count + 1 else count
                }
                // Other elements must be the very same instance. A match adds one, so 1 becomes 2,
                // while any difference returns Int.MIN_VALUE so the total cannot match an expected
                // size.
                return if (element !== collectElement) Int.MIN_VALUE else count + 1
            }
        }
        return Unit
    }
}
