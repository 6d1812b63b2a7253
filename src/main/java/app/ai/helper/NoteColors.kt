/*
 * Picks colours for note cards: mapCategoryColor turns one of six picked category colours into its
 * card colour, and getNoteColor picks a card colour by category id. Both fall back to a fixed
 * colour for input they don't know.
 */
package app.ai.helper

import android.content.Context
import com.motorola.stylus.R

/**
 * The colours of note cards: a category's card colour from the colour the user picked for it, and
 * the card colour of the fixed categories.
 */
object NoteColors {
    @JvmStatic
    fun mapCategoryColor(context: Context, color: Int): Int {
        var categoryColor = color
        // A colour of 0 is read as custom_category_color_3, so it ends as sapling, the same as a
        // colour that matches no branch.
        if (categoryColor == 0) {
            categoryColor = context.getColor(R.color.custom_category_color_3)
        }
        return when (categoryColor) {
            context.getColor(R.color.custom_category_color_1) -> context.getColor(R.color.whale)
            context.getColor(R.color.custom_category_color_2) -> context.getColor(R.color.wisteria)
            context.getColor(R.color.custom_category_color_3) -> context.getColor(R.color.sapling)
            context.getColor(R.color.custom_category_color_4) -> context.getColor(R.color.bambo)
            context.getColor(R.color.custom_category_color_5) -> context.getColor(R.color.peach)
            context.getColor(R.color.custom_category_color_6) -> context.getColor(R.color.amber)
            else -> context.getColor(R.color.sapling)
        }
    }

    @JvmStatic
    fun getNoteColor(context: Context, categoryId: Long): Int {
        // Id -99 and every id not listed here share the default item background; only -98, -97 and
        // -96 get their own colours.
        return when (categoryId) {
            -99L -> context.getColor(R.color.default_note_item_background)
            -98L -> context.getColor(R.color.bambo)
            -97L -> context.getColor(R.color.amber)
            -96L -> context.getColor(R.color.whale)
            else -> context.getColor(R.color.default_note_item_background)
        }
    }
}
