package handler;

import com.lenovo.sdk.fsssdk.api.ResCallback;

/**
 * Hands the id of the renamed or moved file to its callback; see {@link CopyFileCallback}.
 */
public final class ModifyFileCallback extends CopyFileCallback {
    public ModifyFileCallback(ResCallback callback) {
        // All behaviour comes from CopyFileCallback; only the resource id reaches the callback.
        super(callback);
    }
}
