/*
 * Holds the suspended state of AbstractNoteLayers.render. On resume it stores the delivered
 * result, sets the top bit of label and calls render again, passing itself as the continuation.
 */
package com.motorola.stylus.note;

import app.coroutine.lambda.ContinuationBase;

import kotlin.coroutines.Continuation;

public final class DraftSaveContinuation extends ContinuationBase {
    public AbstractNoteLayers layers;
    public int label;
    /**
     * The AbstractNoteLayers instance that render is re-entered with on each resume.
     */
    public final AbstractNoteLayers owner;
    public Object result;

    public DraftSaveContinuation(AbstractNoteLayers abstractNoteLayers, Continuation continuation) {
        super(continuation);
        this.owner = abstractNoteLayers;
    }

    @Override // app.coroutine.lambda.ContinuationBase
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AbstractNoteLayers.render(this.owner, this);
    }
}
