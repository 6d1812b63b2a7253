/*
 * Continuation object for UploadSyncHandler.onUploadSuccess with an extra handler slot.
 * invokeSuspend stores the value it was resumed with in result, sets the sign bit of label and
 * calls onUploadSuccess again with itself as the continuation.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class SyncStepRunnerEContinuation extends ZoomPercentController {
    public UploadSyncHandler handler;
    public int label;
    public Object result;
    public final UploadSyncHandler owner;

    public SyncStepRunnerEContinuation(UploadSyncHandler uploadSyncHandler, Continuation continuation) {
        super(continuation);
        this.owner = uploadSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        UploadSyncHandler uploadSyncHandler = this.owner;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return uploadSyncHandler.onUploadSuccess(this);
    }
}
