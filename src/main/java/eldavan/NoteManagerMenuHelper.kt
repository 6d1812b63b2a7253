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
import util.inflate

class NoteManagerMenuHelper(
    private val activity: NoteManagerActivity,
    private val host: NoteManagerHost
) {
    /**
     * Resolved from the global Koin context on first access, so Koin must be started before this
     * is read.
     */
    private val viewModel: CategoryRepository by GlobalContext.get().inject()
    private val categories = ArrayList<Category>()
    private val adapter = CategoryAdapter(this)
    /**
     * Lazy because popupContentView is declared further down and is not yet assigned when the
     * property initializers run.
     */
    private val listView: RecyclerView by lazy(LazyThreadSafetyMode.NONE) {
        popupContentView.findViewById<RecyclerView>(R.id.drawer_category_list)
    }
    /**
     * Read once at construction; later changes to these categories are not picked up.
     */
    private var _allCategory: Category? = viewModel.getCategory(-100L)
    private var _uncategorizedCategory: Category? = viewModel.getCategory(-99L)
    private val popupContentView = inflate(activity, R.layout.main_category_popup)
    private val allNotesItem = CategoryViewHolder(
        this,
        popupContentView.findViewById(R.id.drawer_all_notes)
    )
    private val uncategorizedItem = CategoryViewHolder(
        this,
        popupContentView.findViewById(R.id.drawer_uncategorized)
    )
    /**
     * Starts at -100, the type used for the all-notes category.
     */
    private var _currentCategoryId: Int = -100

    init {
        listView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@NoteManagerMenuHelper.adapter
            // The adapter's stable item ids let findViewHolderForItemId below locate rows.
            setChildDrawingOrderCallback(RecyclerChildDrawCallback(this, 1))
        }
        popupContentView.findViewById<View>(R.id.drawer_add_category)
            .setOnClickListener(MenuClickListener(this, 0))
        popupContentView.findViewById<View>(R.id.drawer_edit_layout)
            .setOnClickListener(MenuClickListener(this, 1))
        viewModel.categoryFlow
            .flowWithLifecycle(activity.lifecycle)
            .onEach { list ->
                // The "all notes" and "uncategorized" entries have their own fixed items
                categories.clear()
                // Filters out types -100 and -99 so they are not listed twice next to their fixed
                // items.
                categories.addAll(list.filterNot(SpecialNoteFilter))
                // The whole list is replaced, so a full refresh is used instead of item-level
                // notifications.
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

    /**
     * Restyles the two fixed items and every visible list row. Rows without a bound view holder
     * are skipped, so they keep their old style until restyled.
     */
    fun setSelectedCategory(categoryId: Long) {
        val holder = listView.findViewHolderForItemId(categoryId)
        val view = holder?.itemView
        Log.d("NoteManagerMenuHelperV6", "setSelectedCategory  $categoryId ${view?.height}")
        val allCategory = _allCategory
        setSelectedStyle(allNotesItem.itemView, allCategory != null && categoryId == allCategory.categoryId)
        val uncategorizedCategory = _uncategorizedCategory
        setSelectedStyle(
            uncategorizedItem.itemView,
            uncategorizedCategory != null && categoryId == uncategorizedCategory.categoryId
        )
        val categories = viewModel.getCategoryList()
        for (item in categories) {
            // The lookup is keyed by item.type while selection is compared against categoryId.
            val holder2 = listView.findViewHolderForItemId(item.type)
            if (holder2 != null) {
                val categoryId2 = item.categoryId
                val selected = categoryId2 == categoryId
                setSelectedStyle(holder2.itemView, selected)
            }
        }
    }
}
