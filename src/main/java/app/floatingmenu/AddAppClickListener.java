/*
 * Handles a tap on an icon in the all-apps grid. If the icon is not yet added and fewer than six
 * shortcuts exist, the item is appended to the activity's shortcut list, the list is saved and
 * both grids are refreshed. At six shortcuts, a short snackbar reports the limit instead. An icon
 * that is already added does nothing on tap. FloatingMenuAdapter creates one listener per bind and
 * captures the added flag and list position at that moment.
 */
package app.floatingmenu;

import android.view.View;

import com.motorola.stylus.R;
import com.motorola.stylus.settings.activity.FloatingMenuSettingActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.snackbar.Snackbar;

import androidx.recyclerview.widget.RecyclerView;

public final class AddAppClickListener implements View.OnClickListener {

    public final FloatingMenuSettingActivity activity;
    /**
     * Whether the item was in addedShortcuts when the icon was bound; only a rebind refreshes this
     * value.
     */
    public final boolean added;
    public final ViewCacheHolder holder;
    /**
     * Index into the activity's appList as of binding.
     */
    public final int position;


    public AddAppClickListener(boolean added, FloatingMenuSettingActivity floatingMenuSettingActivity, int position, ViewCacheHolder viewCacheHolder) {
        this.added = added;
        this.activity = floatingMenuSettingActivity;
        this.position = position;
        this.holder = viewCacheHolder;
    }

    @Override
    public final void onClick(View view) {
        FloatingMenuSettingActivity floatingMenuSettingActivity = this.activity;
        Intrinsics.checkNotNullParameter(floatingMenuSettingActivity, "this$0");
        RecyclerView.ViewHolder animatorHostBase = this.holder;
        Intrinsics.checkNotNullParameter(animatorHostBase, "$holder");

        if (!this.added) {
            ArrayList arrayList = floatingMenuSettingActivity.addedShortcuts;

            // Six matches the fixed slot count of the shortcut grid. The same 6 fills the
            // message's format argument, and -1 is Snackbar.LENGTH_SHORT.
            if (arrayList.size() >= 6) {
                View view2 = floatingMenuSettingActivity.mainContent;
                if (view2 != null) {
                    String string = floatingMenuSettingActivity.getString(R.string.toast_shortcuts_full, Integer.valueOf(6));
                    Snackbar.make(view2, string, -1).show();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mainContent");
                    throw null;
                }
            } else {
                arrayList.add(floatingMenuSettingActivity.appList.get(this.position));
                floatingMenuSettingActivity.wasShortcutsEdited = true;
                // The save follows the add. For example, with three shortcuts the list grows to
                // four and slot 3 is refreshed next.
                FloatingMenuSettingActivity.saveShortcuts(floatingMenuSettingActivity);
                RecyclerView.Adapter adapterBase = floatingMenuSettingActivity.shortcutAdapter;
                if (adapterBase != null) {
                    // The new item fills the first free slot of the fixed grid, so that slot changed.
                    adapterBase.notifyItemChanged(arrayList.size() - 1);
                    RecyclerView.Adapter allAppAdapter = floatingMenuSettingActivity.appListAdapter;
                    if (allAppAdapter != null) {
                        // Rebind the tapped icon so it shows as added.
                        allAppAdapter.bindViewHolder(animatorHostBase, animatorHostBase.getAdapterPosition());
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("appListAdapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("shortcutAdapter");
                    throw null;
                }
            }
        }
    }
}
