/*
 * Which constructor ran sets the adapter's mode for its whole life. A non-null tutorialPages turns
 * every method to the tutorial pages, with each page's position as its id. Otherwise rows come
 * from whichever owner is set, checked in the order drawer, menu, manager. That owner's list is
 * read again on each call, so a change to it appears once notifyChanged rebinds the rows.
 */
package app.notes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.motorola.stylus.R
import com.motorola.stylus.manager.CategoryManagerActivity
import com.motorola.stylus.stylus.StylusActionTutorialActivity
import eldavan.NoteManagerMenuHelper
import onboarding.Page

/**
 * The category rows of the navigation drawer ([NavDrawerController]), of the tabs' category
 * drop-down ([NoteManagerMenuHelper]) and of the category manager ([CategoryManagerActivity],
 * kind 0: each row edits or deletes its category). A row's id is its category's type, by which the
 * owners find the bound rows again to restyle the selection. The same adapter pages the stylus
 * action tutorial's dialog ([StylusActionTutorialActivity]): the stylus tips' pages.
 */
class CategoryAdapter private constructor(
    private val drawer: NavDrawerController?,
    private val menu: NoteManagerMenuHelper?,
    private val manager: CategoryManagerActivity?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    constructor(drawer: NavDrawerController) : this(drawer, null, null)

    constructor(menu: NoteManagerMenuHelper) : this(null, menu, null)

    constructor(manager: CategoryManagerActivity, kind: Int) : this(null, null, manager)

    constructor(tutorial: StylusActionTutorialActivity) : this(null, null, null) {
        // Only the Page entries of the tips' pages are kept. This body runs after the property
        // initializer below, so that initializer's null does not overwrite the list.
        tutorialPages = app.core.AppContainer.tipsSetting(true, false).pages.filterIsInstance<Page>()
    }

    private var tutorialPages: List<Page>? = null

    init {
        // Stable ids let RecyclerView keep rows across notifyChanged. In category mode this holds
        // only if no two categories in the list share a type.
        setHasStableIds(true)
    }

    /**
     * In tutorial mode all three owners are null, so manager!! would throw. The getter is
     * therefore read only when tutorialPages is null.
     */
    @Suppress("UNCHECKED_CAST")
    private val categories: List<Category>
        get() = drawer?.categories ?: menu?.items ?: (manager!!.categories as List<Category>)

    override fun getItemCount(): Int = tutorialPages?.size ?: categories.size

    override fun getItemId(position: Int): Long = if (tutorialPages != null) position.toLong() else categories[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (tutorialPages != null) {
            val page = LayoutInflater.from(parent.context).inflate(R.layout.item_charge_step, parent, false)
            return object : RecyclerView.ViewHolder(page) {}
        }
        if (manager != null) {
            val row = LayoutInflater.from(parent.context).inflate(R.layout.category_manager_item, parent, false)
            return object : RecyclerView.ViewHolder(row) {}
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.category_item, parent, false)
        // Whether the drawer or the menu is set decides which of the two CategoryViewHolder
        // classes binds the row.
        return if (drawer != null) CategoryViewHolder(drawer, view) else eldavan.CategoryViewHolder(menu, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        tutorialPages?.let { pages ->
            val page = pages[position]
            // A page whose imageRes is 0 leaves the image view as it was.
            if (page.imageRes != 0) holder.itemView.findViewById<ImageView>(R.id.image).setImageResource(page.imageRes)
            holder.itemView.findViewById<TextView>(R.id.title).setText(page.title)
            holder.itemView.findViewById<TextView>(R.id.summary).setText(page.summary)
            return
        }
        val category = categories[position]
        when (holder) {
            is CategoryViewHolder -> holder.bind(category)
            is eldavan.CategoryViewHolder -> holder.bind(category)
            else -> {
                val row = holder.itemView
                row.findViewById<TextView>(R.id.name).text = category.getDisplayName(row.context, false)
                row.findViewById<TextView>(R.id.count).text = category.count.toString()
                // Edit and delete get the same listener class. The order of its constructor
                // arguments, (manager, category) or (category, manager), picks which overload is
                // built.
                row.findViewById<View>(R.id.edit).setOnClickListener(CategoryEditDeleteListener(manager!!, category))
                row.findViewById<View>(R.id.delete).setOnClickListener(CategoryEditDeleteListener(category, manager))
            }
        }
    }

    /** The whole list changed. */
    fun notifyChanged() = notifyDataSetChanged()
}
