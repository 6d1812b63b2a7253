package app.floatingmenu;

import com.motorola.stylus.settings.activity.FloatingMenuSettingActivity;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Gives each position in the all-apps grid a span size.
 */
public final class SpanSizeProvider extends GridLayoutManager.SpanSizeLookup {
    public final FloatingMenuSettingActivity activity;

    public SpanSizeProvider(FloatingMenuSettingActivity activitySettings) {
        super();
        this.activity = activitySettings;
    }

    /** The item view type doubles as the span size: 5 for headers, 1 for app icons. */
    @Override
    public final int getSpanSize(int position) {
        FloatingMenuAdapter allAppAdapter = this.activity.appListAdapter;
        // Throws if called before appListAdapter is set.
        if (allAppAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appListAdapter");
            throw null;
        }

        // Relies on the view types 5 and 1 also being valid span counts for the grid.
        return allAppAdapter.getItemViewType(position);
    }
}
