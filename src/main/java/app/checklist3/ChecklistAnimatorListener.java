package app.checklist3;

import android.util.Log;

import androidx.annotation.NonNull;

import app.checklist4.TodoItemViewHolder;

import com.motorola.stylus.note.checklist.ChecklistAdapter;
import com.motorola.stylus.note.checklist.ChecklistNote;
import com.motorola.stylus.note.checklist.ColorFixLogMessage;

import androidx.recyclerview.widget.DefaultItemAnimator;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

public final class ChecklistAnimatorListener extends DefaultItemAnimator {
    public final ChecklistItemBinder binder;
    /**
     * Declared as EditorCallback, but the constructor always assigns a ChecklistAdapter, which is
     * why each callback can cast it back.
     */
    public final EditorCallback adapter;

    public ChecklistAnimatorListener(@NonNull ChecklistItemBinder binder, @NonNull ChecklistAdapter adapter) {
        this.binder = binder;
        this.adapter = adapter;
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder animatorHostBase) {
        Intrinsics.checkNotNullParameter(animatorHostBase, "item");
        this.binder.isItemAnimating = false;
        ((ChecklistAdapter) this.adapter).getClass();
    }

    @Override
    public void onAddStarting(RecyclerView.ViewHolder animatorHostBase) {
        Intrinsics.checkNotNullParameter(animatorHostBase, "item");
        this.binder.isItemAnimating = true;
        ((ChecklistAdapter) this.adapter).getClass();
    }

    @Override
    public void onChangeFinished(RecyclerView.ViewHolder animatorHostBase, boolean oldItem) {
        Intrinsics.checkNotNullParameter(animatorHostBase, "item");
        this.binder.isItemAnimating = false;
        ((ChecklistAdapter) this.adapter).getClass();
    }

    @Override
    public void onChangeStarting(RecyclerView.ViewHolder animatorHostBase, boolean oldItem) {
        Intrinsics.checkNotNullParameter(animatorHostBase, "item");
        this.binder.isItemAnimating = true;
        ((ChecklistAdapter) this.adapter).getClass();
    }

    @Override
    public void onMoveFinished(RecyclerView.ViewHolder animatorHostBase) {
        Intrinsics.checkNotNullParameter(animatorHostBase, "item");
        this.binder.isItemAnimating = false;
        ChecklistAdapter adapter = (ChecklistAdapter) this.adapter;
        adapter.getClass();
        if (animatorHostBase instanceof TodoItemViewHolder todoViewHolder) {
            long todoId = todoViewHolder.getItemId();
            ChecklistNote.Todo todo = adapter.dataSource.findTodo(todoId);
            if (todo != null) {
                ChecklistItemBinder layoutHelper = adapter.layoutHelper;
                // Passing null lets updateItemStyle derive the highlight from the current editor
                // focus rather than from an override.
                layoutHelper.updateItemStyle(todo, todoViewHolder, null);
                if (todoViewHolder.checkbox.checked != todo.isTodoChecked()) {
                    Object logMessage = new ColorFixLogMessage(todo, animatorHostBase).invoke();
                    String text;
                    // A null message object and a null toString result both fall back to the
                    // literal "null", so Log.d always receives a string.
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
    public void onMoveStarting(RecyclerView.ViewHolder animatorHostBase) {
        Intrinsics.checkNotNullParameter(animatorHostBase, "item");
        this.binder.isItemAnimating = true;
        ((ChecklistAdapter) this.adapter).getClass();
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder animatorHostBase) {
        Intrinsics.checkNotNullParameter(animatorHostBase, "item");
        this.binder.isItemAnimating = false;
        ((ChecklistAdapter) this.adapter).getClass();
    }

    @Override
    public void onRemoveStarting(RecyclerView.ViewHolder animatorHostBase) {
        Intrinsics.checkNotNullParameter(animatorHostBase, "item");
        this.binder.isItemAnimating = true;
        ((ChecklistAdapter) this.adapter).getClass();
    }

}
