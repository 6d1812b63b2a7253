package floatingview

import android.view.View
import android.widget.TextView
import app.recycler.AnimatorHostBase
import com.lenovo.lr.lrdda.R
import com.motorola.stylus.floatingview.BubbleTextView

internal class FloatMenuViewHolder(view: View) : AnimatorHostBase(view) {
    public val iconView: BubbleTextView = view.findViewById<View>(R.id.icon) as BubbleTextView
    /**
     * The two ids come from different R classes, so each layout must define both of them.
     */
    public val labelView: TextView = view.findViewById<View>(com.motorola.stylus.R.id.labelView) as TextView
}
