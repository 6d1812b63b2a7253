/*
 * Resumption object for a suspending save. invokeSuspend keeps the resumed value and flags label,
 * then calls KoinApplicationAccess.load again, passing itself.
 */
package app.convert;

import app.coroutine.lambda.ContinuationBase;
import coroutine.SuspendCallback;
import injection.KoinApplicationAccess;

public final class DrawSaveContinuation extends ContinuationBase {

    /**
     * Holds the value the suspended call resumed with, for load to read.
     */
    public Object result;

    public int label;

    public DrawSaveContinuation(SuspendCallback continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return KoinApplicationAccess.load(null, null, this);
    }
}
