/*
 * Shared base for note settings screens. It loads preferences from a subclass-supplied XML
 * resource and routes clicks and bindings through overridable hooks keyed by preference key. It
 * also tracks window size, orientation and multi-window state so an open dialog can be resized.
 * onCreate snapshots the configuration and measures the window, and onConfigurationChanged
 * compares the new configuration with that snapshot, re-measures, applies getDialogSize to the
 * dialog window and stores a fresh snapshot. onResume walks prefKeys to bind each listed
 * preference and attach a change listener.
 */
package com.motorola.stylus.settings.activity;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import listener.MultiplexCallback;
import androidx.appcompat.app.AlertDialog;
import app.floatingmenu.SettingsHostActivity;
import app.checklist3.ViewLambda;

import com.google.android.material.appbar.AppBarLayout;
import com.motorola.stylus.settings.MultiProcessPreferenceFragment;
import com.motorola.stylus.settings.preference.NotePreference;
import com.motorola.stylus.settings.preference.NoteSwitchPreference;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class BaseSettingsFragment extends MultiProcessPreferenceFragment {
    /**
     * Dialog that onConfigurationChanged resizes; while it is null, nothing is resized.
     */
    public AlertDialog dialog;
    public final boolean hasListContainer = true;
    /**
     * Copy of the configuration last seen, used as the baseline for Configuration.diff and
     * replaced after every change.
     */
    public Configuration lastConfig;
    public boolean isInMultiWindow;
    public boolean isLandscape;
    public int windowHeight;
    public int windowWidth;
    public static final int DEFAULT_LAYOUT_MODE = 0;

    /**
     * Computed once, on the first getHostActivity call, which casts the value to
     * SettingsHostActivity.
     */
    public final Lazy hostActivity = LazyKt.lazy(new ViewLambda(15, this));

    /**
     * Keys of preferences that onResume binds and hooks up; a key with no matching preference is
     * skipped.
     */
    public final ArrayList prefKeys = new ArrayList();

    /**
     * Returns {width, height} in pixels, and a width of -2 is WRAP_CONTENT, used in portrait.
     * Example: multi-window landscape with a 2000x1000 window gives {1800, 860}, and full-screen
     * portrait with height 2000 gives {-2, 1300}.
     */
    public final int[] getDialogSize() {
        if (this.isInMultiWindow) {
            int i2 = this.isLandscape ? (int) (this.windowWidth * 0.9f) : -2;
            return new int[]{i2, (int) (this.windowHeight * (this.isLandscape ? 0.86f : 0.9f))};
        }
        int i4 = this.isLandscape ? (int) (this.windowWidth * 0.6f) : -2;
        return new int[]{i4, (int) (this.windowHeight * (this.isLandscape ? 0.86f : 0.65f))};
    }

    public final SettingsHostActivity getHostActivity() {
        return (SettingsHostActivity) this.hostActivity.getValue();
    }

    public abstract int getPreferencesResId();

    public boolean onNotePreferenceClick(NotePreference clickedPref, String key) {
        return false;
    }

    public void onBindNotePreference(NotePreference preference, String key) {
    }

    public void onNotePreferenceChanged(NotePreference changedPref, String key, boolean z) {
    }

    /**
     * Must run before getDialogSize, which reads the four fields set here. Orientation 2 is
     * ORIENTATION_LANDSCAPE.
     */
    public final void updateWindowMetrics(Configuration configuration) {
        Rect bounds = getHostActivity().getWindowManager().getCurrentWindowMetrics().getBounds();
        this.windowHeight = bounds.height();
        this.windowWidth = bounds.width();
        this.isLandscape = configuration.orientation == 2;
        this.isInMultiWindow = getHostActivity().isInMultiWindowMode();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Configuration configuration = getResources().getConfiguration();
        // Copied rather than kept by reference, so later changes to the live configuration don't
        // alter the baseline.
        this.lastConfig = new Configuration(configuration);
        updateWindowMetrics(configuration);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so binding is refreshed and listeners are set again each time the
        // screen returns.
        for (String str : (ArrayList<String>) this.prefKeys) {
            NotePreference pref = (NotePreference) findPreference(str);
            if (pref != null) {
                String prefKey = pref.getKey();
                onBindNotePreference(pref, prefKey);
                pref.setOnPreferenceChangeListener(new MultiplexCallback(20, this));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        View listContainer = view.findViewById(android.R.id.list_container);
        // hasListContainer is always true, so only a missing list_container leaves viewGroup null.
        ViewGroup viewGroup = (listContainer == null || !this.hasListContainer) ? null : (ViewGroup) listContainer;
        if (viewGroup != null) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                // A null item animator turns off change animations on the preference list.
                if (childAt instanceof RecyclerView) {
                    ((RecyclerView) childAt).setItemAnimator(null);
                }
            }
        }
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        // Every clicked preference must be a NotePreference, or this cast throws
        // ClassCastException.
        NotePreference notePreference = (NotePreference) preference;
        String prefKey = notePreference.getKey();
        // A subclass returning true takes over the click. Otherwise a switch is toggled here and
        // other NotePreferences get no extra action. Either way true is returned, marking the
        // click handled.
        if (!onNotePreferenceClick(notePreference, prefKey)) {
            if (preference instanceof NoteSwitchPreference) {
                NoteSwitchPreference noteSwitchPreference = (NoteSwitchPreference) preference;
                boolean newState = !noteSwitchPreference.checked;
                // the change listener hears of the new state first, as a two-state preference's own click does
                if (noteSwitchPreference.callChangeListener(newState)) {
                    noteSwitchPreference.setChecked(newState);
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration configuration = this.lastConfig;
        // Screen size or orientation changed
        if ((newConfig.diff(configuration) & 1152) != 0) {
            // Re-measure first, since getDialogSize reads the updated width, height and
            // orientation.
            updateWindowMetrics(newConfig);
            Dialog currentDialog = this.dialog;
            if (currentDialog != null) {
                Window window = currentDialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    WindowManager.LayoutParams layoutParams = attributes;
                    layoutParams.width = getDialogSize()[0];
                    layoutParams.height = getDialogSize()[1];
                    window.setAttributes(layoutParams);
                }
            }
        }
        // Stored whether or not the mask matched, so the next diff compares with this
        // configuration.
        this.lastConfig = new Configuration(newConfig);
        // Expanded without animation on every configuration change, not only on size or
        // orientation changes.
        AppBarLayout appBarLayout = getHostActivity().getAppBarLayout();
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, false);
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String key) {
        super.onCreatePreferences(bundle, key);
        // A 0 resource means the subclass builds its own view, and no preference XML is loaded.
        if (getPreferencesResId() != 0) {
            setPreferencesFromResource(getPreferencesResId(), key);
        }
    }
}
