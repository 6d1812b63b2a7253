/*
 * Relays a directory query's outcome to a DirQueryCallback. The parsed DirQueryData is handed over
 * as it is, and a failed request becomes an onError call.
 */
package handler;

import com.lenovo.sdk.fsssdk.api.DirQueryCallback;
import com.lenovo.sdk.fsssdk.api.DirQueryData;
import com.lenovo.sdk.fsssdk.util.OkHttpUtil;

import okhttp3.Request;

/**
 * Hands the entries a directory query found to its callback.
 */
public final class DirQueryHandler extends OkHttpUtil.ResultCallback<DirQueryData> {
    private final DirQueryCallback callback;

    public DirQueryHandler(DirQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(DirQueryData result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailure2(int code, Request request, Exception e) {
        // The code stays as received; the message text is built by TransferHelper.message from the
        // code and the exception.
        callback.onError(code, TransferHelper.message(code, e));
    }
}
