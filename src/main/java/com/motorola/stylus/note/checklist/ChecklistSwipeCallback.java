package com.motorola.stylus.note.checklist;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.checklist3.TodoDataHelper;
import app.checklist3.TodoListUpdater;
import app.checklist3.TodoMoveSwapper;
import app.checklist4.AnchorTitleViewHolder;
import app.checklist4.TodoItemViewHolder;

import com.motorola.stylus.R;

import itemtouch.ItemTouchCallback;

import java.util.Objects;


public final class ChecklistSwipeCallback extends ItemTouchCallback {
    /**
     * Supplies the data helper, the focus-tracking text watcher and the layout helper used by the
     * drag, move, swipe and cleanup hooks.
     */
    public final ChecklistAdapter presenter;

    public ChecklistSwipeCallback(ChecklistAdapter checklistAdapter) {
        this.presenter = checklistAdapter;
    }

    @Override
    public final boolean canDragItem(RecyclerView.ViewHolder viewHolder) {
        // Null holders and anchor title rows never drag. Any other row can drag unless it is the
        // row the text watcher reports as focused.
        if (viewHolder != null && !(viewHolder instanceof AnchorTitleViewHolder)) {
            return !Objects.equals(viewHolder, this.presenter.textWatcher.getFocusedViewHolder());
        }
        return false;
    }

    @Override
    public final int getItemFlags(RecyclerView.ViewHolder viewHolder) {
        // Packed movement flags: drag in every direction, swipe to the left.
        return viewHolder instanceof TodoItemViewHolder ? 984079 : 0;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        TodoDataHelper dataSource = this.presenter.dataSource;
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        boolean moved = false;
        if (from != to) {
            int size;
            if (dataSource.findAnchorIndex() == -1) {
                size = dataSource.getTodos().size();
            } else {
                size = dataSource.findAnchorIndex();
            }
            if (to < size && from < size) {
                TodoMoveSwapper swapper = new TodoMoveSwapper(from, to, dataSource);
                // The swap goes through the data source's update queue, and moved becomes true
                // only after it has been queued.
                TodoListUpdater.applyUpdateDefault(dataSource.updateQueue, true, swapper, 2);
                moved = true;
            }
        }
        return moved;
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i2) {
        // The action-state argument is ignored, so any selection change raises the flag; clearView
        // lowers it again.
        this.presenter.layoutHelper.isSwiping = true;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        // Restores the elevation that onChildDraw saved in the tag before lifting the row, then
        // clears the tag so the next drag saves a fresh value.
        Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            ViewCompat.setElevation(itemView, ((Float) tag).floatValue());
        }
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        itemView.setTranslationX(0.0f);
        itemView.setTranslationY(0.0f);
        if (viewHolder instanceof TodoItemViewHolder) {
            TodoItemViewHolder todoItemViewHolder = (TodoItemViewHolder) viewHolder;
            todoItemViewHolder.contentRoot.setTranslationX(0.0f);
            todoItemViewHolder.swipeRoot.setAlpha(0.0f);
            this.presenter.layoutHelper.isSwiping = false;
        }
    }

    @Override
    public final boolean canSwipeItem(RecyclerView.ViewHolder viewHolder) {
        boolean z = false;
        if (viewHolder instanceof AnchorTitleViewHolder) {
            return false;
        } else if (viewHolder instanceof TodoItemViewHolder) {
            View editText = ((TodoItemViewHolder) viewHolder).editText;
            // An unfocused edit field has its pending long press cancelled before the swipe
            // decision is made.
            if (!editText.isFocused()) {
                editText.cancelLongPress();
            }
        }

        ChecklistNote.Todo todo = (ChecklistNote.Todo) this.presenter.dataSource.getTodos().get(((TodoItemViewHolder) viewHolder).getAdapterPosition());
        if (!todo.isTodoChecked() && !this.presenter.textWatcher.hasFocusedTodo()) {
            z = true;
        }

        return z;
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float f2, float f3, int i2, boolean z) {
        // For action state 1, only the content wrapper slides and the swipe layer fades in with
        // the distance. For example, 150 pixels on a 600-pixel layer gives alpha 0.25; past the
        // layer's full width the alpha stays as it was.
        if (i2 == 1) {
            TodoItemViewHolder todoItemViewHolder = (TodoItemViewHolder) viewHolder;
            todoItemViewHolder.contentRootWrapper.setTranslationX(f2);
            View swipeRoot = todoItemViewHolder.swipeRoot;
            float f4 = Math.abs(f2) / swipeRoot.getWidth();
            Number progress = f4 <= 1.0F ? f4 : null;
            if (progress != null) {
                swipeRoot.setAlpha(progress.floatValue());
            }
        } else {
            View itemView = viewHolder.itemView;
            // In any other state the whole row moves. When the final flag is set and no elevation
            // is saved yet, the row's own elevation is saved in the tag and it is raised one above
            // the highest sibling: siblings at 2 and 4 put it at 5. The tag makes this happen once
            // per gesture.
            if (z && itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                Float originalElevation = ViewCompat.getElevation(itemView);
                int childCount = recyclerView.getChildCount();
                float maxElevation = 0.0F;
                for (int index = 0; index < childCount; index++) {
                    View child = recyclerView.getChildAt(index);
                    if (child != itemView) {
                        float elevation = ViewCompat.getElevation(child);
                        if (elevation > maxElevation) {
                            maxElevation = elevation;
                        }
                    }
                }
                // Lift the dragged item above all its siblings.
                ViewCompat.setElevation(itemView, maxElevation + 1.0F);
                itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }
            // Both offsets are applied on every frame, including the frame that lifts the row.
            itemView.setTranslationX(f2);
            itemView.setTranslationY(f3);
        }

    }
}
