package handler;

import com.lenovo.sdk.fsssdk.api.ResCallback;
import com.lenovo.sdk.fsssdk.bean.ResourceIdBean;
import com.lenovo.sdk.fsssdk.util.OkHttpUtil;

import okhttp3.Request;

/**
 * Hands the resource id that the server answers with to its callback: the copy, and (through
 * its subclasses) a new directory or a renamed or moved file.
 */
public class CopyFileCallback extends OkHttpUtil.ResultCallback<ResourceIdBean> {
    private final ResCallback callback;

    public CopyFileCallback(ResCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResourceIdBean result) {
        // Only the resource id goes to the callback. Subclasses reuse this for create, rename and
        // move.
        callback.onSuccess(result.resourceId);
    }

    @Override
    public void onFailure2(int code, Request request, Exception e) {
        // Failures use the same text rule as the other handlers, from TransferHelper.message.
        callback.onError(code, TransferHelper.message(code, e));
    }
}
