package handler;

import com.lenovo.sdk.fsssdk.api.DeleteCallback;

/**
 * Tells its callback that the directory is deleted; see {@link DeleteFileCallback}.
 */
public final class DeleteDirCallback extends DeleteFileCallback {
    public DeleteDirCallback(DeleteCallback callback) {
        // All behaviour, including the failure text, comes from DeleteFileCallback.
        super(callback);
    }
}
