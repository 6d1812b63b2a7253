/*
 * Spaces the items of a horizontal paper list: each item gets the gap on its right, and the first
 * item also gets it on its left, so both ends and every gap between items get the same space.
 */
package app.paper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.motorola.stylus.R;

public final class PaperSpacingDecoration extends RecyclerView.ItemDecoration {
    public final float itemGap;
    public final RecyclerView recyclerView;

    public PaperSpacingDecoration(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.itemGap = recyclerView.getResources().getDimension(R.dimen.setting_paper_item_gap);
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        // Example with a 12.6px gap: the int cast truncates to 12, giving 12|A|12|B|12. Without a
        // layout manager, every item is treated as non-first and gets only the right gap.
        if (layoutManager == null || layoutManager.getPosition(view) != 0) {
            rect.right = (int) this.itemGap;
        } else {
            rect.left = (int) this.itemGap;
            rect.right = (int) this.itemGap;
        }
    }
}
