/*
 * The adapter reads items whenever it counts or binds rows, and the constructor makes a vertical
 * RecyclerView over that adapter the popup's content. show then opens the popup as a drop-down of
 * the anchor, with no offset.
 */
package popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import menus.MenuItemData

/**
 * A popup list of menu rows ([items]) shown below [anchor] with [gravity]; clicking a row runs its
 * action and closes the popup.
 */
class PopupMenuWindow(context: Context, private val anchor: View, private val gravity: Int) : PopupWindow(context) {
    var items: List<MenuItemData> = emptyList()

    /**
     * This is declared before init so that it is already built when init hands it to the list.
     */
    val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(CheckedTextView(parent.context).apply {
                setCheckMarkDrawable(android.R.drawable.btn_radio)
                // This is 16 dp in pixels: at density 2.75 it is 44.
                val padding = (16 * parent.resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as CheckedTextView).apply {
                setText(item.titleRes)
                isChecked = item.checked
                // The listener is set again on each bind because a row view is reused for other
                // items.
                setOnClickListener {
                    item.onClick()
                    dismiss()
                }
            }
        }
    }

    init {
        contentView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            // The qualifier is needed because a bare adapter here would be the RecyclerView's own
            // property.
            adapter = this@PopupMenuWindow.adapter
        }
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
    }

    fun show() = showAsDropDown(anchor, 0, 0, gravity)
}
