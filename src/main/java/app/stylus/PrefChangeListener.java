/*
 * One shared-preference listener class serving several owners. kind picks the branch, and target
 * is cast to that branch's owner type, so the two must match or the cast throws
 * ClassCastException. Each branch reacts only to its own keys and ignores the rest. Some branches
 * compare keys ignoring case, others exactly.
 */
package app.stylus;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

import app.settings.PreferenceDelegate;
import app.settings2.SettingsPrefs;
import floatingview.FloatingMenu;
import floatingview.StylusAppController;
import floatingview.FloatingViewManager;


import kotlin.jvm.functions.Function1;

public final class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * 0 is BaseNoteActivity, 1 is FloatingMenu, 2 is StylusAppController, and any other value is
     * PreferenceDelegate.
     */
    public final int kind;
    public final Object target;

    public PrefChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                BaseNoteActivity baseNoteActivity = (BaseNoteActivity) target;
                Intrinsics.checkNotNullParameter(baseNoteActivity, "this$0");
                Intrinsics.checkNotNullParameter(sharedPreferences, "<anonymous parameter 0>");
                // The key compare ignores case. The pin item follows only the preference here,
                // with default true when unset.
                if (kotlin.text.StringsKt.equals("settings_pull_out_stylus", str, true)) {
                    boolean visible = SettingsPrefs.getBoolean2("settings_pull_out_stylus", true);
                    baseNoteActivity.pinItem.setVisible(visible);
                    return;
                }
                return;
            case 1:
                FloatingMenu floatingMenu = (FloatingMenu) target;
                int NO_FLAGS = FloatingMenu.NO_FLAGS;
                Intrinsics.checkNotNullParameter(floatingMenu, "this$0");
                Intrinsics.checkNotNullParameter(sharedPreferences, "<anonymous parameter 0>");
                if (kotlin.text.StringsKt.equals("settings_array_shortcut", str, true)) {
                    // The shortcut list is cleared and refilled from SettingsPrefs, so it mirrors
                    // the stored shortcuts with no leftovers before relayout.
                    floatingMenu.getAppInfos().clear();
                    java.util.List shortcuts = SettingsPrefs.getShortcuts();
                    floatingMenu.getAppInfos().addAll(shortcuts);
                    FloatingMenu.relayoutAtAnchor(floatingMenu);
                }
                // A label-setting change needs only a relayout, with no reload of the shortcuts.
                if (kotlin.text.StringsKt.equals("shortcut_panel_label_settings", str, true)) {
                    FloatingMenu.relayoutAtAnchor(floatingMenu);
                }
                // This key is compared exactly, unlike the two case-insensitive checks above. A
                // changed key can match more than one check and trigger more than one relayout.
                if (Intrinsics.areEqual(str, "check_note_is_pinned")) {
                    FloatingMenu.relayoutAtAnchor(floatingMenu);
                    return;
                }
                return;
            case 2:
                StylusAppController stylusAppController = (StylusAppController) target;
                Intrinsics.checkNotNullParameter(stylusAppController, "this$0");
                // Exact compare. The floating views are refreshed with arguments false and true
                // when the pull-out preference changes.
                if (Intrinsics.areEqual("settings_pull_out_stylus", str)) {
                    stylusAppController.getController().updateFloatingViews(false, true);
                    return;
                }
                return;
            // Kinds 3 (BaseFragment) and 4 (NoteManagerActivity) are not built: the home screens
            // hold their own listeners of the pinned note's name.
            default:
                PreferenceDelegate preferenceDelegate = (PreferenceDelegate) target;
                Intrinsics.checkNotNullParameter(preferenceDelegate, "this$0");
                // Only the delegate's own key is handled. The new value is read through its reader
                // with its default, cached in value, and passed to the callback when one is set.
                if (Intrinsics.areEqual(preferenceDelegate.key, str)) {
                    Object read = preferenceDelegate.reader.read(preferenceDelegate.prefs, preferenceDelegate.key, preferenceDelegate.defaultValue);
                    preferenceDelegate.value = read;
                    Function1 function1 = preferenceDelegate.callback;
                    if (function1 != null) {
                        function1.invoke(read);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
