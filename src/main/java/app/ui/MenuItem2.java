package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One panel of an editor's bottom menu (note.menu.BottomMenuContainer shows one at a time): the
 * view it builds and binds each time it shows, and whether a touch outside it closes it.
 */
public interface MenuItem2 {
    /**
     * This is called again after a cache eviction, so return a newly built view each time.
     */
    View createView(Context context, FrameLayout parent);

    default void onViewBound(View view) {
    }

    default void onAttached(MenuItem2 parent) {
    }

    default void onVisibilityChanged(boolean visible) {
    }

    default boolean isExpandable() {
        return false;
    }

    /**
     * By default a touch outside the panel closes it.
     */
    default boolean isCancelable() {
        return true;
    }
}
