package notes;

import com.google.android.material.appbar.AppBarLayout;

public final class NoteAppBarListener extends com.google.android.material.appbar.h_2 {
    /**
     * Callback left empty; app bar changes are ignored.
     */
    public void a(AppBarLayout appBarLayout) {
    }
}
