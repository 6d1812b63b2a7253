package app.notes;

import android.view.View;

import com.motorola.stylus.note.NoteLayer;

/**
 * View helpers of the note layers: a layer draws into its owner's view, so a change to it redraws
 * that view.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** Redraws the layer's owner view now that the layer has changed. */
    public static void invalidate(NoteLayer layer) {
        // invalidate() must run on the main thread.
        layer.getOwner().getAsView().invalidate();
    }

    /** A change of the layer's state (its selection): its owner view is drawn again on the next frame. */
    public static void requestUpdate(NoteLayer layer) {
        // This may be called from any thread. Requests are merged into one redraw on the next
        // frame.
        layer.getOwner().getAsView().postInvalidateOnAnimation();
    }

    public static void requestFocus(View view) {
        view.requestFocus();
    }
}
