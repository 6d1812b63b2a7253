package app.note;

import com.motorola.stylus.note.text.LockScreenJournalNoteActivity;

/**
 * Continuation for [LockScreenJournalNoteActivity.onNoteLoaded].
 *
 * @param activity       the [LockScreenJournalNoteActivity] instance
 * @param continuation   the completion continuation
 */
public final class LockScreenJournalContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public LockScreenJournalNoteActivity lockScreenNote;

    public int label;
    public Object result;
    public final LockScreenJournalNoteActivity activity;

    public LockScreenJournalContinuation(LockScreenJournalNoteActivity activity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this as a resumed call, so onNoteReady continues from the
        // saved label and doesn't start afresh.
        this.label |= Integer.MIN_VALUE;
        // The first argument is passed as null because a resumed call reads its state from this
        // continuation.
        return activity.onNoteReady(null, this);
    }
}
