package app.colorpalette

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.motorola.stylus.note.widget.HorizontalColorPalette

/**
 * The colour picker that the palette's plus cell opened was closed with no colour picked: the
 * palette's selection goes back to the cell selected before, and the plus cell loses its
 * selected look.
 */
class ColorSelectionListener(
    private val oldEntry: ColorCell?,
    private val entry: ColorCell,
    private val boxView: View,
    private val palette: HorizontalColorPalette,
    private val adapter: RecyclerView.Adapter<*>,
    private val view: View,
) : () -> Unit {

    override fun invoke() {
        // Reopening on the same cell changes no selection, so only the selected looks are reset.
        if (oldEntry != entry) {
            palette.selectedEntry = oldEntry
            // Both cells redraw, the one losing the selection and the one getting it back.
            adapter.notifyItemChanged(palette.colors.indexOf(entry))
            adapter.notifyItemChanged(palette.colors.indexOf(oldEntry))
        }
        // These are cleared in every case, since the picker closed whether or not the selection
        // changed.
        boxView.isSelected = false
        view.isSelected = false
    }
}
