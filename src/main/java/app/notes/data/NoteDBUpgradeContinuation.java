/*
 * Continuation object through which NoteDBUpgradeWorker.doWork resumes after a suspension.
 */
package app.notes.data;

import com.motorola.stylus.data.NoteDBUpgradeWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NoteDBUpgradeContinuation extends ContinuationImpl {

    public NoteDBUpgradeWorker upgradeWorker;

    public Object result;

    public int labelBits;

    public final NoteDBUpgradeWorker worker;

    public NoteDBUpgradeContinuation(NoteDBUpgradeWorker noteDBUpgradeWorker, Continuation continuation) {
        super(continuation);
        worker = noteDBUpgradeWorker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        labelBits |= 0x80000000;
        return worker.doWork(this);
    }
}
