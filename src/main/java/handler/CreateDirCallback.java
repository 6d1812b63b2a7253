package handler;

import com.lenovo.sdk.fsssdk.api.ResCallback;

/**
 * Hands the id of the new directory to its callback; see {@link CopyFileCallback}.
 */
public final class CreateDirCallback extends CopyFileCallback {
    public CreateDirCallback(ResCallback callback) {
        super(callback);
    }
}
