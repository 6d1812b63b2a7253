/*
 * Lets the user reorder the shortcut slot grid by dragging. getMovementFlags allows dragging only
 * filled slots and hides their remove button and label while dragging. onMove moves the item
 * within the activity's addedShortcuts and saves at once. clearView undoes the drag styling when
 * the gesture ends. Empty slots get no flags, and onMove refuses them as targets, so a shortcut
 * never moves onto an empty slot.
 */
package app.floatingmenu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.motorola.stylus.floatingview.BubbleTextView;
import com.motorola.stylus.settings.activity.FloatingMenuSettingActivity;


import kotlin.jvm.internal.Intrinsics;

import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.ItemTouchHelper;



public final class DragCallback extends ItemTouchHelper.Callback {
    public final FloatingMenuSettingActivity activity;

    public DragCallback(FloatingMenuSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        int item_touch_helper_previous_elevation = androidx.recyclerview.R.id.item_touch_helper_previous_elevation;
        View view = viewHolder.itemView;
        Object tag = view.getTag(item_touch_helper_previous_elevation);

        // Restore the elevation saved when the drag started.
        if (tag instanceof Float) {
            float valueFloat = (Float) tag;
            ViewCompat.setElevation(view, valueFloat);
        }

        // Clearing the tag lets the next drag save a fresh elevation, and zeroing the translations
        // removes the offset the drag left on the view.
        view.setTag(item_touch_helper_previous_elevation, null);
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
        EditableAppViewHolder editableAppViewHolder = (EditableAppViewHolder) viewHolder;
        BubbleTextView iconView = editableAppViewHolder.iconView;
        // Shows the remove button and label again, reversing what getMovementFlags hid.
        editableAppViewHolder.removeView.setVisibility(0);
        iconView.setTextVisibility(true);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        EditableAppViewHolder editableAppViewHolder = (EditableAppViewHolder) viewHolder;
        // Only filled slots can be dragged; hide the remove button and label while dragging.
        if (!editableAppViewHolder.pinned) {
            return 0;
        }
        BubbleTextView iconView = editableAppViewHolder.iconView;
        editableAppViewHolder.removeView.setVisibility(4);
        iconView.setTextVisibility(false);
        // Flags are packed byte by byte: 15 (up, down, left, right) sits in the idle byte and 15
        // << 16 = 983040 in the drag byte, with the swipe byte left zero.
        return  15 | 983040;
    }

    /** A filled slot dragged over another filled slot moves to its place, and the new order is saved. */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (!((EditableAppViewHolder) target).pinned) {
            return false;
        }
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Remove, then reinsert: moving from 0 to 2 turns [A, B, C] into [B, C] and then [B, C,
        // A]. A save runs on every step of a drag.
        this.activity.addedShortcuts.add(to, this.activity.addedShortcuts.remove(from));
        recyclerView.getAdapter().notifyItemMoved(from, to);
        FloatingMenuSettingActivity.saveShortcuts(this.activity);
        return true;
    }

    /** The slots can't be swiped away (getMovementFlags gives no swipe direction). */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
