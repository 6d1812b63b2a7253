package util;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

/**
 * Runs another input filter; a filter that throws keeps the typed text as it is instead of
 * crashing the editor.
 */
public final class SafeInputFilter implements InputFilter {
    public final InputFilter filter;

    public SafeInputFilter(InputFilter filter) {
        this.filter = filter;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Only runtime exceptions are caught; errors still propagate.
            return filter.filter(source, start, end, dest, dstart, dend);
        } catch (RuntimeException e) {
            Log.w("SafeInputFilter", "filter failed", e);
            // Null tells the text view to keep the typed text unchanged.
            return null;
        }
    }
}
