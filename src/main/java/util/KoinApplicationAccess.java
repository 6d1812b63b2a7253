package util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the app's strings.
 */
public final class KoinApplicationAccess {
    private KoinApplicationAccess() {
    }

    /** A toast of the string resId, long when longDuration; mask is the callers' default-argument mask. */
    public static Toast makeToast(Context context, int resId, boolean longDuration, int mask) {
        // Only longDuration picks the length, LENGTH_LONG or LENGTH_SHORT.
        return Toast.makeText(context, resId, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
