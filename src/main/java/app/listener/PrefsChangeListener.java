/*
 * Adapts a one-argument function to the SharedPreferences change callback, so the function sees
 * only the changed key and not the preferences object.
 */
package app.listener;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function1;

/**
 * Hands each changed key of a SharedPreferences to the listener.
 */
public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int kind;
    /**
     * Called with the changed key as its only argument; whatever it returns is ignored.
     */
    public final Function1 listener;

    public PrefsChangeListener(int kind, Function1 listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        this.listener.invoke(key);
    }
}
