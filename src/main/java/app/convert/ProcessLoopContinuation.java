/*
 * Continuation for MeasureCoroutine.runLoop. On resumption it stores the resumed value in result,
 * flags label and calls runLoop again with itself.
 */
package app.convert;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ProcessLoopContinuation extends ContinuationImpl {

    public MeasureCoroutine stepState;
    public Object result;
    public int label;
    /**
     * runLoop is re-entered on this coroutine when resumed.
     */
    public final MeasureCoroutine owner;

    public ProcessLoopContinuation(MeasureCoroutine measureCoroutine, Continuation continuation) {
        super(continuation);
        owner = measureCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.owner.runLoop(this);
    }
}
