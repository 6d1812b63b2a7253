package app.notes;

import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * Haptic ticks of the editors' tools.
 */
public final class Haptics {
    private Haptics() {
    }

    /** The tick a ruler gives when its rotation snaps to an angle. */
    public static void performSnapFeedback(View view) {
        // Nothing is felt when the view or the system has haptic feedback turned off.
        view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
    }
}
