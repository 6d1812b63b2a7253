package app.settings;

import android.content.Context;
import android.content.res.Resources;
import android.os.VibrationEffect;
import android.util.TypedValue;

import java.util.Locale;

/**
 * Screen measures and the app's one haptic effect.
 */
public final class DimensionUtils {
    /** The short click the app plays on pen insert, snaps and drags. */
    public static final VibrationEffect vibrationEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
    public static final VibrationEffect VIBRATION_EFFECT = vibrationEffect;

    private DimensionUtils() {
    }

    public static VibrationEffect getVibrationEffect() {
        return vibrationEffect;
    }

    public static int dpToPx(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** A dimension already read in pixels, rounded to whole pixels. */
    public static int toPx(float px, Context context) {
        // context is unused; halves round up, e.g. 2.5 to 3.
        return Math.round(px);
    }

    public static int getNavBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Without that platform resource the height is 0.
        return id != 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static boolean isLargeScreen(Context context) {
        // Smallest width holds in either orientation, so rotating never changes the answer.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A duration in seconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(long seconds) {
        if (seconds >= 3600L) {
            // e.g. 3725 s gives 1:02:05 and 125 s gives 2:05.
            return String.format(Locale.getDefault(), "%d:%02d:%02d", seconds / 3600L, (seconds / 60L) % 60L, seconds % 60L);
        }
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60L, seconds % 60L);
    }
}
