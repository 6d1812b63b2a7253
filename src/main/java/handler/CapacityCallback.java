/*
 * Passes a typed HTTP result on to a CapacityGetCallback: the parsed CapacityData goes to
 * onSuccess, a failure's code with TransferHelper's message goes to onError.
 */
package handler;

import com.lenovo.sdk.fsssdk.api.CapacityGetCallback;
import com.lenovo.sdk.fsssdk.api.CapacityData;
import com.lenovo.sdk.fsssdk.util.OkHttpUtil;

import okhttp3.Request;

/**
 * Hands the partition's capacity reply to its callback.
 */
public final class CapacityCallback extends OkHttpUtil.ResultCallback<CapacityData> {
    private final CapacityGetCallback callback;

    public CapacityCallback(CapacityGetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(CapacityData result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailure2(int code, Request request, Exception e) {
        // The request is dropped; only the code and the message built from the exception reach the
        // caller.
        callback.onError(code, TransferHelper.message(code, e));
    }
}
