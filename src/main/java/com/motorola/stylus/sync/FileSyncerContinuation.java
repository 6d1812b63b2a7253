/*
 * Continuation object for ExistingFileSyncHandler.sync that carries handler and name slots besides
 * label and result. invokeSuspend changes only label and result before calling sync again with
 * itself.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class FileSyncerContinuation extends ZoomPercentController {
    public ExistingFileSyncHandler handler;
    public String name;
    public int label;
    public Object result;
    public final ExistingFileSyncHandler owner;

    public FileSyncerContinuation(ExistingFileSyncHandler fileSyncer, Continuation continuation) {
        super(continuation);
        this.owner = fileSyncer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ExistingFileSyncHandler fileSyncer = this.owner;
        this.result = obj;
        // For example, a label of 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return fileSyncer.sync(this);
    }
}
