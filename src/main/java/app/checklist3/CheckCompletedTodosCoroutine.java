package app.checklist3;

import android.util.Log;

import action.Action;

import java.util.ArrayList;
import java.util.List;

public final class CheckCompletedTodosCoroutine extends yf.i_2 implements eg.p_2 {
    public Object L$0;
    public final ReminderScheduler reminderHelper;
    public final List list;

    public CheckCompletedTodosCoroutine(final ReminderScheduler reminderHelper, final List list, final wf.e_2 continuation) {
        super(2, continuation);
        this.reminderHelper = reminderHelper;
        this.list = list;
    }

    @Override
    public final wf.e_2 create(final Object o, final wf.e_2 continuation) {
        final CheckCompletedTodosCoroutine checkCompletedTodosCoroutine = new CheckCompletedTodosCoroutine(reminderHelper, list, continuation);
        checkCompletedTodosCoroutine.L$0 = o;
        return checkCompletedTodosCoroutine;
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        final CheckCompletedTodosCoroutine checkCompletedTodosCoroutine = (CheckCompletedTodosCoroutine) this.create((og.z_2) coroutineScope, (wf.e_2) continuation);
        final sf.l_2 unit = sf.l_2.a;
        checkCompletedTodosCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final sf.l_2 unit = sf.l_2.a;
        na.k0_2.w0(o);
        final og.z_2 scope = (og.z_2) this.L$0;
        Object outcome;
        try {
            final TodoDataSource dataSource = this.reminderHelper.adapter.dataSource;
            final Iterable actions = (Iterable) this.list;
            // Sized to the action count, so the list holds one id per action, duplicates included.
            final ArrayList todoIds = new ArrayList<>(tf.j_2.E0(actions));
            for (final Action action : (Iterable<Action>) actions) {
                todoIds.add(Long.valueOf(action.actionId));
            }
            final CheckTodosTask task = new CheckTodosTask(todoIds, dataSource);
            BackgroundTasks.run(dataSource.executor, false, task, 3);
            outcome = unit;
        } catch (Throwable e) {
            outcome = na.k0_2.y(e);
        }
        final Throwable error = sf.f_2.a(outcome);
        if (error != null) {
            Log.e("ReminderHelper", "checkCompletedTodoFromDbWhenContextDead: Fail to check todos");
            error.printStackTrace();
        }
        return unit;
    }
}
