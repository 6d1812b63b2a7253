/*
 * Keeps a page indicator in step with a ViewPager2 as pages are selected.
 */
package app.settings.widget;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.viewpager2.widget.ViewPager2;

import com.motorola.stylus.settings.widget.ViewPagerIndicatorView;


public final class ViewPagerPageListener extends ViewPager2.OnPageChangeCallback {
    public final ViewPagerIndicatorView indicatorView;
    public final Adapter adapter;
    public final ViewPager2 viewPager;

    public ViewPagerPageListener(ViewPagerIndicatorView indicatorView, ViewPager2 viewPager, Adapter adapter) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        ViewPagerIndicatorView viewPagerIndicatorView = this.indicatorView;
        ViewPager2 viewPager2 = this.viewPager;
        // The index comes from getCurrentItem, not the position argument, and is set only when
        // both pager and adapter are non-null.
        if (viewPager2 != null && this.adapter != null) {
            viewPagerIndicatorView.setCurrentItem(viewPager2.getCurrentItem());
        }
        // The redraw is posted even when the index was not updated; postInvalidate may be called
        // off the UI thread.
        viewPagerIndicatorView.postInvalidate();
    }
}
