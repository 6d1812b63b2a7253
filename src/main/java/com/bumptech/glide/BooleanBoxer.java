package com.bumptech.glide;

import android.content.Context;
import android.os.Build;

/**
 * App helpers that R8 placed in the Glide package.
 */
public final class BooleanBoxer {
    private BooleanBoxer() {
    }

    /**
     * True when the window of this context is drawn edge to edge (an app targeting SDK 35 on an SDK
     * 35 device), so its content must take the system bars' insets itself.
     */
    public static boolean shouldApplyWindowInsets(Context context) {
        // Both checks are needed, because an app with an older target on an SDK 35 device is not
        // drawn edge to edge.
        return Build.VERSION.SDK_INT >= 35 && context.getApplicationInfo().targetSdkVersion >= 35;
    }
}
