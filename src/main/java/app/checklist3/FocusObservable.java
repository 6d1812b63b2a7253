package app.checklist3;

import android.database.Observable;

import com.motorola.stylus.note.checklist.ChecklistNote;

import java.util.Iterator;

public final class FocusObservable extends Observable<TodoSelectionListener> {
    public final void notifyFocusRequested(long todoId, boolean isChecked) {
        Iterable observers = this.mObservers;
        Iterator iterator = observers.iterator();

        while (iterator.hasNext()) {
            TodoSelectionListener listener = (TodoSelectionListener) iterator.next();
            listener.onTodoCheckChanged(todoId, isChecked);
        }

    }

    public final void notifyTodoSwapped(ChecklistNote.Todo oldTodo, ChecklistNote.Todo targetTodo) {
        Iterable observers = this.mObservers;
        Iterator iterator = observers.iterator();

        while (iterator.hasNext()) {
            TodoSelectionListener listener = (TodoSelectionListener) iterator.next();
            listener.areTodosEqual(oldTodo, targetTodo);
        }

    }

    public final void notifyFocusCleared(long todoId, boolean selected) {
        Iterable observers = this.mObservers;
        Iterator iterator = observers.iterator();

        while (iterator.hasNext()) {
            TodoSelectionListener listener = (TodoSelectionListener) iterator.next();
            listener.onTodoSelectChanged(todoId, selected);
        }

    }

    /**
     * Observable.registerObserver throws IllegalStateException for an observer already registered,
     * so the contains check turns repeated registration into a no-op.
     */
    public final void registerFocusObserver(TodoSelectionListener listener) {
        if (!mObservers.contains(listener)) {
            registerObserver(listener);
        }

    }
}
