/*
 * Continuation object for AutoSyncWorker.performSync. invokeSuspend calls performSync again,
 * passing itself.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class AutoSyncWorkerContinuation extends ZoomPercentController {
    public int label;
    public Object result;
    public final AutoSyncWorker worker;

    public AutoSyncWorkerContinuation(AutoSyncWorker autoSyncWorker, Continuation continuation) {
        super(continuation);
        this.worker = autoSyncWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AutoSyncWorker autoSyncWorker = this.worker;
        this.result = obj;
        // OR-ing in the sign bit keeps the low bits, so a label of 2 becomes Integer.MIN_VALUE +
        // 2.
        this.label |= Integer.MIN_VALUE;
        return autoSyncWorker.performSync(this);
    }
}
