/*
 * Continuation object for UpdateSyncHandler.onFileNotFound. invokeSuspend saves the value it was
 * resumed with in result, sets the sign bit of label and calls the method again with this object.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class DriveSyncCContinuation extends ZoomPercentController {
    public int label;
    public Object result;
    public final UpdateSyncHandler owner;

    public DriveSyncCContinuation(UpdateSyncHandler updateSyncHandler, Continuation continuation) {
        super(continuation);
        this.owner = updateSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        UpdateSyncHandler updateSyncHandler = this.owner;
        this.result = obj;
        // The low 31 bits of label pass through this OR unchanged.
        this.label |= Integer.MIN_VALUE;
        return updateSyncHandler.onFileNotFound(this);
    }
}
