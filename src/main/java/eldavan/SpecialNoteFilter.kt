/*
 * Matches type -100 or -99; the menu drops these from its list.
 */
package eldavan

import app.notes.Category

object SpecialNoteFilter : Function1<Category, Boolean> {
    override fun invoke(category: Category): Boolean =
        category.type == -100L || category.type == -99L
}
