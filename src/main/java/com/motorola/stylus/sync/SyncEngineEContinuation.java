/*
 * Continuation object for DeleteSyncHandler.deleteByFileName, with an extra handler slot beside
 * the final owner. invokeSuspend writes only result and label, setting the sign bit of label, then
 * calls deleteByFileName with itself.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class SyncEngineEContinuation extends ZoomPercentController {
    public DeleteSyncHandler handler;
    public int label;
    public Object result;
    public final DeleteSyncHandler owner;

    public SyncEngineEContinuation(DeleteSyncHandler deleteSyncHandler, Continuation continuation) {
        super(continuation);
        this.owner = deleteSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        DeleteSyncHandler deleteSyncHandler = this.owner;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return deleteSyncHandler.deleteByFileName(this);
    }
}
