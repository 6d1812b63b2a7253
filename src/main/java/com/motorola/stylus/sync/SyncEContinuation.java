/*
 * Continuation object for RetryingSyncHandler.attempt. invokeSuspend records the value it was
 * resumed with in result, sets the sign bit of label and calls attempt again with itself, just as
 * SyncTaskRunnerEContinuation does.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class SyncEContinuation extends ZoomPercentController {
    public int label;
    public Object result;
    public final RetryingSyncHandler owner;

    public SyncEContinuation(RetryingSyncHandler retryingSyncHandler, Continuation continuation) {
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
