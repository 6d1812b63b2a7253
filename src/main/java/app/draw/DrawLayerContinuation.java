/*
 * Continuation for the suspending DrawLayerParent.loadLayers. When resumed, it stores the result,
 * sets the sign bit of state, and calls loadLayers again with itself as the continuation and null
 * for the other two arguments.
 */
package app.draw;

import app.functions.SegmentCreator;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DrawLayerContinuation extends ContinuationImpl {
    public DrawLayerParent layer;
    public SegmentCreator listener;
    public Object result;
    public int state;
    public final DrawLayerParent outer;

    public DrawLayerContinuation(DrawLayerParent outer, Continuation continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.outer.loadLayers(null, null, this);
    }
}
