package app.notes

import com.motorola.stylus.manager.CategoryManagerActivity

/**
 * The edit-category dialog's callback (kind 0, the only one the tree builds): stores the name and
 * colour entered for [category].
 */
class RequestTransform(
    private val activity: CategoryManagerActivity,
    private val kind: Int,
    private val category: Category,
) : (String, Int) -> Unit {
    override fun invoke(name: String, color: Int) {
        // The update goes through the activity's view model, using the category captured when this
        // callback was built.
        activity.getViewModel().updateCategory(category, name, color)
    }
}
