/*
 * Continuation object for InitialSyncHandler.prepare, declaring handler and target slots besides
 * label and result. invokeSuspend fills result, sets the sign bit of label while keeping the low
 * step bits, and calls prepare with itself.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class SyncSchedulerAContinuation extends ZoomPercentController {
    public InitialSyncHandler handler;
    public InitialSyncHandler target;
    public int label;
    public Object result;
    public final InitialSyncHandler owner;

    public SyncSchedulerAContinuation(InitialSyncHandler initialSyncHandler, Continuation continuation) {
        super(continuation);
        this.owner = initialSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        InitialSyncHandler initialSyncHandler = this.owner;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return initialSyncHandler.prepare(this);
    }
}
