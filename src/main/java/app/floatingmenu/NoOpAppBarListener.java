package app.floatingmenu;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Drag callback that lets no drag move the app bar.
 */
public final class NoOpAppBarListener extends AppBarLayout.Behavior.DragCallback {
    @Override
    public final boolean canDrag(AppBarLayout appBarLayout) {
        return false;
    }
}
