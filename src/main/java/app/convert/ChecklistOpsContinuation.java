/*
 * Holds the state of a suspended ImportNotifier.runImport call. invokeSuspend saves the resumed
 * value in data, ORs the sign bit into labelState, and re-enters runImport with two null arguments
 * and this continuation.
 */
package app.convert;

import wf.Continuation;
import app.coroutine.lambda.ContinuationImpl;

public final class ChecklistOpsContinuation extends ContinuationImpl {
    public Object data;
    public int labelState;
    public final ImportNotifier owner;
    public ImportNotifier result;

    public ChecklistOpsContinuation(ImportNotifier importNotifier, Continuation continuation) {
        super(continuation);
        this.owner = importNotifier;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.data = value;
        this.labelState |= Integer.MIN_VALUE;
        return this.owner.runImport(null, null, this);
    }
}
