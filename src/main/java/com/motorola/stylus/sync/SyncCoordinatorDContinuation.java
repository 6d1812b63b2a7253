/*
 * Continuation object for the static BaseSyncHandler.coordinate. invokeSuspend saves the value it
 * was resumed with, sets the sign bit of label and calls coordinate with the owning handler and
 * itself.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class SyncCoordinatorDContinuation extends ZoomPercentController {
    public int label;
    public Object result;
    public final BaseSyncHandler owner;

    public SyncCoordinatorDContinuation(BaseSyncHandler syncCoordinator, Continuation continuation) {
        super(continuation);
        this.owner = syncCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        BaseSyncHandler syncCoordinator = this.owner;
        this.result = obj;
        // An OR with MIN_VALUE turns a label of 3 into MIN_VALUE + 3.
        this.label |= Integer.MIN_VALUE;
        return BaseSyncHandler.coordinate(syncCoordinator, this);
    }
}
