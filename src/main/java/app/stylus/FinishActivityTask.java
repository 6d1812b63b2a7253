/*
 * Coroutine body that closes the owner activity. If the activity says its task should go, the
 * whole task is removed. Otherwise the activity alone is finished.
 */
package app.stylus;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FinishActivityTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseNoteActivity owner;

    public FinishActivityTask(BaseNoteActivity baseNoteActivity, Continuation continuation) {
        super(2, continuation);
        this.owner = baseNoteActivity;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new FinishActivityTask(this.owner, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        // A fresh copy bound to the continuation runs immediately. The body never suspends, so
        // Unit is returned.
        FinishActivityTask finishActivityTask = (FinishActivityTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        finishActivityTask.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        BaseNoteActivity baseNoteActivity = this.owner;
        if (baseNoteActivity.shouldFinishTask()) {
            // finishAndRemoveTask ends the activity and removes its task as well.
            baseNoteActivity.finishAndRemoveTask();
        } else if (!baseNoteActivity.isDestroyed() && !baseNoteActivity.isFinishing()) {
            baseNoteActivity.finish();
        }
        return Unit.INSTANCE;
    }
}
