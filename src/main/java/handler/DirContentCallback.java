/*
 * Adapts an OkHttpUtil result callback to a GetDirContentCallback. The parsed DirContentData goes
 * to onSuccess as it is, and a failed request goes to onError.
 */
package handler;

import com.lenovo.sdk.fsssdk.api.GetDirContentCallback;
import com.lenovo.sdk.fsssdk.api.DirContentData;
import com.lenovo.sdk.fsssdk.util.OkHttpUtil;

import okhttp3.Request;

/**
 * Hands one page of a directory listing to its callback.
 */
public final class DirContentCallback extends OkHttpUtil.ResultCallback<DirContentData> {
    private final GetDirContentCallback callback;

    public DirContentCallback(GetDirContentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(DirContentData result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailure2(int code, Request request, Exception e) {
        // The failure's code is passed on as it came, along with the text TransferHelper.message
        // builds from the code and the exception.
        callback.onError(code, TransferHelper.message(code, e));
    }
}
