package com.motorola.stylus.note.checklist;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.checklist3.TodoDataHelper;
import app.checklist3.TodoListUpdater;
import app.checklist3.TodoMoveSwapper;
import app.checklist4.AnchorTitleViewHolder;
import app.checklist4.TodoItemViewHolder;

import com.motorola.stylus.R;

import itemtouch.ItemTouchCallback;

import java.util.Objects;

import s0.m0_2;

import s1.y1_2;

public final class ChecklistSwipeCallback extends ItemTouchCallback {
    public final ChecklistAdapter presenter;

    public ChecklistSwipeCallback(ChecklistAdapter checklistAdapter) {
        this.presenter = checklistAdapter;
    }

    @Override
    public final boolean canDragItem(y1_2 viewHolder) {
        if (viewHolder != null && !(viewHolder instanceof AnchorTitleViewHolder)) {
            // An item whose text is currently being edited cannot be dragged, and neither can
            // anchor titles or a null holder.
            return !Objects.equals(viewHolder, this.presenter.textWatcher.getEditingHolder());
        }
        return false;
    }

    @Override
    public final int getItemFlags(y1_2 viewHolder) {
        // Packed movement flags: drag in every direction, swipe to the left.
        return viewHolder instanceof TodoItemViewHolder ? 984079 : 0;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, y1_2 viewHolder, y1_2 target) {
        TodoDataHelper dataSource = this.presenter.dataSource;
        int from = viewHolder.e();
        int to = target.e();
        boolean moved = false;
        if (from != to) {
            int size;
            // A checked start index of -1 means there are no checked items. Otherwise, moves are
            // limited to the unchecked block above that index, so an item never crosses into the
            // checked section.
            if (dataSource.getCheckedStartIndex() == -1) {
                size = dataSource.getTodos().size();
            } else {
                size = dataSource.getCheckedStartIndex();
            }
            if (to < size && from < size) {
                TodoMoveSwapper swapper = new TodoMoveSwapper(from, to, dataSource);
                // The swap runs through the list updater so the list state records the reorder.
                TodoListUpdater.update(dataSource.listState, true, swapper, 2);
                moved = true;
            }
        }
        return moved;
    }

    @Override
    public final void onSelectedChanged(y1_2 viewHolder, int i2) {
        this.presenter.layoutHelper.itemTouchActive = true;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, y1_2 viewHolder) {
        View itemView = viewHolder.a;
        Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            // The elevation saved when the drag began is restored, and the tag is then cleared so
            // the next drag records a fresh value.
            m0_2.s(itemView, ((Float) tag).floatValue());
        }
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        itemView.setTranslationX(0.0f);
        itemView.setTranslationY(0.0f);
        if (viewHolder instanceof TodoItemViewHolder) {
            TodoItemViewHolder todoItemViewHolder = (TodoItemViewHolder) viewHolder;
            todoItemViewHolder.contentRoot.setTranslationX(0.0f);
            // Hiding the swipe background and resetting the content translation return a recycled
            // holder to its resting look.
            todoItemViewHolder.swipeRoot.setAlpha(0.0f);
            this.presenter.layoutHelper.itemTouchActive = false;
        }
    }

    @Override
    public final boolean canSwipeItem(y1_2 viewHolder) {
        boolean z = false;
        if (viewHolder instanceof AnchorTitleViewHolder) {
            return false;
        } else if (viewHolder instanceof TodoItemViewHolder) {
            View editText = ((TodoItemViewHolder) viewHolder).editText;
            // An unfocused edit field has its pending long press cancelled so that swiping does
            // not also open the text selection.
            if (!editText.isFocused()) {
                editText.cancelLongPress();
            }
        }

        ChecklistNote.Todo todo = (ChecklistNote.Todo) this.presenter.dataSource.getTodos().get(((TodoItemViewHolder) viewHolder).e());
        if (!todo.isTodoChecked() && !this.presenter.textWatcher.isEditing()) {
            z = true;
        }

        return z;
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, y1_2 viewHolder, float f2, float f3, int i2, boolean z) {
        // Action state 1 is a swipe: only the content wrapper moves, and the swipe background
        // fades in as the horizontal distance grows.
        if (i2 == 1) {
            TodoItemViewHolder todoItemViewHolder = (TodoItemViewHolder) viewHolder;
            todoItemViewHolder.contentRootWrapper.setTranslationX(f2);
            View swipeRoot = todoItemViewHolder.swipeRoot;
            float f4 = Math.abs(f2) / swipeRoot.getWidth();
            // Beyond one full width the alpha is left as it was; for example, 150 px on a 300 px
            // background gives 0.5.
            Number progress = f4 <= 1.0F ? f4 : null;
            if (progress != null) {
                swipeRoot.setAlpha(progress.floatValue());
            }
        } else {
            View itemView = viewHolder.a;
            // The original elevation is saved only once per drag, because the tag is still null on
            // the first draw of the drag.
            if (z && itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                Float originalElevation = m0_2.i(itemView);
                int childCount = recyclerView.getChildCount();
                float maxElevation = 0.0F;
                for (int index = 0; index < childCount; index++) {
                    View child = recyclerView.getChildAt(index);
                    if (child != itemView) {
                        float elevation = m0_2.i(child);
                        if (elevation > maxElevation) {
                            maxElevation = elevation;
                        }
                    }
                }
                // Lift the dragged item above all its siblings.
                m0_2.s(itemView, maxElevation + 1.0F);
                itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }
            itemView.setTranslationX(f2);
            itemView.setTranslationY(f3);
        }

    }
}
