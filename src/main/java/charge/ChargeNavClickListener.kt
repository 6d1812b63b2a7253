package charge

import android.view.View
import androidx.viewpager.widget.ViewPager

/** The charge tutorial's next (0) and back (1) buttons: they turn the pager one page. */
class ChargeNavClickListener(private val pager: ViewPager?, private val direction: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val pager = pager ?: return
        // Any direction but 0 goes back; ViewPager clamps a page out of range.
        pager.currentItem = if (direction == 0) pager.currentItem + 1 else pager.currentItem - 1
    }
}
