/*
 * Holds the icon and label views looked up once per inflated menu item, so binding reuses them.
 */
package floatingview

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.motorola.stylus.R
import com.motorola.stylus.floatingview.BubbleTextView

internal class FloatMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    public val iconView: BubbleTextView = view.findViewById<View>(R.id.icon) as BubbleTextView
    public val labelView: TextView = view.findViewById<View>(R.id.labelView) as TextView
}
