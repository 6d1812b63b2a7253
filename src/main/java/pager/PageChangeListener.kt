package pager

import androidx.viewpager.widget.ViewPager

/** A pager's page listener that needs no pixel offset while a page scrolls. */
interface PageChangeListener : ViewPager.OnPageChangeListener {
    fun onPageScrolled(position: Int, positionOffset: Float)

    /**
     * Drops the pixel offset, so implementers override only the two-argument form.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        onPageScrolled(position, positionOffset)
    }
}
