/*
 * Continuation object for BaseSyncHandler.syncFile that also declares handler and remoteFile
 * slots. invokeSuspend stores the value it was resumed with, sets the sign bit of label and calls
 * syncFile again.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class SyncCoordinatorFContinuation extends ZoomPercentController {
    public BaseSyncHandler handler;
    public RemoteFile remoteFile;
    public int label;
    public Object result;
    public final BaseSyncHandler owner;

    public SyncCoordinatorFContinuation(BaseSyncHandler syncCoordinator, Continuation continuation) {
        super(continuation);
        this.owner = syncCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        BaseSyncHandler syncCoordinator = this.owner;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // null is passed as the file argument, and this object is passed as the continuation.
        return syncCoordinator.syncFile(null, this);
    }
}
