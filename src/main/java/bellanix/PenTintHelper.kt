package bellanix

import com.motorola.stylus.R

/** The pen button's tint colours, selected or not, in the light and the dark theme. */
class PenTintHelper {
    /**
     * Colour resource ids, not colour values; each needs a context to resolve.
     */
    val selectedLight = R.color.sti_pen_selected_light
    val unselectedLight = R.color.sti_pen_unselected_light
    val selectedDark = R.color.sti_pen_selected_dark
    val unselectedDark = R.color.sti_pen_unselected_dark
}
