/*
 * Drives the note manager's navigation drawer. It has a RecyclerView of categories fed from
 * CategoryRepository's change flow, two fixed rows for the categories fetched with ids -100 and
 * -99, and four menu rows. It must be constructed after the activity's layout is inflated, because
 * the constructor and init look up drawer views at once. Selection is shown by recolouring each
 * row's name, count and highlight views. refreshSelection walks the fixed rows and every bound
 * list row, so only rows whose category id matches stay highlighted.
 */
package app.notes

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.stylus.CategoryRepository
import app.sync2.ContextWrapperHolder
import com.motorola.stylus.R
import com.motorola.stylus.manager.NoteManagerActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.context.GlobalContext

class NavDrawerController(@JvmField val activity: NoteManagerActivity, val callbacks: NoteSpacingProvider) {
   /**
    * Resolved from Koin on first use; SYNCHRONIZED mode makes concurrent first access yield a
    * single instance.
    */
   private val viewModel: Lazy<CategoryRepository> =
      GlobalContext.get().inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
   @JvmField val categories: ArrayList<Category> = ArrayList()
   @JvmField val adapter: CategoryAdapter = CategoryAdapter(this)
   /**
    * Starts at -100, the same id passed to getCategory for allNotesCategory.
    */
   @JvmField var selectedCategoryId: Int = -100
   @JvmField var allNotesCategory: Category? = getViewModel().getCategory(-100L)
   @JvmField var uncategorizedCategory: Category? = getViewModel().getCategory(-99L)
   @JvmField val allNotesHolder: CategoryViewHolder = CategoryViewHolder(this, activity.findViewById(R.id.drawer_all_notes))
   @JvmField val uncategorizedHolder: CategoryViewHolder =
      CategoryViewHolder(this, activity.findViewById(R.id.drawer_uncategoried))
   private val recyclerView: Lazy<RecyclerView> = lazy {
      activity.findViewById<RecyclerView>(R.id.drawer_category_list)
   }

   init {
      val recycler = recyclerView.value
      recycler.layoutManager = LinearLayoutManager(activity)
      recycler.adapter = adapter
      recycler.setChildDrawingOrderCallback(RecyclerChildDrawCallback(recycler, 0))
      // The integer given to each CategoryMenuClickListener, 0 to 3, tells the four menu rows
      // apart.
      activity.findViewById<View>(R.id.drawer_add_category).setOnClickListener(CategoryMenuClickListener(this, 0))
      activity.findViewById<View>(R.id.drawer_edit_layout).setOnClickListener(CategoryMenuClickListener(this, 1))
      activity.findViewById<View>(R.id.drawer_play_tutorial).setOnClickListener(CategoryMenuClickListener(this, 2))
      activity.findViewById<View>(R.id.drawer_settings).setOnClickListener(CategoryMenuClickListener(this, 3))
      // Category list emissions are handed to CategoryListCollector only while the activity is at
      // least STARTED.
      getViewModel().changes
         .flowWithLifecycle(activity.lifecycle)
         .onEach(CategoryListCollector(this, null) as suspend (List<Category>) -> Unit)
         .launchIn(activity.lifecycleScope)
   }

   fun getViewModel(): CategoryRepository {
      return viewModel.value
   }

   fun applySelection(view: View, selected: Boolean) {
      val source: Any = activity
      val context: Context = when (source) {
         is ContextWrapperHolder -> source.baseContext
         is View -> source.context
         is androidx.fragment.app.Fragment -> source.requireContext()
         is Fragment -> source.context
         is Activity -> source
         else -> source as Context
      }

      // Selected rows use nav_menu_edit_text_color for name, count and highlight. Unselected rows
      // get nav_menu_item_color and an INVISIBLE highlight, which keeps its layout space.
      val color = context.resources.getColor(
         if (selected) R.color.nav_menu_edit_text_color else R.color.nav_menu_item_color,
         context.theme
      )
      val nameView = view.findViewById<TextView>(R.id.name)
      val countView = view.findViewById<TextView>(R.id.count)
      val highlightView = view.findViewById<View>(R.id.highlight)
      nameView.setTextColor(color)
      countView.setTextColor(color)
      highlightView.setBackgroundColor(color)
      highlightView.visibility = if (selected) View.VISIBLE else View.INVISIBLE
   }

   fun refreshSelection(categoryId: Long) {
      val allNotes = allNotesCategory
      // A fixed row compares against its own category's id; if that category lookup returned null,
      // the row is shown unselected.
      applySelection(allNotesHolder.itemView, allNotes != null && categoryId == allNotes.categoryId)
      val uncategorized = uncategorizedCategory
      applySelection(uncategorizedHolder.itemView, uncategorized != null && categoryId == uncategorized.categoryId)

      for (category in getViewModel().getCategoryList()) {
         // List rows are found using category.type as the item id; rows with no bound holder
         // return null and are skipped.
         val holder = recyclerView.value.findViewHolderForItemId(category.type)
         if (holder != null) {
            applySelection(holder.itemView, category.categoryId == categoryId)
         }
      }
   }
}
