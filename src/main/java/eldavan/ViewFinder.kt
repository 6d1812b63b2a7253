/*
 * Returns one view picked by the index fixed at construction, cast to its widget type. Index 2
 * searches the activity for the bottom navigation bar, 0, 1 and 3 to 5 search the owner's
 * rootView, and any other index gives the toolbar.
 */
package eldavan

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.motorola.stylus.R
import com.google.android.material.appbar.CollapsingToolbarLayout

class ViewFinder(
    private val owner: EldaVan,
    private val index: Int
) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        // A missing view yields null; a view of another type throws ClassCastException.
        0 -> owner.rootView.findViewById<View>(R.id.appbar_layout) as AppBarLayout?
        1 -> owner.rootView.findViewById<View>(R.id.arrow_down) as ImageView?
        2 -> owner.activity.findViewById<View>(R.id.bottom_navigation) as BottomNavigationView?
        3 -> owner.rootView.findViewById<View>(R.id.clickable_layout) as LinearLayout?
        4 -> owner.rootView.findViewById<View>(R.id.collapsing_toolbar) as CollapsingToolbarLayout?
        5 -> owner.rootView.findViewById<View>(R.id.title_text) as TextView?
        else -> owner.rootView.findViewById<View>(R.id.toolbar) as Toolbar?
    }
}
