package app.paper

import com.motorola.stylus.R

/**
 * The patterns drawn over a paper's colour, in the order of the paper dialog's pattern views;
 * [key] is the name stored in a paper's string form, [resId] the tile drawn for it.
 */
enum class PaperPattern(val key: String, val resId: Int) {
    /**
     * resId 0 names no resource: NONE has no tile.
     */
    NONE("none", 0),
    LINE("line", R.drawable.paper_pattern_line),
    GRID("grid", R.drawable.paper_pattern_grid),
    DOT("dot", R.drawable.paper_pattern_dot),
}
