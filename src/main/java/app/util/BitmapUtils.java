package app.util;

import android.content.Context;

import com.motorola.stylus.note.pdf.DraftPdfView;

/**
 * What the PDF page view does as a layer owner: its context, and the redraws it asks of the note
 * view that holds it.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Context requireContext(DraftPdfView view) {
        return view.getContext();
    }

    /** A layer asks its owner to show it anew: the page view and the note view redraw. */
    public static void pauseOwner(DraftPdfView view) {
        // The page view redraws before the owner pauses; parentOwner must be set, or this throws.
        view.invalidate();
        view.getLayer().parentOwner.pause();
    }

    public static void resumeOwner(DraftPdfView view) {
        // Resuming does not invalidate the page view.
        view.getLayer().parentOwner.resume();
    }
}
