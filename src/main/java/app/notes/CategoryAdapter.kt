package app.notes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.motorola.stylus.R
import eldavan.NoteManagerMenuHelper

/**
 * The category rows of the navigation drawer ([NavDrawerController]) and of the tabs' category
 * drop-down ([NoteManagerMenuHelper]). A row's id is its category's type, by which the owners find
 * the bound rows again to restyle the selection.
 */
class CategoryAdapter private constructor(
    private val drawer: NavDrawerController?,
    private val menu: NoteManagerMenuHelper?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    constructor(drawer: NavDrawerController) : this(drawer, null)

    constructor(menu: NoteManagerMenuHelper) : this(null, menu)

    init {
        setHasStableIds(true)
    }

    private val categories: List<Category> get() = drawer?.categories ?: menu!!.items

    override fun getItemCount(): Int = categories.size

    override fun getItemId(position: Int): Long = categories[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.category_item, parent, false)
        return if (drawer != null) CategoryViewHolder(drawer, view) else eldavan.CategoryViewHolder(menu, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = categories[position]
        when (holder) {
            is CategoryViewHolder -> holder.bind(category)
            is eldavan.CategoryViewHolder -> holder.bind(category)
        }
    }

    /** The whole list changed. */
    fun notifyChanged() = notifyDataSetChanged()
}
