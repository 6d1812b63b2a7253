package app.stylus;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

import app.adapter.AdapterBase;
import app.settings.PreferenceDelegate;
import app.settings2.SettingsPrefs;
import floatingview.FloatingMenu;
import floatingview.StylusAppController;
import floatingview.FloatingViewManager;

import com.motorola.stylus.fragment.BaseFragment;
import com.motorola.stylus.manager.NoteManagerActivity;

import kotlin.jvm.functions.Function1;

/**
 * One preference listener for several owners; kind picks both how target is cast and which keys
 * matter.
 */
public final class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int kind;
    public final Object target;

    public PrefChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only the key str is acted on; changes to unrelated keys fall through and do nothing.
     */
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                BaseNoteActivity baseNoteActivity = (BaseNoteActivity) target;
                Intrinsics.checkNotNullParameter(baseNoteActivity, "this$0");
                Intrinsics.checkNotNullParameter(sharedPreferences, "<anonymous parameter 0>");
                // Pin item visibility follows the pull-out-stylus setting, which defaults to true
                // when unset.
                if (mg.k_2.V(true, "settings_pull_out_stylus", str)) {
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
                // The shortcut list is cleared before refilling so removed shortcuts do not
                // linger, then the menu is relaid at its anchor.
                if (mg.k_2.V(true, "settings_array_shortcut", str)) {
                    floatingMenu.appInfos.clear();
                    java.util.List shortcuts = SettingsPrefs.getShortcuts();
                    floatingMenu.appInfos.addAll(shortcuts);
                    FloatingMenu.relayoutAtAnchor(floatingMenu);
                }
                // Label and pin-state changes need only a relayout; the shortcut list is left as
                // is.
                if (mg.k_2.V(true, "shortcut_panel_label_settings", str)) {
                    FloatingMenu.relayoutAtAnchor(floatingMenu);
                }
                if (Intrinsics.areEqual(str, "check_note_is_pinned")) {
                    FloatingMenu.relayoutAtAnchor(floatingMenu);
                    return;
                }
                return;
            case 2:
                StylusAppController stylusAppController = (StylusAppController) target;
                Intrinsics.checkNotNullParameter(stylusAppController, "this$0");
                // Here a null str never matches, and the sharedPreferences argument is never
                // checked for null.
                if (Intrinsics.areEqual("settings_pull_out_stylus", str)) {
                    stylusAppController.getController().updateFloatingViews(false, true);
                    return;
                }
                return;
            case 3:
                BaseFragment baseFragment = (BaseFragment) target;
                int DEFAULT_LOADER_ID = BaseFragment.DEFAULT_LOADER_ID;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                Intrinsics.checkNotNullParameter(sharedPreferences, "<anonymous parameter 0>");
                // Refreshes only when a note is selected; a pinned-name change with no selection
                // is ignored.
                if (mg.k_2.V(true, "pinned_note_name", str) && baseFragment.selectedNote != null) {
                    baseFragment.getNoteController().refresh();
                    return;
                }
                return;
            case 4:
                NoteManagerActivity noteManagerActivity = (NoteManagerActivity) target;
                int DEFAULT_INDEX = NoteManagerActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(noteManagerActivity, "this$0");
                Intrinsics.checkNotNullParameter(sharedPreferences, "<anonymous parameter 0>");
                if (mg.k_2.V(true, "pinned_note_name", str)) {
                    // The adapter may not exist yet; in that case the change is dropped.
                    AdapterBase adapterBase = noteManagerActivity.notesAdapter;
                    if (adapterBase != null) {
                        adapterBase.refresh();
                        return;
                    }
                    return;
                }
                return;
            default:
                PreferenceDelegate preferenceDelegate = (PreferenceDelegate) target;
                Intrinsics.checkNotNullParameter(preferenceDelegate, "this$0");
                // Rereads the stored value through the delegate's reader, so the cached value
                // matches storage before the optional callback sees it.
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
