package app.floatingmenu;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Listener whose callback does nothing.
 */
public final class NoOpAppBarListener extends com.google.android.material.appbar.h_2 {
    @Override
    public final void a(AppBarLayout appBarLayout) {
    }
}
