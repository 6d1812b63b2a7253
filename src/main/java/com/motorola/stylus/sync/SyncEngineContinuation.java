/*
 * Continuation object for DeleteSyncHandler.deleteLocalAfterNotFound. invokeSuspend keeps the
 * value it was resumed with, sets the sign bit of label without changing the low bits, and calls
 * that method again with itself.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class SyncEngineContinuation extends ZoomPercentController {
    public int label;
    public Object result;
    public final DeleteSyncHandler owner;

    public SyncEngineContinuation(DeleteSyncHandler deleteSyncHandler, Continuation continuation) {
        super(continuation);
        this.owner = deleteSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        DeleteSyncHandler deleteSyncHandler = this.owner;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return deleteSyncHandler.deleteLocalAfterNotFound(this);
    }
}
