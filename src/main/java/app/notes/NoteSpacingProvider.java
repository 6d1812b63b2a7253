/*
 * Supplies item offsets for a RecyclerView decoration in the note manager. Positions 0 and 1 get a
 * horizontal inset of the dp_7 dimension on both the left and the right side.
 */
package app.notes;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;

import com.motorola.stylus.R;
import com.motorola.stylus.manager.NoteManagerActivity;

import ext.ContextExtKt;
import decoration.ItemOffsetsCallback;

public final class NoteSpacingProvider implements ItemOffsetsCallback {
    public final NoteManagerActivity activity;

    public NoteSpacingProvider(NoteManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getItemOffsets(int position, Rect outRect) {
        int defaultIndex = NoteManagerActivity.DEFAULT_INDEX;
        NoteManagerActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        // Any position other than 0 or 1 leaves outRect unchanged, keeping whatever offsets it
        // held on entry. The int cast truncates the dimension to whole pixels, so 18.375 becomes
        // 18.
        if (position != 0) {
            if (position == 1) {
                outRect.left = (int) ContextExtKt.dimensionOf(activity, R.dimen.dp_7);
                outRect.right = (int) ContextExtKt.dimensionOf(activity, R.dimen.dp_7);
            }
        } else {
            outRect.left = (int) ContextExtKt.dimensionOf(activity, R.dimen.dp_7);
            outRect.right = (int) ContextExtKt.dimensionOf(activity, R.dimen.dp_7);
        }
    }
}
