/*
 * Continuation for DrawLayerParent.saveShareImage. When resumed, it records the result, sets the
 * sign bit of labelState, and calls saveShareImage again with null first and itself as the
 * continuation.
 */
package app.draw;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LayerContinuation extends ContinuationImpl {
    public DrawLayerParent layer;
    public Object result;
    public int labelState;
    public final DrawLayerParent owner;

    public LayerContinuation(DrawLayerParent owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return this.owner.saveShareImage(null, this);
    }
}
