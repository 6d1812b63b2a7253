/*
 * Sends authorized GET, POST, PATCH and DELETE requests asynchronously through one shared OkHttp
 * client and reports each outcome to a typed callback on the Android main thread. Every public
 * entry point goes through getInstance and builds a Request with the auth.AuthHeaders.TOKEN
 * Authorization header. It then hands the Request to deliveryResult, which enqueues it and sorts
 * the response by status code. Successful bodies are parsed with Gson into the type the callback
 * subclass declares. Transport, body-read and parse errors map to codes 1013, 1012 and 1011.
 * Cookies are kept in memory per host for the life of the client.
 */
package com.lenovo.sdk.fsssdk.util;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ssl.TrustManagerHolder;
import ssl.SslConfig;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {
    public static final String TAG = "OkHttpUtil";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType FORM_URLENCODED = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * mOkHttpClient and mGson serve every request of the instance; mHandler is bound to the main
     * looper, so all callback invocations run on the UI thread.
     */
    public OkHttpClient mOkHttpClient;
    public static OkHttpUtil mInstance;
    public Gson mGson;
    public Handler mHandler;

    public OkHttpUtil() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        Object sharedObject = SslConfig.sharedObject;
        TrustManagerHolder trustManager = SslConfig.trustManager;
        SslConfig sslConfig = new SslConfig();
        try {
            // Builds a TLS context from SslConfig.trustManager, or from the platform default trust
            // managers when it is null, and installs its socket factory as the delegate of the
            // SslConfig the client uses.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManager != null ? new X509TrustManager[]{trustManager} : null, null);
            sslConfig.delegate = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // A GeneralSecurityException from getInstance or init aborts construction, so no
            // instance exists without TLS set up.
            throw new AssertionError();
        }
        okHttpClientBuilder.sslSocketFactory(sslConfig, trustManager)
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Keyed by host alone, so a later response from the same host replaces its
                        // whole stored list, and ports and schemes of one host share cookies.
                        cookieStore.put(url.host(), cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // cookieStore is a field initializer, which Java runs before this
                        // constructor body, so the map exists before the jar is used; unknown
                        // hosts get a fresh empty list.
                        List<Cookie> cookies = cookieStore.get(url.host());
                        return cookies != null ? cookies : new ArrayList<>();
                    }
                });

        mOkHttpClient = okHttpClientBuilder.build();
        mHandler = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    private void deliveryResult(ResultCallback resultCallback, Request okRequest) {
        // enqueue returns at once and OkHttp runs these callbacks on its own threads, which is why
        // every result is reposted through mHandler.
        mOkHttpClient.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure " + call.toString() + ", " + e.getMessage());
                // 1013 means no response arrived at all, for example a connect error or timeout.
                sendFailedStringCallback(1013, okRequest, e, resultCallback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read fully before the status is checked, so error bodies are
                    // consumed too; a read failure reports 1012.
                    String string = response.body().string();
                    int httpCode = response.code();
                    if (httpCode == 200) {
                        // Only a 200 with a String-typed callback delivers the raw body untouched;
                        // other 200 responses fall through to JSON parsing.
                        if (resultCallback.resultType == String.class) {
                            sendSuccessResultCallback(string, resultCallback);
                            return;
                        }
                    }

                    Object o = null;
                    if (httpCode == 204) {
                        // 204 carries no body, so the literal "success" is delivered whatever type
                        // the callback declares.
                        sendSuccessResultCallback("success", resultCallback);
                        return;
                    }

                    // Every 4xx and 5xx code counts as a failure. Any other code falls through to
                    // parsing as success.
                    if (httpCode >= 400) {
                        sendFailedStringCallback(httpCode, response.request(), null, resultCallback);

                    } else {
                        // Reached for statuses below 400 not handled above, such as 201; for
                        // example a ResultCallback<List<String>> given ["a","b"] receives a
                        // two-element list, and a mismatched or non-JSON body reports 1011
                        // instead.
                        if (string != null) {
                            Gson gSon = mGson;
                            Type resultType = resultCallback.resultType;
                            TypeToken<Object> typeTokenToFetchedObjectType = (TypeToken<Object>) TypeToken.get(resultType);
                            o = gSon.fromJson(new StringReader(string), typeTokenToFetchedObjectType);
                        }
                        sendSuccessResultCallback(o, resultCallback);
                        return;
                    }
                } catch (IOException e) {
                    sendFailedStringCallback(1012, response.request(), e, resultCallback);
                } catch (JsonParseException e) {
                    sendFailedStringCallback(1011, response.request(), e, resultCallback);
                }
            }
        });
    }

    private void sendFailedStringCallback(final int code, final Request request, final Exception e, final ResultCallback resultCallback) {
        // Both senders post to the main thread and drop the result when the callback is null.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onFailure2(code, request, e);
                }
            }
        });
    }

    private void sendSuccessResultCallback(final Object object, final ResultCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }
        });
    }

    public void postAsyn(String url, ResultCallback resultCallback, String jsonStr) {
        // Goes through the singleton rather than this object, so calls on any instance share the
        // singleton's client, cookies and handler.
        getInstance()._postAsyn(url, resultCallback, jsonStr, JSON);
    }

    public void postAsynForm(String url, ResultCallback resultCallback, String jsonStr) {
        getInstance()._postAsyn(url, resultCallback, jsonStr, FORM_URLENCODED);
    }

    private Request buildPatchRequest(String url, String jsonStr) {
        // The token is read when the request is built, so a token changed later affects only later
        // requests.
        RequestBody body = RequestBody.create(JSON, jsonStr);
        Request.Builder requestBuilder = new Request.Builder().url(url).addHeader("Authorization", auth.AuthHeaders.TOKEN
        ).patch(body);
        return requestBuilder.build();
    }

    private void _patchAsyn(String url, String jsonStr, ResultCallback resultCallback) {
        Request request = buildPatchRequest(url, jsonStr);
        deliveryResult(resultCallback, request);
    }

    private void _postAsyn(String url, ResultCallback resultCallback, String jsonStr, MediaType type) {
        Request request = buildPostRequest(url, jsonStr, type);
        deliveryResult(resultCallback, request);
    }

    private Request buildPostRequest(String url, String jsonStr, MediaType type) {
        RequestBody body = RequestBody.create(type, jsonStr);
        Request.Builder builder = new Request.Builder().url(url).addHeader("Authorization", auth.AuthHeaders.TOKEN
        ).post(body);
        Request request = builder.build();
        return request;
    }

    public static abstract class ResultCallback<T> {
        /**
         * Evaluated in each subclass instance; getClass() is the runtime class, so new
         * ResultCallback<List<String>>() {} yields List<String>.
         */
        public Type resultType = resolveTypeArgument(getClass());

        public abstract void onSuccess(T entity);

        public abstract void onFailure2(int code, Request request, Exception e);

        public static Type resolveTypeArgument(Class<?> subclass) {
            // Only the direct superclass is read; a subclass with no type argument has a plain
            // Class there and fails with "Missing type parameter."
            Type superClass = subclass.getGenericSuperclass();
            if (superClass instanceof Class)
                throw new RuntimeException("Missing type parameter.");
            ParameterizedType parameterized = (ParameterizedType) superClass;
            // canonicalize puts the reflected type into Gson's own form so that deliveryResult can
            // pass it to TypeToken.get.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }
    }

    public static OkHttpUtil getInstance() {
        // The outer check skips the lock once an instance exists; the inner one stops a thread
        // that waited on the lock from building a second client.
        if (mInstance == null) {
            synchronized (OkHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtil();
                }
            }
        }
        return mInstance;
    }

    private void _deleteAsyn(String url, ResultCallback resultCallback) {
        Request request = buildDeleteRequest(url);
        deliveryResult(resultCallback, request);
    }

    private void _getAsyn(String url, ResultCallback resultCallback) {
        Request request = buildGetRequest(url);
        deliveryResult(resultCallback, request);
    }

    private Request buildDeleteRequest(String url) {
        return new Request.Builder().url(url).addHeader("Authorization", auth.AuthHeaders.TOKEN).delete().build();
    }

    public void deleteAsync(String url, ResultCallback callback) {
        getInstance()._deleteAsyn(url, callback);
    }

    public void getAsyn(String url, ResultCallback callback) {
        getInstance()._getAsyn(url, callback);
    }

    public void patchAsync(String url, ResultCallback callback, String json) {
        getInstance()._patchAsyn(url, json, callback);
    }

    private Request buildGetRequest(String url) {
        // No method is set, so OkHttp's builder defaults to GET.
        final Request.Builder builder = new Request.Builder();
        builder.url(url).addHeader("Authorization", auth.AuthHeaders.TOKEN
        );
        return builder.build();
    }

    public ConcurrentHashMap<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();
}
