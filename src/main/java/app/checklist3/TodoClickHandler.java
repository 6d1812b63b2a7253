package app.checklist3;

import android.view.Display;
import android.view.View;

import com.motorola.stylus.note.checklist.ChecklistAdapter;
import com.motorola.stylus.note.checklist.ChecklistNote;

import app.checklist4.TodoItemViewHolder;
import app.decoration.ItemDecorator;

public final class TodoClickHandler implements View.OnClickListener {
    public final int kind;
    public final ChecklistItemBinder owner;
    public final TodoItemViewHolder viewHolder;
    public final ChecklistNote.Todo todo;

    public TodoClickHandler(ChecklistNote.Todo todo, ChecklistItemBinder owner, TodoItemViewHolder viewHolder) {
        this.kind = (int)0;
        this.todo = todo;
        this.owner = owner;
        this.viewHolder = viewHolder;
    }

    public TodoClickHandler(ChecklistItemBinder owner, TodoItemViewHolder viewHolder, ChecklistNote.Todo todo) {
        this.kind = (int)1;
        this.owner = owner;
        this.viewHolder = viewHolder;
        this.todo = todo;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0 : {
                ChecklistNote.Todo todo = this.todo;
                ChecklistItemBinder binder = this.owner;
                TodoItemViewHolder holder = this.viewHolder;
                if (todo.hasContent() || todo.getEditor().content.length() > 0) {
                    binder.performClick(todo, new CheckboxToggleAction(holder));
                }
                return;
            }
            default : {
            }
        }

        ChecklistItemBinder binder = this.owner;
        TodoItemViewHolder holder = this.viewHolder;
        ChecklistNote.Todo todo = this.todo;
        ChecklistAdapter adapter = binder.adapter;
        // A null display counts as non-default, so the click then does nothing.
        Display display = adapter.provider.getContextInstance().getDisplay();
        boolean isDefaultDisplay;
        if (display != null) {
            if (display.getDisplayId() == 0) {
                isDefaultDisplay = true;
            } else {
                isDefaultDisplay = false;
            }
        } else {
            isDefaultDisplay = false;
        }

        if (isDefaultDisplay) {
            if (adapter.layoutHelper.isAttached) {
                binder = adapter.layoutHelper;
                ItemDecorator decorator = binder.decorator;
                if (decorator == null) {
                    // An unset decorator throws UninitializedPropertyAccessException naming
                    // itemTouchHelperDecor.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("itemTouchHelperDecor");
                    throw null;
                }

                // If decorator.e is not equal to this holder, the click ends without calling
                // onDestroy.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(decorator.e, holder)) {
                    return;
                }
            }

            todo.onDestroy();
        }

    }
}
