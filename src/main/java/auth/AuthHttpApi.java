package auth;

import android.content.Context;
import android.util.TypedValue;

/**
 * Theme lookups of the live message widgets.
 */
public final class AuthHttpApi {
    private AuthHttpApi() {
    }

    /** The colour that the context's theme gives the attribute; 0 when the theme gives none. */
    public static int resolveColorAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        // The attribute is not in the theme: 0.
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        // A resource reference is resolved to its colour; otherwise the attribute's data is the
        // colour itself.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}
