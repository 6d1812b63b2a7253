package app.helper;

import android.content.Context;

/** The bottom menu container's helper for its panels' views, on the container's context. */
public final class MenuViewHelper {
    /**
     * The container's context, kept as given for building the panels' views.
     */
    public final Context context;

    public MenuViewHelper(Context context) {
        this.context = context;
    }
}
