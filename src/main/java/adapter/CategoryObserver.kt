package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.motorola.stylus.manager.CategoryManagerActivity

/**
 * Watches the category manager's list ([kind] 3): a category added to it scrolls the manager's page
 * down so that the new row shows.
 */
class CategoryObserver(
    @Suppress("unused") private val kind: Int,
    private val activity: CategoryManagerActivity,
) : RecyclerView.AdapterDataObserver() {
    /**
     * Only insertions scroll the page; removals and changes leave it where it is.
     */
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        val page = activity.nestedScrollView
        // Posting waits until the new row is laid out, so fullScroll reaches the real bottom.
        page.post { page.fullScroll(View.FOCUS_DOWN) }
    }
}
