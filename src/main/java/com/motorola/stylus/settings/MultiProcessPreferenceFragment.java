/*
 * A base preference fragment that swaps the manager androidx creates for a LazyPrefs instance by
 * writing the private mPreferenceManager field through reflection. Subclasses must call
 * super.onCreatePreferences, which does the swap. The androidx onCreate calls onCreatePreferences,
 * so by the time onCreate here continues, the manager must already be a LazyPrefs, or an
 * IllegalAccessError is thrown.
 */
package com.motorola.stylus.settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import app.settings2.LazyPrefs;

import java.lang.reflect.Field;

public abstract class MultiProcessPreferenceFragment extends PreferenceFragmentCompat {

    // The fragment's own preference manager field, replaced reflectively below
    public static final Field preferenceManagerField;

    static {
        try {
            // If the library has no field with this name, getDeclaredField fails and the class
            // cannot be initialized at all.
            Field declaredField = PreferenceFragmentCompat.class.getDeclaredField("mPreferenceManager");
            declaredField.setAccessible(true);
            preferenceManagerField = declaredField;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate has invoked onCreatePreferences, so a subclass that skipped
        // the super call is caught here.
        if (!(getPreferenceManager() instanceof LazyPrefs)) {
            throw new IllegalAccessError("You must call super.onCreatePreferences first in onCreatePreferences");
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        LazyPrefs preferenceManager = new LazyPrefs(requireContext());
        // The replacement manager is given this fragment as its navigate-to-screen listener, as
        // the fragment's own manager would be.
        preferenceManager.setOnNavigateToScreenListener(this);
        try {
            preferenceManagerField.set(this, preferenceManager);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets checked exceptions pass without a throws clause, and the
        // RuntimeException return type lets callers write throw sneakyThrow(error).
        throw (T) thrown;
    }
}
