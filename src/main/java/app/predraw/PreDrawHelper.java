package app.predraw;

import android.view.View;

import androidx.core.view.OneShotPreDrawListener;

/** Runs an action once, right before the view's next draw (its layout then known). */
public final class PreDrawHelper {
    private PreDrawHelper() {
    }

    /**
     * The listener removes itself after one run; the returned one can cancel it earlier.
     */
    public static OneShotPreDrawListener addOneShot(View view, Runnable runnable) {
        return OneShotPreDrawListener.add(view, runnable);
    }
}
