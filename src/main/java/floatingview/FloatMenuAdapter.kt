/*
 * Binds shortcut items into icon views for the floating menu, and treats the last position as a
 * distinct item with its own view type, icon size and extra padding. onCreateViewHolder picks a
 * layout from showLabels and the view type. onBindViewHolder sizes the icon and the whole row from
 * host measurements and orientation, then wires click and long-click listeners to the host.
 */
package floatingview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.clicks2.ActionClickListener
import com.motorola.stylus.R
import shortcut.ShortcutItem

/** An adapter that takes shortcuts and displays them within [FloatingMenu]. */
public class FloatMenuAdapter(private val host: FloatingMenu) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    public var items: List<ShortcutItem> = emptyList()
    public var showLabels: Boolean = false

    override fun getItemCount(): Int = items.size

    /**
     * Only the final index gets type 1; for example, with 4 items index 3 is 1 and indexes 0 to 2
     * are 0.
     */
    override fun getItemViewType(index: Int): Int = if (index != (items.size - 1)) 0 else 1

    override fun onBindViewHolder(host: RecyclerView.ViewHolder, position: Int) {
        val holder = host as FloatMenuViewHolder
        // Regular items use host.menuWidth as a square size, while the last item uses
        // settingIconSize.
        val size = if (position != (items.size - 1)) this.host.menuWidth else this.host.settingIconSize
        holder.iconView.setIconSize(size)
        holder.iconView.setItemInfo(items.get(position))
        holder.iconView.setIcon(items.get(position).loadIcon(this.host.context))
        // Inflating with a parent gives the item layout params, so this throw is reached only if
        // they were cleared.
        val layoutParams = holder.iconView.layoutParams ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        layoutParams.width = size
        layoutParams.height = size
        holder.iconView.layoutParams = layoutParams
        // The last item never shows a label, even when showLabels is true.
        if (showLabels && position != (items.size - 1)) {
            val item = items.get(position)
            val context = this.host.context
            val _label = item.getLabel2(context)
            holder.labelView.setText(_label)
        }
        val view = holder.itemView
        val layoutParams2 = view.layoutParams ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        val orientation = this.host.isPortrait()
        val paddingSize = this.host.settingIconPadding
        val paddingFlag = position == (items.size - 1)
        if (orientation) {
            layoutParams2.width = -1
            // Portrait fills the width and sets the height, and landscape swaps the axes. For
            // example, size 48 and padding 8 make the last row 64 along the list axis and the
            // others 48.
            layoutParams2.height = size + (if (paddingFlag) paddingSize * 2 else 0)
        } else {
            layoutParams2.width = size + (if (paddingFlag) paddingSize * 2 else 0)
            layoutParams2.height = -1
        }
        view.layoutParams = layoutParams2
        val host = this.host
        view.setOnClickListener(ActionClickListener(holder, 6, host))
        val host2 = this.host
        view.setOnLongClickListener(LongClickListener(host2))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutResId = if (showLabels) {
            // Without labels every view type shares one layout; with labels the last item uses the
            // centered layout.
            if (viewType == 1) R.layout.float_menu_setting_icon_centered else R.layout.float_menu_setting_icon_with_label
        } else {
            R.layout.float_menu_setting_icon
        }
        val context = parent.getContext()
        val view = LayoutInflater.from(context).inflate(layoutResId, parent, false)
        return FloatMenuViewHolder(view)
    }
}
