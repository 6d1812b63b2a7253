/*
 * Adds a gap before each item of the floating menu's list, on top in portrait and on the left
 * otherwise, sized by itemPaddingBottom.
 */
package floatingview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.notes.k0_2;
import s1.d1_2;
import s1.u1_2;
import s1.y1_2;

public final class SpacingDecoration extends d1_2 {
    public final FloatingMenu owner;

    public SpacingDecoration(FloatingMenu floatingMenu) {
        this.owner = floatingMenu;
    }

    @Override
    public final void f(Rect rect, View view, RecyclerView recyclerView, u1_2 state) {
        int adapterPosition;
        k0_2.s(rect, "outRect");
        k0_2.s(view, "view");
        k0_2.s(recyclerView, "parent");
        k0_2.s(state, "state");
        // The rect is zeroed first, so items that get no gap end with all-zero offsets.
        rect.set(0, 0, 0, 0);
        y1_2 viewHolder = RecyclerView.P(view);
        if (viewHolder != null) {
            adapterPosition = viewHolder.d();
        } else {
            adapterPosition = -1;
        }
        int position = adapterPosition;
        // With lastRotation 5, the item at position 4 gets no gap. A view with no holder counts as
        // position -1 and still gets the gap, unless lastRotation is 0.
        FloatingMenu floatingMenu = this.owner;
        // No spacing after the last item.
        if (position != floatingMenu.lastRotation - 1) {
            if (floatingMenu.isPortrait()) {
                rect.top = floatingMenu.itemPaddingBottom;
            } else {
                rect.left = floatingMenu.itemPaddingBottom;
            }
        }
    }
}
