/*
 * Coroutine body that reads the note header's background paper and applies it to the activity in
 * one step, without suspending. The activity and header are captured at construction, and create
 * copies them into a fresh instance. invoke builds that instance and runs invokeSuspend directly.
 */
package app.note;

import app.paper.Paper;
import com.motorola.stylus.note.Note;
import com.motorola.stylus.note.text.TextNoteActivity;

/**
 * [ApplyHeaderBackground] Coroutine
 *
 * Applies the background paper of the note header to the activity.
 *
 * @param activity The [TextNoteActivity] instance.
 * @param header The [Note.Header] whose background is applied.
 * @param continuation The completion continuation.
 */
public final class ApplyHeaderBackground extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final TextNoteActivity activity;
    public final Note.Header header;

    public ApplyHeaderBackground(TextNoteActivity activity, Note.Header header, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.header = header;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ApplyHeaderBackground(this.activity, this.header, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call runs a new copy from fresh state; the result is always Unit because
        // invokeSuspend never suspends.
        ApplyHeaderBackground coroutine = (ApplyHeaderBackground) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, so the body does not run.
        kotlin.ResultKt.throwOnFailure(obj);
        Paper paper = this.header.getBackground();
        // The header must already carry a background; a null paper throws a NullPointerException
        // here, before applyPaper is reached.
        kotlin.jvm.internal.Intrinsics.checkNotNull(paper);
        this.activity.applyPaper(paper);
        return kotlin.Unit.INSTANCE;
    }
}
