package app.checklist3;

import android.util.Log;

import action.Action;

import java.util.ArrayList;
import java.util.List;

public final class CheckCompletedTodosCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object L$0;
    public final ReminderScheduler reminderHelper;
    public final List list;

    public CheckCompletedTodosCoroutine(final ReminderScheduler reminderHelper, final List list, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.reminderHelper = reminderHelper;
        this.list = list;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        final CheckCompletedTodosCoroutine checkCompletedTodosCoroutine = new CheckCompletedTodosCoroutine(reminderHelper, list, continuation);
        // The scope passed to create is kept in L$0 on the new instance so invokeSuspend can read
        // it back.
        checkCompletedTodosCoroutine.L$0 = o;
        return checkCompletedTodosCoroutine;
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        final CheckCompletedTodosCoroutine checkCompletedTodosCoroutine = (CheckCompletedTodosCoroutine) this.create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation);
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The value returned by invokeSuspend is discarded; callers of invoke receive Unit.
        checkCompletedTodosCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        kotlin.ResultKt.throwOnFailure(o);
        final kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.L$0;
        Object outcome;
        try {
            final TodoDataSource dataSource = this.reminderHelper.adapter.dataSource;
            final Iterable actions = (Iterable) this.list;
            // collectionSizeOrDefault pre-sizes the list with the collection's size when the
            // Iterable is a Collection, otherwise with 10.
            final ArrayList todoIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(actions, 10));
            // Each element is cast to Action; a non-Action element throws ClassCastException,
            // which the catch below records as a failure.
            for (final Action action : (Iterable<Action>) actions) {
                todoIds.add(Long.valueOf(action.actionId));
            }
            final CheckTodosTask task = new CheckTodosTask(todoIds, dataSource);
            BackgroundTasks.run(dataSource.executor, false, task, 3);
            outcome = unit;
        } catch (Throwable e) {
            // The throwable is wrapped as a Result failure so that the success and failure cases
            // share the check below.
            outcome = kotlin.ResultKt.createFailure(e);
        }
        // A non-null value here is treated as the captured failure; on the success path outcome is
        // Unit.
        final Throwable error = sf.f_2.a(outcome);
        if (error != null) {
            Log.e("ReminderHelper", "checkCompletedTodoFromDbWhenContextDead: Fail to check todos");
            error.printStackTrace();
        }
        return unit;
    }
}
