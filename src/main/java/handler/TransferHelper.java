/*
 * Chains three asynchronous requests for each upload, and each one starts from the previous one's
 * success. start checks the input and asks for a credit. putObject then sends the file's bytes
 * with the credit's token, and its response handler sends the file's metadata to create or patch
 * the record. The partition id is read once in start and passed down, so the credit request, the
 * object key and the metadata all carry the same one. A failure at any step ends the chain with
 * one onError call. Failures raised on OkHttp's own callback thread are moved to the main thread
 * through post.
 */
package handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lenovo.sdk.fsssdk.api.ErrorCode;
import com.lenovo.sdk.fsssdk.api.ProgressCallback;
import com.lenovo.sdk.fsssdk.bean.FileMetaBean;
import com.lenovo.sdk.fsssdk.bean.ResourceIdBean;
import com.lenovo.sdk.fsssdk.bean.UploadCreditBean;
import com.lenovo.sdk.fsssdk.util.OkHttpUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

import config.ApiPaths;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a local file to the cloud file store: it asks for an upload credit, puts the content
 * into the object storage the credit names, then creates the file's record (or, with a file id,
 * points the existing record at the new content). The callback gets the file's resource id.
 */
public final class TransferHelper {
    /** A transfer that uploads through an upload credit, the one kind the client starts. */
    public static final int TYPE_UPLOAD = 1;

    /**
     * Private because the class holds only static members and is never meant to be instantiated.
     */
    private TransferHelper() {
    }

    /**
     * Returns at once, and the result arrives later through callback. Only TYPE_UPLOAD is
     * accepted, and localPath must name an existing regular file. Otherwise onError fires with
     * FILE_ERROR synchronously on the caller's thread, before any request is made. A null fileId
     * creates a new record; a non-null one updates that record.
     */
    public static void start(int type, Context context, String fileId, String objectName, String localPath,
                             ProgressCallback callback) {
        // The partition id saved under the "FssSDK" preferences, falling back to the empty string
        // when none has been saved.
        String partitionId = context.getSharedPreferences("FssSDK", Context.MODE_PRIVATE).getString("partitionId", "");
        File file = new File(localPath);
        if (type != TYPE_UPLOAD || !file.isFile()) {
            callback.onError(ErrorCode.FILE_ERROR, "no file " + localPath);
            return;
        }
        // Gson turns the one-entry map into {"partitionId":"<id>"}, which is the credit request's
        // body.
        String body = new Gson().toJson(Collections.singletonMap("partitionId", partitionId));
        OkHttpUtil.getInstance().postAsyn(ApiPaths.UPLOAD_CREDIT_URL, new OkHttpUtil.ResultCallback<UploadCreditBean>() {
            @Override
            public void onSuccess(UploadCreditBean credit) {
                // The credit's endpoint, bucket and security token decide where and how the file's
                // bytes are sent next.
                putObject(credit, partitionId, fileId, objectName, file, callback);
            }

            @Override
            public void onFailure2(int code, Request request, Exception e) {
                callback.onError(code, message(code, e));
            }
        }, body);
    }

    /**
     * The object key is the partition id, a slash and a fresh random UUID. So each upload writes
     * to a new object rather than over an earlier one, even for the same file.
     */
    private static void putObject(UploadCreditBean credit, String partitionId, String fileId, String objectName,
                                  File file, ProgressCallback callback) {
        String objectKey = partitionId + "/" + UUID.randomUUID();
        Request request = new Request.Builder()
                .url(credit.endpoint + "/" + credit.bucket + "/" + objectKey)
                .addHeader("x-security-token", credit.securityToken)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // Enqueued on the shared OkHttp client, whose Callback methods OkHttp runs on a background
        // thread. That is why the two error reports below go through post.
        OkHttpUtil.getInstance().mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call with no response (no connection, timeout, cancellation) is
                // reported as RESPONSE_HTTP_ERROR. Its text is the errorMap entry for that code if
                // there is one, else the exception's message.
                post(() -> callback.onError(ErrorCode.RESPONSE_HTTP_ERROR, message(ErrorCode.RESPONSE_HTTP_ERROR, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                // The status and ETag are read before the response is closed. Closing happens on
                // both the error and success paths, so the connection is released before the
                // metadata request starts.
                String eTag = response.header("ETag");
                response.close();
                // Any status other than exactly 200, including other 2xx codes, ends the upload
                // with that status as the error code and no exception text.
                if (code != 200) {
                    post(() -> callback.onError(code, message(code, null)));
                    return;
                }
                // The metadata ties the record to the object just written: the shown name, the
                // store's ETag for that content, the object key and partition, and the same
                // content type the PUT used.
                FileMetaBean meta = new FileMetaBean();
                meta.name = objectName;
                meta.ETag = eTag;
                meta.fileSize = file.length();
                meta.objectKey = objectKey;
                meta.partitionId = partitionId;
                meta.contentType = "application/octet-stream";
                String json = new Gson().toJson(meta);
                OkHttpUtil.ResultCallback<ResourceIdBean> created = new OkHttpUtil.ResultCallback<ResourceIdBean>() {
                    @Override
                    public void onSuccess(ResourceIdBean result) {
                        callback.onSuccess(result.resourceId);
                    }

                    @Override
                    public void onFailure2(int code, Request request, Exception e) {
                        callback.onError(code, message(code, e));
                    }
                };
                // Without a file id, a POST creates a new record; with one, a PATCH on that file's
                // URL points the existing record at the new object. Both answer through created,
                // which hands the resource id to callback.onSuccess.
                if (fileId == null) {
                    OkHttpUtil.getInstance().postAsyn(ApiPaths.CREATE_FILE_URL, created, json);
                } else {
                    OkHttpUtil.getInstance().patchAsync(ApiPaths.FILE_URL_PREFIX + fileId, created, json);
                }
            }
        });
    }

    /**
     * Makes a Handler on the main looper for each call and queues the runnable there, so it runs
     * later on the main thread even when called from that thread.
     */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The store's text for a failure code, else the exception's. */
    static String message(int code, Exception e) {
        String text = ErrorCode.errorMap.get(code);
        if (text == null && e != null) {
            text = e.getMessage();
        }
        // When neither errorMap nor the exception gives text, the code itself is used. For
        // example, a failed PUT with status 503 and no errorMap entry for 503 becomes "error 503",
        // since that path passes a null exception.
        return text != null ? text : "error " + code;
    }
}
