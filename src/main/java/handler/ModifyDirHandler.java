/*
 * Passes the result of a directory rename or move to a ModifyDirCallback. The parsed ModifyDirData
 * is forwarded as it is, and a failed request is reported through onError.
 */
package handler;

import com.lenovo.sdk.fsssdk.api.ModifyDirCallback;
import com.lenovo.sdk.fsssdk.api.ModifyDirData;
import com.lenovo.sdk.fsssdk.util.OkHttpUtil;

import okhttp3.Request;

/**
 * Hands the renamed or moved directory to its callback.
 */
public final class ModifyDirHandler extends OkHttpUtil.ResultCallback<ModifyDirData> {
    private final ModifyDirCallback callback;

    public ModifyDirHandler(ModifyDirCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(ModifyDirData result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailure2(int code, Request request, Exception e) {
        // The code is forwarded as it came, together with the text TransferHelper.message makes
        // from the code and the exception.
        callback.onError(code, TransferHelper.message(code, e));
    }
}
