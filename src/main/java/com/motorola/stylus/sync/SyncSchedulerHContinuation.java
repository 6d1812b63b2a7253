/*
 * Continuation object for InitialSyncHandler.queueLocalUploads with one extra handler slot.
 * invokeSuspend saves the value it was resumed with, sets the sign bit of label while keeping its
 * low bits, and calls queueLocalUploads with itself.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class SyncSchedulerHContinuation extends ZoomPercentController {
    public InitialSyncHandler handler;
    public int label;
    public Object result;
    public final InitialSyncHandler owner;

    public SyncSchedulerHContinuation(InitialSyncHandler initialSyncHandler, Continuation continuation) {
        super(continuation);
        this.owner = initialSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        InitialSyncHandler initialSyncHandler = this.owner;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return initialSyncHandler.queueLocalUploads(this);
    }
}
