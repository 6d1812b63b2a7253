/*
 * Toolbar item for draw mode that builds the pen bottom menu: a size seek bar with minus and plus
 * buttons, a color palette and one view per pen. createView inflates the layout and wires handlers
 * that write into penMenuState, the shared LayerBounds, while onViewBound reads the same state to
 * place the pens, show the selected stroke and sync the seek bar and palette. Each pen view
 * carries its pen type as a tag, and the selection, size and color handlers use that tag to find
 * the selected pen's stroke. When the menu becomes visible, the current renderer is replayed
 * through onRendererChanged.
 */
package app.doodle

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.view.children
import com.airbnb.lottie.LottieAnimationView
import com.motorola.stylus.R
import com.motorola.stylus.note.widget.HorizontalColorPalette
import com.motorola.stylus.note.widget.RendererIcon
import org.koin.core.context.GlobalContext
import app.aicore.ActionClickListener
import app.core.AppContainer
import app.ui.BaseToolbarItem
import app.ui.ItemMenuCallback
import toolbar.EditMode

class PenMenuItem internal constructor(
    itemMenuCallback: ItemMenuCallback,
    val penMenuState: LayerBounds,
    private val pens: List<PenItemInfo>
) : BaseToolbarItem(itemMenuCallback, R.drawable.ic_bottom_item_pen, 1, false) {

    companion object {
        /**
         * Used as the title resource id when the item has no title.
         */
        const val NONE = 0;
    }

    /**
     * Offset given to every pen image except the selected one; the cast requires the callback to
     * be a View.
     */
    val penTranslationY = (itemMenuCallback as View).resources.getDimensionPixelSize(R.dimen.bottom_pen_menu_pen_translation).toFloat()

    /**
     * A title is shown only when support_v6_p1_features is false; resources come from the Koin
     * global context.
     */
    private val titleResId = if (!GlobalContext.get().get<Context>().resources.getBoolean(R.bool.support_v6_p1_features)) {
        R.string.tip_bottom_item_pen
    }
    else {
        NONE
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_renderer_icon
    }

    override fun getMode(): EditMode {
        return EditMode.DRAW
    }

    override fun getTitleResId(): Int {
        return titleResId
    }

    override fun createView(context: Context, parent: FrameLayout): View {
        val view = AppContainer.inflate(context, R.layout.bottom_menu_pen, parent, false)

        val sizeSeekBar = view.findViewById<SeekBar>(R.id.size_seek_bar)
        penMenuState.let {
            sizeSeekBar.min = 0
            // The range is 0..maxSize, so seek bar progress equals renderer size with no scaling.
            sizeSeekBar.max = it.maxSize
        }
        sizeSeekBar.seekBarChangedListener(PenSelectionLambda(this, view))
        // Minus and plus buttons share one listener class and differ only by kind 2 and 3.
        view.findViewById<View>(R.id.size_less).setOnClickListener(SeekBarStepListener(sizeSeekBar, 2))
        view.findViewById<View>(R.id.size_add).setOnClickListener(SeekBarStepListener(sizeSeekBar, 3))

        val colorPalette = view.findViewById<HorizontalColorPalette>(R.id.color_palette)
        colorPalette.setOnColorClickedListener(PenColorSelectedLambda(this, view))

        val penContainer = view.findViewById<ViewGroup>(R.id.pen_container)
        pens.forEach {
            val penItemView = AppContainer.inflate(context, R.layout.bottom_menu_pen_item, penContainer, false)
            penContainer.addView(penItemView)

            // This tag is how onViewBound and the color and size handlers find the view for the
            // selected pen.
            penItemView.setTag(R.id.tag_pen_menu_pen_type, it.type)

            val lottieAnimationView = penItemView.findViewById<LottieAnimationView>(R.id.stroke)
            lottieAnimationView.bindPen(it, 1f, penMenuState.currentColor().color)

            penItemView.findViewById<ImageView>(R.id.pen).setImageResource(it.penImage)
            // The listener gets the seek bar, palette and container so a pen click can reach all
            // three.
            penItemView.setOnClickListener(ActionClickListener(this, sizeSeekBar, colorPalette, penContainer, 2))
        }

        return view
    }

    override fun bindIcon(iconView: View) {
        val rendererIconView = iconView as RendererIcon
        rendererIconView.setImageResource(iconResId)
        rendererIconView.setRendererColor(iconColor)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            penMenuState.let {
                it.onRendererChanged?.invoke(it.getRenderer(it.selectedPenType))
            }
        }
    }

    override fun onViewBound(view: View) {
        val penContainer = view.findViewById<ViewGroup>(R.id.pen_container)
        penContainer.children.forEach {
            // The tag set in createView is read back as Long and compared with selectedPenType.
            val isSelected = (it.getTag(R.id.tag_pen_menu_pen_type) as Long) == penMenuState.selectedPenType

            // The selected pen sits at offset 0; every other pen is shifted by penTranslationY.
            it.findViewById<View>(R.id.pen).translationY = if (isSelected) 0f else penTranslationY

            val strokeImageView = it.findViewById<LottieAnimationView>(R.id.stroke)!!
            strokeImageView.visibility = if (isSelected) View.VISIBLE else View.GONE

            // Float division gives a fraction, e.g. size 10 with maxSize 40 sets progress 0.25.
            strokeImageView.progress = penMenuState.getRenderer(penMenuState.selectedPenType).size.toFloat() / penMenuState.maxSize
        }

        val sizeSeekBar = view.findViewById<SeekBar>(R.id.size_seek_bar)
        sizeSeekBar.progress = penMenuState.getRenderer(penMenuState.selectedPenType).size

        val colorPalette = view.findViewById<HorizontalColorPalette>(R.id.color_palette)!!
        // The palette is switched to the dark or light paper mode before the current color is
        // selected.
        colorPalette.applyPaperMode(penMenuState.paperStyle.isDark)
        colorPalette.setSelectedColor(penMenuState.currentColor())
    }
}
