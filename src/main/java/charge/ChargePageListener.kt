package charge

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Shows the charge tutorial's buttons for the page on screen: back after the first page, next
 * before the last one, done on the last one.
 */
class ChargePageListener(
    private val pager: ViewPager,
    private val back: View,
    private val next: View,
    private val done: View,
) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        // No adapter counts as one page: last is 0, so only done shows.
        val last = (pager.adapter?.count ?: 1) - 1
        back.visibility = if (position > 0) View.VISIBLE else View.GONE
        next.visibility = if (position < last) View.VISIBLE else View.GONE
        // At or past the last index, done shows instead of next.
        done.visibility = if (position >= last) View.VISIBLE else View.GONE
    }
}
