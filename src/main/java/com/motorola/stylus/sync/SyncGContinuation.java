/*
 * Continuation object for RetryingSyncHandler.attemptWith. invokeSuspend saves the value it was
 * resumed with, sets the sign bit of label and calls attemptWith again, passing null as the first
 * argument and this object as the continuation.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class SyncGContinuation extends ZoomPercentController {
    public int label;
    public Object result;
    public final RetryingSyncHandler owner;

    public SyncGContinuation(RetryingSyncHandler retryingSyncHandler, Continuation continuation) {
        super(continuation);
        this.owner = retryingSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        RetryingSyncHandler retryingSyncHandler = this.owner;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return retryingSyncHandler.attemptWith(null, this);
    }
}
