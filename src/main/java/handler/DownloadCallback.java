/*
 * Downloads a file in two requests. The first request's parsed DownloadCreditBean arrives in
 * onSuccess, which starts a second, asynchronous GET to the storage object that the credit names.
 * That reply's body is streamed into filepath. Every outcome of the second request reaches the
 * ProgressCallback through TransferHelper.post.
 */
package handler;

import android.content.Context;

import com.lenovo.sdk.fsssdk.api.ErrorCode;
import com.lenovo.sdk.fsssdk.api.ProgressCallback;
import com.lenovo.sdk.fsssdk.bean.DownloadCreditBean;
import com.lenovo.sdk.fsssdk.util.OkHttpUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Takes the download credit of a file, fetches its content from the object storage the credit
 * names and writes it to the local path; the callback gets that path.
 */
public final class DownloadCallback extends OkHttpUtil.ResultCallback<DownloadCreditBean> {
    private final ProgressCallback callback;
    private final Context context;
    private final String filepath;

    public DownloadCallback(ProgressCallback callback, Context context, String filepath) {
        this.callback = callback;
        this.context = context;
        this.filepath = filepath;
    }

    @Override
    public void onSuccess(DownloadCreditBean result) {
        // The object URL is endpoint, bucket and objectKey joined by slashes: endpoint E, bucket B
        // and key K give "E/B/K". The credit's security token goes in the x-security-token header.
        Request request = new Request.Builder()
                .url(result.credit.endpoint + "/" + result.credit.bucket + "/" + result.objectKey)
                .addHeader("x-security-token", result.credit.securityToken)
                .build();
        // The request uses the shared OkHttp client and is enqueued, so onFailure and onResponse
        // run on OkHttp's worker threads rather than on the caller's thread.
        OkHttpUtil.getInstance().mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only a transport failure lands here, with no response at all, and it is reported
                // as RESPONSE_HTTP_ERROR.
                TransferHelper.post(() -> callback.onError(ErrorCode.RESPONSE_HTTP_ERROR, TransferHelper.message(ErrorCode.RESPONSE_HTTP_ERROR, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                // Try-with-resources closes the body stream and the response on every path,
                // including the early return for a non-200 status.
                try (Response closing = response; InputStream in = closing.body().byteStream()) {
                    // Only status 200 counts as success. Any other status, such as 404, is
                    // reported with that status as the code and no exception.
                    if (code != 200) {
                        TransferHelper.post(() -> callback.onError(code, TransferHelper.message(code, null)));
                        return;
                    }
                    // REPLACE_EXISTING overwrites a file already at filepath; without it,
                    // Files.copy would throw when that file exists.
                    Files.copy(in, new File(filepath).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    TransferHelper.post(() -> callback.onSuccess(filepath));
                } catch (IOException e) {
                    // A read or write error while copying is reported as
                    // RESPONSE_IOEXCEPTION_ERROR.
                    TransferHelper.post(() -> callback.onError(ErrorCode.RESPONSE_IOEXCEPTION_ERROR, TransferHelper.message(ErrorCode.RESPONSE_IOEXCEPTION_ERROR, e)));
                }
            }
        });
    }

    @Override
    public void onFailure2(int code, Request request, Exception e) {
        // A failure of the credit request goes straight to the callback, without
        // TransferHelper.post.
        callback.onError(code, TransferHelper.message(code, e));
    }
}
