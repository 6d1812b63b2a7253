package app.checklist3;

import android.util.Log;

import action.Action;

import com.motorola.stylus.note.checklist.ChecklistAdapter;
import com.motorola.stylus.note.checklist.ChecklistNote;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ReminderCheckCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object L$0;
    public final ReminderScheduler reminderHelper;

    public ReminderCheckCoroutine(final ReminderScheduler reminderHelper, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.reminderHelper = reminderHelper;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        final ReminderCheckCoroutine reminderCheckCoroutine = new ReminderCheckCoroutine(reminderHelper, continuation);
        reminderCheckCoroutine.L$0 = o;
        return reminderCheckCoroutine;
    }

    @Override
    public final Object invoke(final Object list, final Object continuation) {
        // The first argument is cast to List and becomes L$0, so callers must pass the action list
        // itself rather than a coroutine scope.
        final ReminderCheckCoroutine reminderCheckCoroutine = (ReminderCheckCoroutine) this.create((List) list, (kotlin.coroutines.Continuation) continuation);
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        reminderCheckCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        kotlin.ResultKt.throwOnFailure(o);
        final List pendingItems = (List) this.L$0;
        final ReminderScheduler scheduler = this.reminderHelper;
        // Keep only the actions whose time lies after their notify time.
        final ArrayList dueActions = new ArrayList<>();
        for (final Object item : pendingItems) {
            final Action action = (Action) item;
            // The test is strictly greater: actionTime 1000 with notifyTime 1000 is skipped, while
            // actionTime 1001 is kept.
            if (action.actionTime > action.notifyTime) {
                dueActions.add(item);
            }
        }
        final Iterator iterator = dueActions.iterator();
        while (iterator.hasNext()) {
            final Action action = (Action) iterator.next();
            final long actionId = action.actionId;
            final ChecklistAdapter adapter = scheduler.adapter;
            final ChecklistNote.Todo todo = adapter.dataSource.findTodo(actionId);
            if (todo != null) {
                Log.d("ReminderHelper", "should check:" + todo.getTodoId());
                adapter.dataSource.checkTodo(todo.getTodoId(), true, true);
            } else {
                Log.e("ReminderHelper", "Can not find target todo, id is " + action.actionId);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
