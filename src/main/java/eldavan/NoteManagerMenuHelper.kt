/*
 * Builds a category popup: a RecyclerView of ordinary categories plus two fixed rows bound to the
 * categories looked up by -100 and -99. Each emission of the repository's change flow refills
 * items, rebinds both fixed rows and refreshes the adapter; the flow is collected only while the
 * activity's lifecycle is at least STARTED. setSelectedCategory highlights rows by swapping their
 * background colors against a category id.
 */
package eldavan

import android.util.Log
import android.view.View
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.motorola.stylus.R
import com.motorola.stylus.manager.NoteManagerActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.notes.Category
import app.notes.CategoryAdapter
import app.notes.RecyclerChildDrawCallback
import org.koin.core.context.GlobalContext
import app.stylus.CategoryRepository
import listener.MultiplexCallback
import app.di.AppContainer.inflate

class NoteManagerMenuHelper(
    @JvmField val activity: NoteManagerActivity,
    @JvmField val host: MultiplexCallback
) {
    /**
     * The container is looked up at construction, but the repository is resolved on first value
     * access, which the property initializers below trigger.
     */
    private val viewModelLazy: Lazy<CategoryRepository> = GlobalContext.get().inject()

    /** The categories' repository, under the name the new-category dialog's handler calls. */
    fun getViewModel(): CategoryRepository = viewModelLazy.value
    /**
     * Holds only ordinary categories; the change handler drops the two special types before
     * adding.
     */
    @JvmField val items = ArrayList<Category>()
    @JvmField val adapter = CategoryAdapter(this)
    /**
     * Lazy because popupView is declared further down and is not yet assigned when the
     * property initializers run.
     */
    val recyclerView: RecyclerView by lazy(LazyThreadSafetyMode.NONE) {
        popupView.findViewById<RecyclerView>(R.id.drawer_category_list)
    }
    /**
     * Read at construction and again with each category list.
     */
    @JvmField var allCategory: Category? = getViewModel().getCategory(-100L)
    @JvmField var uncategorizedCategory: Category? = getViewModel().getCategory(-99L)
    /**
     * Inflated during construction, before init runs, and init is where recyclerView's lazy lookup
     * first reads it.
     */
    @JvmField val popupView = inflate(activity, R.layout.main_category_popup)
    @JvmField val allNotesItem = CategoryViewHolder(
        this,
        popupView.findViewById(R.id.drawer_all_notes)
    )
    @JvmField val uncategorizedItem = CategoryViewHolder(
        this,
        popupView.findViewById(R.id.drawer_uncategorized)
    )
    /**
     * Starts at -100, the value allCategory is looked up by.
     */
    @JvmField var selectedId: Int = -100

    init {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@NoteManagerMenuHelper.adapter
            setChildDrawingOrderCallback(RecyclerChildDrawCallback(this, 1))
        }
        popupView.findViewById<View>(R.id.drawer_add_category)
            .setOnClickListener(ItemClickListener(this, 0))
        popupView.findViewById<View>(R.id.drawer_edit_layout)
            .setOnClickListener(ItemClickListener(this, 1))
        // launchIn ties collection to lifecycleScope, so it stops for good when the activity is
        // destroyed.
        getViewModel().changes
            .flowWithLifecycle(activity.lifecycle)
            .onEach { list ->
                // The "all notes" and "uncategorized" entries have their own fixed items
                items.clear()
                items.addAll(list.filterNot(SpecialNoteFilter))
                allCategory = getViewModel().getCategory(-100L)
                uncategorizedCategory = getViewModel().getCategory(-99L)
                // A null lookup skips the bind, leaving that fixed row with its previous contents.
                allCategory?.let { allNotesItem.bind(it) }
                uncategorizedCategory?.let { uncategorizedItem.bind(it) }
                // A full refresh, since items was replaced wholesale.
                adapter.notifyDataSetChanged()
            }
            .launchIn(activity.lifecycleScope)
    }

    private fun setSelectedStyle(view: View, isSelected: Boolean) {
        val color = activity.resources.getColor(
            if (isSelected) {
                R.color.popup_selected_bg_color
            } else {
                R.color.popup_bg_color
            },
            activity.theme
        )
        view.setBackgroundColor(color)
    }

    fun setSelectedCategory(categoryId: Long) {
        // This holder's view feeds only the log line; its height logs as null when that row is not
        // laid out.
        val holder = recyclerView.findViewHolderForItemId(categoryId)
        val view = holder?.itemView
        Log.d("NoteManagerMenuHelperV6", "setSelectedCategory  $categoryId ${view?.height}")
        // Copied to locals because mutable properties cannot be smart-cast after the null check.
        val allCategory = allCategory
        setSelectedStyle(allNotesItem.itemView, allCategory != null && categoryId == allCategory.categoryId)
        val uncategorizedCategory = uncategorizedCategory
        setSelectedStyle(
            uncategorizedItem.itemView,
            uncategorizedCategory != null && categoryId == uncategorizedCategory.categoryId
        )
        val categories = getViewModel().getCategoryList()
        // Rows are found by each item's type; items with no bound holder, such as rows off screen,
        // are skipped.
        for (item in categories) {
            val holder2 = recyclerView.findViewHolderForItemId(item.type)
            if (holder2 != null) {
                val categoryId2 = item.categoryId
                // For example, with categoryId 5 the bound row whose category id is 5 gets
                // popup_selected_bg_color and every other bound row gets popup_bg_color.
                val selected = categoryId2 == categoryId
                setSelectedStyle(holder2.itemView, selected)
            }
        }
    }
}
