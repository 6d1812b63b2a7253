package app.convert;

import java.util.Collection;
import java.util.List;

import app.coroutine.lambda.ContinuationBase;
import coroutine.SuspendCallback;

/**
 * Holds the values processItems needs across a suspension point, plus the resume label.
 */
public final class ProcessStepContinuation extends ContinuationBase {

    public Object firstValue;

    public Object secondValue;

    public List items;
    public Collection collection;
    public Object result;
    public int label;
    public final MeasureCoroutine owner;

    public ProcessStepContinuation(MeasureCoroutine measureCoroutine, SuspendCallback continuation) {
        super(continuation);
        owner = measureCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.owner.processItems(null, this);
    }
}
