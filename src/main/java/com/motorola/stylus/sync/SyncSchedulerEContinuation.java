/*
 * Continuation object for InitialSyncHandler.runSync. Besides label and result, it declares slots
 * for a DriveService, an Integer count, two collections, an iterator and the current RemoteFile,
 * none of which invokeSuspend touches. On resumption it stores the incoming value, sets the sign
 * bit of label and calls runSync again with this object.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import drive.DriveService;
import continuation.Continuation;

import java.util.Collection;
import java.util.Iterator;

public final class SyncSchedulerEContinuation extends ZoomPercentController {
    public InitialSyncHandler handler;
    public DriveService driveService;
    public Integer count;
    public Collection files;
    public Iterator iterator;
    public RemoteFile remoteFile;
    public Collection collected;
    public int label;
    public Object result;
    public final InitialSyncHandler owner;

    public SyncSchedulerEContinuation(InitialSyncHandler initialSyncHandler, Continuation continuation) {
        super(continuation);
        this.owner = initialSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        InitialSyncHandler initialSyncHandler = this.owner;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return initialSyncHandler.runSync(this);
    }
}
