/*
 * Abstract contract for a remote file store. Subclasses implement searching, downloading,
 * uploading, updating and deleting RemoteFile entries, plus init and handling of auth failures;
 * each takes a Continuation and returns a plain Object. The base class supplies only isLoggedIn,
 * which reports true unless overridden, and a static init helper that reports INIT_SUCCESS.
 */
package com.motorola.stylus.sync;

import java.io.File;

import continuation.Continuation;

public abstract class RemoteDataStore {
    public static final RemoteDataStoreCompanion Companion = new RemoteDataStoreCompanion();
    /**
     * These are the result codes for init: 0 means failure and 1 means success.
     */
    public static final int INIT_FAIL = 0;
    public static final int INIT_SUCCESS = 1;
    protected static final String TAG = "RemoteDataStore";

    public abstract Object deleteRemoteFile(RemoteFile remoteFile, Continuation continuation);

    public abstract Object downloadFile(RemoteFile remoteFile, File file, Continuation continuation);

    public abstract Object downloadFile(RemoteFile remoteFile, Continuation continuation);

    public abstract String getLoggedInId();

    public abstract Object handleAuthFailure(Continuation continuation);

    public abstract Object init(Continuation continuation);

    public abstract Object searchFile(RemoteFile remoteFile, Continuation continuation);

    public abstract Object searchFileList(Continuation continuation);

    public abstract Object updateFile(RemoteFile remoteFile, String filePath, Continuation continuation);

    public abstract Object updateRemoteFile(RemoteFile remoteFile, Continuation continuation);

    public abstract Object uploadFile(RemoteFile remoteFile, String filePath, Continuation continuation);

    public abstract Object uploadFile(RemoteFile remoteFile, Continuation continuation);

    /**
     * Ignores both arguments and returns 1, the INIT_SUCCESS code, boxed.
     */
    public static Object init$suspendImpl(RemoteDataStore _this, Continuation continuation) {
        return new Integer(1);
    }

    public static Object isLoggedIn$suspendImpl(RemoteDataStore _this, Continuation continuation) {
        return Boolean.TRUE;
    }

    /**
     * Delegates to the static helper, so a subclass that does not override this method reports
     * logged in.
     */
    public Object isLoggedIn(Continuation continuation) {
        return isLoggedIn$suspendImpl(this, continuation);
    }
}
