/*
 * Continuation state for ReminderScheduler.loadReminders. invokeSuspend stores the resumed result,
 * sets the top bit of stateBits, and re-enters loadReminders with this object so it resumes from
 * its saved state.
 */
package app.checklist3;

public final class CheckTodosContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ReminderScheduler helperRef;
    public Object result;
    public int stateBits;
    public final ReminderScheduler reminderHelper;

    public CheckTodosContinuation(final ReminderScheduler reminderHelper, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.reminderHelper = reminderHelper;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.reminderHelper.loadReminders(this);
    }
}
