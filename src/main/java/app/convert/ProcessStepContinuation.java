/*
 * Continuation for MeasureCoroutine.processItems. When resumed, it stores the value, flags label
 * and calls processItems again with itself.
 */
package app.convert;

import java.util.Collection;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ProcessStepContinuation extends ContinuationImpl {

    /**
     * Like the other public fields, this one lives on this object, so it persists from one
     * processItems call to the next.
     */
    public Object firstValue;

    public Object secondValue;

    public List items;
    public Collection collection;
    public Object result;
    public int label;
    public final MeasureCoroutine owner;

    public ProcessStepContinuation(MeasureCoroutine measureCoroutine, Continuation continuation) {
        super(continuation);
        owner = measureCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // The resumed call passes null as the first argument, not the original input.
        return this.owner.processItems(null, this);
    }
}
