package app.checklist3;

import android.util.Log;

import androidx.annotation.NonNull;

import app.checklist4.TodoItemViewHolder;

import com.motorola.stylus.note.checklist.ChecklistAdapter;
import com.motorola.stylus.note.checklist.ChecklistNote;
import com.motorola.stylus.note.checklist.ColorFixLogMessage;

import app.notes.k0_2;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the binder's isItemAnimating flag in step with item animations, so performClick can refuse
 * clicks while any row is moving.
 */
public final class ChecklistAnimatorListener extends s1.m_2 {
    public final ChecklistItemBinder binder;
    public final EditorCallback adapter;

    public ChecklistAnimatorListener(@NonNull ChecklistItemBinder binder, @NonNull ChecklistAdapter adapter) {
        this.binder = binder;
        this.adapter = adapter;
    }

    @Override
    public void m(RecyclerView.ViewHolder animatorHostBase) {
        k0_2.s(animatorHostBase, "item");
        // Each callback sets the flag from scratch instead of counting, so one animation ending
        // clears it even if another is still running.
        this.binder.isItemAnimating = false;
        ((ChecklistAdapter) this.adapter).getClass();
    }

    @Override
    public void n(RecyclerView.ViewHolder animatorHostBase) {
        k0_2.s(animatorHostBase, "item");
        this.binder.isItemAnimating = true;
        ((ChecklistAdapter) this.adapter).getClass();
    }

    @Override
    public void o(RecyclerView.ViewHolder animatorHostBase) {
        k0_2.s(animatorHostBase, "item");
        this.binder.isItemAnimating = false;
        ((ChecklistAdapter) this.adapter).getClass();
    }

    @Override
    public void p(RecyclerView.ViewHolder animatorHostBase) {
        k0_2.s(animatorHostBase, "item");
        this.binder.isItemAnimating = true;
        ((ChecklistAdapter) this.adapter).getClass();
    }

    @Override
    public void q(RecyclerView.ViewHolder animatorHostBase) {
        k0_2.s(animatorHostBase, "item");
        this.binder.isItemAnimating = false;
        ChecklistAdapter adapter = (ChecklistAdapter) this.adapter;
        adapter.getClass();
        if (animatorHostBase instanceof TodoItemViewHolder todoViewHolder) {
            long todoId = todoViewHolder.e;
            ChecklistNote.Todo todo = adapter.dataSource.findTodo(todoId);
            if (todo != null) {
                ChecklistItemBinder layoutHelper = adapter.layoutHelper;
                layoutHelper.updateItemStyle(todo, todoViewHolder, null);
                // If the checkbox shown no longer matches the stored state, the animation left a
                // stale row; it is logged and fully rebound.
                if (todoViewHolder.checkbox.checked != todo.isTodoChecked()) {
                    Object logMessage = new ColorFixLogMessage(todo, animatorHostBase).invoke();
                    String text;
                    if (logMessage == null || (text = logMessage.toString()) == null) {
                        text = "null";
                    }
                    Log.d("ChecklistAdapter", text);
                    layoutHelper.bindTodo(todo, todoViewHolder);
                }
            }
        }
    }

    @Override
    public void r(RecyclerView.ViewHolder animatorHostBase) {
        k0_2.s(animatorHostBase, "item");
        this.binder.isItemAnimating = true;
        ((ChecklistAdapter) this.adapter).getClass();
    }

    @Override
    public void s(RecyclerView.ViewHolder animatorHostBase) {
        k0_2.s(animatorHostBase, "item");
        this.binder.isItemAnimating = false;
        ((ChecklistAdapter) this.adapter).getClass();
    }

    @Override
    public void t(RecyclerView.ViewHolder animatorHostBase) {
        k0_2.s(animatorHostBase, "item");
        this.binder.isItemAnimating = true;
        ((ChecklistAdapter) this.adapter).getClass();
    }

}
