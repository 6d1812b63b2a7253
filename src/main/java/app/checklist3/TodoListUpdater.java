package app.checklist3;

import android.util.Log;

import androidx.recyclerview.widget.DiffUtil;

import com.motorola.stylus.note.checklist.ChecklistNote;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TodoListUpdater extends DiffUtil.Callback {
    public final TodoDataHelper todoSource;
    public final ArrayList oldItems;
    public List newItems;

    public TodoListUpdater(TodoDataHelper todoDataHelper) {
        this.todoSource = todoDataHelper;
        this.oldItems = new ArrayList();
        this.newItems = new ArrayList();
    }

    /**
     * Bit 0 of mask set means isDifferenceEnough was left out, so it becomes true; for example,
     * mask 1 with false still diffs. deepCopy is always false on this path.
     */
    public static void applyUpdateDefault(TodoListUpdater updater, boolean isDifferenceEnough, Function1 function, int mask) {
        if ((mask & 1) != 0) {
            isDifferenceEnough = true;
        }
        updater.applyUpdate(isDifferenceEnough, false, function);
    }

    public final void applyUpdate(boolean isDifferenceEnough, boolean deepCopy, Function1 function) {
        TodoDataHelper todoDataHelper = this.todoSource;
        if (isDifferenceEnough) {
            ArrayList arrayList = this.oldItems;
            arrayList.clear();
            if (deepCopy) {
                Iterator it = todoDataHelper.getTodos().iterator();
                while (it.hasNext()) {
                    arrayList.add(((ChecklistNote.Todo) it.next()).deepCopy());
                }
            } else {
                arrayList.addAll(todoDataHelper.getTodos());
            }
            // The function changes the live list; newItems is then the list that getTodos returns
            // after that change.
            function.invoke(todoDataHelper.getTodos());
            this.newItems = todoDataHelper.getTodos();
            Throwable failure = null;
            try {
                // Any Throwable from diffing or dispatch is logged together with both lists and is
                // not rethrown to the caller.
                DiffUtil.calculateDiff(this).dispatchUpdatesTo(todoDataHelper.adapter);
            } catch (Throwable error) {
                failure = error;
            }
            if (failure != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("Update changes failed:");
                sb.append("new=");
                sb.append(this.newItems);
                sb.append(", old=");
                sb.append(this.oldItems);
                String message = sb.toString();
                Log.e("DataHelper", message, null);
                failure.printStackTrace();
            }
        } else {
            // Without the diff step, the list is changed but this method sends the adapter
            // nothing.
            function.invoke(todoDataHelper.getTodos());
        }
    }

    @Override
    public int getNewListSize() {
        return this.newItems.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldItems.size();
    }

    @Override
    // DiffCallback
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return java.util.Objects.equals(this.oldItems.get(oldItemPosition), this.newItems.get(newItemPosition));
    }

    @Override
    // DiffCallback
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return ((ChecklistNote.Todo) this.oldItems.get(oldPosition)).getTodoId() == ((ChecklistNote.Todo) this.newItems.get(newPosition)).getTodoId();
    }
}
