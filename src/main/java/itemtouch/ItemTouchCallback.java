package itemtouch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper's callback with its checks asked per row: the movement flags of a row, and
 * whether it may be dragged or swiped. A swiped row stays open, showing what lies under it, until
 * the list binds it again.
 */
public abstract class ItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * ItemTouchHelper packs drag directions in bits 16-23 and swipe directions in bits 8-15, so
     * each mask clears one kind only.
     */
    private static final int DRAG_FLAGS = 0xFF0000;
    private static final int SWIPE_FLAGS = 0x00FF00;

    public abstract boolean canDragItem(RecyclerView.ViewHolder viewHolder);

    public abstract boolean canSwipeItem(RecyclerView.ViewHolder viewHolder);

    public abstract int getItemFlags(RecyclerView.ViewHolder viewHolder);

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int flags = getItemFlags(viewHolder);
        // A row that can't be dragged keeps its swipe flags, and the reverse. Clearing both leaves
        // the row fixed.
        if (!canDragItem(viewHolder)) {
            flags &= ~DRAG_FLAGS;
        }
        if (!canSwipeItem(viewHolder)) {
            flags &= ~SWIPE_FLAGS;
        }
        return flags;
    }

    /**
     * The swiped row is neither removed nor restored here.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
