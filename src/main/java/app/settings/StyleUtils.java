package app.settings;

import android.content.Context;
import android.view.Display;

/** Looks of views that depend on where they are shown. */
public final class StyleUtils {

    private StyleUtils() {
    }

    /**
     * Whether rows take the card look (dark, rounded): true for a context shown on a display other
     * than the phone's main one, the cover screen that the checklist's "cli" colours are for.
     */
    public static boolean useCardStyle(Context context) {
        Display display;
        try {
            display = context.getDisplay();
        } catch (UnsupportedOperationException e) {
            // A context that is not tied to a display (the application) is on no cover screen.
            return false;
        }
        // A null display counts as the main one.
        return display != null && display.getDisplayId() != Display.DEFAULT_DISPLAY;
    }
}
