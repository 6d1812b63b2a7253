package handler;

import com.lenovo.sdk.fsssdk.api.DeleteCallback;

import com.lenovo.sdk.fsssdk.util.OkHttpUtil;

import okhttp3.Request;

/**
 * Tells its callback that the file (or, through {@link DeleteDirCallback}, the directory) is
 * deleted.
 */
public class DeleteFileCallback extends OkHttpUtil.ResultCallback<String> {
    private final DeleteCallback callback;

    public DeleteFileCallback(DeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // The reply text is not used; success alone is reported.
        callback.onSuccess();
    }

    @Override
    public void onFailure2(int code, Request request, Exception e) {
        // The text comes from TransferHelper.message: the store's text, else the exception's, else
        // "error <code>".
        callback.onError(code, TransferHelper.message(code, e));
    }
}
