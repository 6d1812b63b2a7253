package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time for the account screens: a new message replaces the shown one.
 */
public final class ToastUtil {
    private static Toast toast;

    private ToastUtil() {
    }

    public static void show(Context context, int resId) {
        // Cancelling first keeps one toast at a time, so quick messages do not queue and show one
        // after another.
        cancel();
        toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            // Cleared, so a second cancel does nothing.
            toast = null;
        }
    }

    public static void cancelToast() {
        cancel();
    }

    public static void dismiss() {
        cancel();
    }

    public static void hide() {
        cancel();
    }
}
