package app.checklist3;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.checklist4.TodoItemViewHolder;

import com.motorola.stylus.note.checklist.ChecklistNote;

import androidx.recyclerview.widget.RecyclerView;

public final class TodoTouchListener implements RecyclerView.OnItemTouchListener {
    public final ChecklistItemBinder owner;

    public TodoTouchListener(ChecklistItemBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        // Hit-tests at the event position; a touch over empty space changes no row.
        View child = rv.findChildViewUnder(event.getX(), event.getY());
        if (child == null) {
            return false;
        } else {
            View itemView = rv.findContainingItemView(child);
            RecyclerView.ViewHolder holder;
            if (itemView == null) {
                holder = null;
            } else {
                holder = rv.getChildViewHolder(itemView);
            }

            if (holder == null) {
                return false;
            } else {
                ChecklistNote.Todo todo = this.owner.adapter.dataSource.findTodo(holder.getItemId());
                if (todo == null) {
                    return false;
                } else if (!(holder instanceof TodoItemViewHolder)) {
                    return false;
                } else {
                    TodoItemViewHolder todoHolder = (TodoItemViewHolder)holder;
                    todoHolder.editText.setEnabled(!todo.isTodoChecked());
                    return false;
                }
            }
        }
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent event) {
    }
}
