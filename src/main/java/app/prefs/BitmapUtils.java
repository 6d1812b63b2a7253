package app.prefs;

import android.os.Bundle;

/**
 * Base of MultiProcessPrefs' two back-ends: one call into SpProvider by method name, key and
 * extras, answered with the provider's result bundle (or null).
 */
public abstract class BitmapUtils {
    /**
     * A null answer means the provider gave no result bundle.
     */
    public abstract Bundle callProvider(String api, String key, Bundle extras);
}
