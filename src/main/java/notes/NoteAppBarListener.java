package notes;

import com.google.android.material.appbar.AppBarLayout;

public final class NoteAppBarListener extends AppBarLayout.Behavior.DragCallback {
    /**
     * The app bar can't be dragged by itself; it moves only with the list's scrolling.
     */
    @Override
    public boolean canDrag(AppBarLayout appBarLayout) {
        return false;
    }
}
