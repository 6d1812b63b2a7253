package app.notes;

import android.graphics.Rect;

import com.motorola.stylus.R;
import com.motorola.stylus.manager.NoteManagerActivity;

import common.AppContainer;
import decoration.ItemOffsetProvider;
import tabs.TabSpacing;

/**
 * Gives the first two tabs a horizontal margin of dp_7 on each side; other positions keep the
 * values already in outRect.
 */
public final class NoteSpacingProvider implements ItemOffsetProvider, TabSpacing {
    public final NoteManagerActivity activity;

    public NoteSpacingProvider(NoteManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getItemOffsets(int position, Rect outRect) {
        int defaultIndex = NoteManagerActivity.DEFAULT_INDEX;
        NoteManagerActivity activity = this.activity;
        KotlinHelpers.checkNotNullParameter(activity, "this$0");
        KotlinHelpers.checkNotNullParameter(outRect, "outRect");
        // Positions 0 and 1 get identical offsets.
        if (position != 0) {
            if (position == 1) {
                outRect.left = (int) AppContainer.getDimension(activity, R.dimen.dp_7);
                outRect.right = (int) AppContainer.getDimension(activity, R.dimen.dp_7);
            }
        } else {
            outRect.left = (int) AppContainer.getDimension(activity, R.dimen.dp_7);
            outRect.right = (int) AppContainer.getDimension(activity, R.dimen.dp_7);
        }
    }
}
