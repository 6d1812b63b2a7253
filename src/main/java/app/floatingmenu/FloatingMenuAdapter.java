/*
 * Drives both grids on the floating menu settings screen from the activity's lists, choosing
 * layout and binding by the mode given at construction. In mode 0 it always shows six slots backed
 * by addedShortcuts, and slots past the list's end are drawn empty. In other modes it shows every
 * entry of appList, with headers as title rows and apps as tappable icons. Icon taps go to
 * AddAppClickListener and remove taps to ActionClickListener; both hold the activity, so they
 * change the same lists read here.
 */
package app.floatingmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.motorola.stylus.R;
import com.motorola.stylus.floatingview.BubbleTextView;
import com.motorola.stylus.settings.activity.FloatingMenuSettingActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.ui.clicks2.ActionClickListener;




import shortcut.NoneAction;
import shortcut.ShortcutHeader;
import shortcut.ShortcutItem;



/** Mode 0 lists the added shortcuts, any other mode lists all available apps and features. */
public final class FloatingMenuAdapter extends RecyclerView.Adapter {
    public final FloatingMenuSettingActivity activity;
    public final int mode;
    public FloatingMenuAdapter(FloatingMenuSettingActivity activitySettings, int mode) {
        super();
        this.mode = mode;
        this.activity = activitySettings;
    }

    @Override
    public int getItemCount() {

         switch(this.mode)
        {
            case 0:
                // Fixed slot count, matching the six-shortcut limit in AddAppClickListener.
                return 6;
            default:
                ArrayList appList = this.activity.appList;
                return appList.size();

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only mode 1 tells headers apart. SpanSizeProvider uses this value as the span, so a
        // header spans 5 columns and an icon spans 1.
        switch(this.mode) {
            case 1:
                ArrayList appList = this.activity.appList;
                if (((ShortcutItem)appList.get(position)) instanceof ShortcutHeader) {
                    return 5;
                }

                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Case 1 and default share the list binding; case 0 falls out of the switch to the slot
        // binding below.
        switch(this.mode) {
            case 1:
            default:
                ViewCacheHolder viewHolder = (ViewCacheHolder)holder;
                ArrayList appList = this.activity.appList;
                ShortcutItem item = (ShortcutItem)appList.get(position);
                if (item instanceof ShortcutHeader) {
                    int idValue;
                    TextView textView = (TextView)viewHolder.findViewCached(android.R.id.title);
                    if (((ShortcutHeader)item).features) {
                        idValue = R.string.features;
                    } else {
                        idValue = R.string.apps;
                    }

                    textView.setText(this.activity.getString(idValue));
                    textView.setTextColor(this.activity.getColor(R.color.onSurface));
                } else {
                    ArrayList appList2 = this.activity.addedShortcuts;
                    // The added state is read at bind time and baked into the listener, so it
                    // stays current only until the lists change without a rebind.
                    boolean added2 = appList2.contains(item);
                    BubbleTextView iconView = (BubbleTextView)viewHolder.findViewCached(R.id.icon);
                    iconView.setIcon(((ShortcutItem) item).loadIcon(this.activity));
                    // Icons that are already added are dimmed to 0.38 alpha.
                    iconView.setAlpha(added2 ? 0.38F : 1.0F);
                    iconView.setOnClickListener(new app.floatingmenu.AddAppClickListener(added2, this.activity, position, viewHolder));
                }

                return;
            case 0:
        }

        EditableAppViewHolder editableHolder = (EditableAppViewHolder)holder;
        ArrayList addedShortcuts = this.activity.addedShortcuts;
        BubbleTextView iconView = editableHolder.iconView;
        View removeView = editableHolder.removeView;

        // For example, with four shortcuts, positions 0 to 3 show them and positions 4 and 5 are
        // drawn as empty slots.
        if (position < addedShortcuts.size()) {
            ShortcutItem item = (ShortcutItem)addedShortcuts.get(position);
            // A "none" placeholder keeps whatever the slot currently shows.
            if (item == null || !Intrinsics.areEqual(NoneAction.INSTANCE, item.getComponentName2())) {

                if (item == null) {
                    iconView.setIcon(null);
                    editableHolder.pinned = false;
                } else {
                    // Marking the slot pinned lets DragCallback drag it and drop onto it.
                    editableHolder.pinned = true;
                    iconView.setIcon(((ShortcutItem) item).loadIcon(this.activity));
                    removeView.setVisibility(0);
                    // The remove listener carries the item itself rather than its position.
                    removeView.setOnClickListener(new ActionClickListener(this.activity, 19, item));
                }
            }

        } else {
            iconView.setIcon(null);
            // Invisible rather than gone, so an empty slot keeps the same layout as a filled one.
            removeView.setVisibility(4);
            editableHolder.pinned = false;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        switch(this.mode) {
            case 1:
            default:
                View itemView;
                // View type 5 arrives only for headers in mode 1.
                if (viewType == 5) {
                    LayoutInflater inflater1 = this.activity.getLayoutInflater();
                    itemView = inflater1.inflate(R.layout.shortcuts_title_category, parent, false);
                    Intrinsics.checkNotNull(itemView);
                } else {
                    LayoutInflater inflater2 = this.activity.getLayoutInflater();
                    itemView = inflater2.inflate(R.layout.all_apps_icon, parent, false);
                    Intrinsics.checkNotNull(itemView);
                }

                return new ViewCacheHolder(itemView);
            case 0:
        }

        // Mode 0 rows use the editable layout, which has a remove button.
        LayoutInflater inflater = this.activity.getLayoutInflater();
        View adapterView = inflater.inflate(R.layout.editable_apps_icon, parent, false);

        Intrinsics.checkNotNull(adapterView);
        return new EditableAppViewHolder(adapterView);
    }


}
