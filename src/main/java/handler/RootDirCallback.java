/*
 * Turns a root directory lookup into a ResCallback result. On success only the directory's
 * resource id is passed on; on failure the code and a message go to onError.
 */
package handler;

import com.lenovo.sdk.fsssdk.api.ResCallback;
import com.lenovo.sdk.fsssdk.api.DirData;
import com.lenovo.sdk.fsssdk.util.OkHttpUtil;

import okhttp3.Request;

/**
 * Hands the id of the partition's root directory to its callback.
 */
public final class RootDirCallback extends OkHttpUtil.ResultCallback<DirData> {
    private final ResCallback callback;

    public RootDirCallback(ResCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(DirData result) {
        // The other fields of DirData are dropped here; the callback receives just resourceId.
        callback.onSuccess(result.resourceId);
    }

    @Override
    public void onFailure2(int code, Request request, Exception e) {
        callback.onError(code, TransferHelper.message(code, e));
    }
}
