/*
 * Continuation object for SyncAccountManager.write, with an extra manager slot that is not touched
 * here. invokeSuspend records the value it was resumed with, ORs Integer.MIN_VALUE into label and
 * calls write with itself.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class SyncWriterAContinuation extends ZoomPercentController {
    public SyncAccountManager manager;
    public int label;
    public Object result;
    public final SyncAccountManager owner;

    public SyncWriterAContinuation(SyncAccountManager syncAccountManager, Continuation continuation) {
        super(continuation);
        this.owner = syncAccountManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SyncAccountManager syncAccountManager = this.owner;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return syncAccountManager.write(this);
    }
}
