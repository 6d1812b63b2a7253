/*
 * Continuation object for UpdateSyncHandler.markSynced. invokeSuspend records the value it was
 * resumed with, sets the sign bit of label and calls markSynced again with this object. The
 * handler field is separate from the final owner field and is not written here.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class DriveSyncEContinuation extends ZoomPercentController {
    public UpdateSyncHandler handler;
    public int label;
    public Object result;
    public final UpdateSyncHandler owner;

    public DriveSyncEContinuation(UpdateSyncHandler updateSyncHandler, Continuation continuation) {
        super(continuation);
        this.owner = updateSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        UpdateSyncHandler updateSyncHandler = this.owner;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return updateSyncHandler.markSynced(this);
    }
}
