/*
 * Continuation object for RetryingSyncHandler.attempt, with the same fields and behaviour as
 * SyncEContinuation. invokeSuspend saves the value it was resumed with, sets the sign bit of label
 * and calls attempt again with itself.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class SyncTaskRunnerEContinuation extends ZoomPercentController {
    public int label;
    public Object result;
    public final RetryingSyncHandler owner;

    public SyncTaskRunnerEContinuation(RetryingSyncHandler retryingSyncHandler, Continuation continuation) {
        super(continuation);
        this.owner = retryingSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        RetryingSyncHandler retryingSyncHandler = this.owner;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return retryingSyncHandler.attempt(this);
    }
}
