/*
 * Continuation object for GDriveCloudStore.handleAuthFailure. invokeSuspend keeps the value it was
 * resumed with in result, sets the sign bit of label and calls handleAuthFailure again, passing
 * itself.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class GDriveAuthFailureContinuation extends ZoomPercentController {
    public int label;
    public Object result;
    public final GDriveCloudStore store;

    public GDriveAuthFailureContinuation(GDriveCloudStore gDriveCloudStore, Continuation continuation) {
        super(continuation);
        this.store = gDriveCloudStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        GDriveCloudStore gDriveCloudStore = this.store;
        this.result = obj;
        // Only the top bit changes, so the step number in the low bits is kept.
        this.label |= Integer.MIN_VALUE;
        return gDriveCloudStore.handleAuthFailure(this);
    }
}
