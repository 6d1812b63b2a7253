package app.menu;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One entry in a menu: an action, an icon, and an optional custom view.
 */
public interface MenuEntry {

    void invoke(MenuEntry entry);

    View getIcon();

    View createView(Context context, FrameLayout parent);

    /** Called when the rotate menu has hidden this entry's menu view. */
    default void onMenuHide(View view) {}
}
