/*
 * Runs authorization in stages: synchronous argument checks, registration of the caller's callback
 * under a request id, native device-info setup, then an AsyncTask that calls the native authorizer
 * off the main thread. An early failure is returned as a code and, when a callback exists, also
 * reported through it. Results after the task starts reach callers only through the static
 * onCallback, matched by request id. The static callbacks map is shared by every request.
 */
package com.galnolia.authlib.managers;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galnolia.authlib.bean.DeviceIdType;
import com.galnolia.authlib.bean.VerifyData;
import com.galnolia.authlib.interfaces.OnAuthorResultCallback;
import com.galnolia.authlib.nativelibs.AuthNativeLib;
import com.galnolia.authlib.nativelibs.AuthorizeLib;
import com.galnolia.authlib.utils.LogUtils;
import com.galnolia.authlib.utils.RandomUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AuthorizeManager {
    public static final int INPUT_ERROR = -2;
    public static final int KEY_ERROR = 22;
    public static final int APPID_ERROR = -4;
    public static final int GET_DEVICEID_ERROR = 4010;
    public static final int GET_MAC_ERROR = 4011;
    public static final int GET_ANDROID_ID_ERROR = 4013;
    public static final int CONTEXT_ERROR = 4014; // Context为null

    /**
     * Maps each pending request id to its callback. An entry is added before device setup and
     * removed in onCallback only under the conditions checked there, so some entries stay
     * registered for later results on the same id.
     */
    public static final ConcurrentHashMap<Integer, OnAuthorResultCallback> callbacks = new ConcurrentHashMap<Integer, OnAuthorResultCallback>();

    public static AuthorizeManager getInstance() {
        return Instance.instance;
    }

    public static class Instance {
        public static final AuthorizeManager instance = new AuthorizeManager();
    }

    /**
     * Only toggles LogUtils; AuthManager.setEnableLog calls this along with its other switches.
     */
    public void setEnableLog(boolean enableLog) {
        LogUtils.isLog = enableLog;
    }

    /**
     * 授权接口
     *
     * @param context    当deviceIdType为androidId时，不可传null
     * @param verifyData verifyData
     * @param callback   回调
     * @return errCode -->可提前给出的错误
     */
    public int authorize(Context context, VerifyData verifyData,
                         final OnAuthorResultCallback callback) {
        // Stops on null verifyData, or on ANDROID_ID with a null context; the check has already
        // notified the callback.
        int errCode = checkInputAuthorize(context, verifyData, callback);
        if (errCode != 0) {
            return errCode;
        }

        LogUtils.d("AuthorizeManager","authorize start ");
        String appid = verifyData.getAppid();
        String public_key = verifyData.getPublicKey();
        String savePath = verifyData.getSavePath();

        // Each early failure returns the same code it reports, and the callback message is that
        // code followed by the text, e.g. "-4 Error: appid does not exist".
        if (TextUtils.isEmpty(appid)) {
            reportError(callback, "Error:ArgumentException:appid argument is empty", APPID_ERROR, " Error: appid does not exist", "");
            return APPID_ERROR;
        }
        if (TextUtils.isEmpty(public_key)) {
            reportError(callback, "Error:ArgumentException:publicKey argument is empty", KEY_ERROR, " Error: publicKey does not exist", "");
            return KEY_ERROR;
        }
        // An empty savePath is allowed; a non-empty one must not name an existing directory, but
        // it need not exist yet.
        if (!TextUtils.isEmpty(savePath)) {
            LogUtils.d("AuthorizeManager","authorize  savePath:"+savePath);
            File file = new File(savePath);
            if (file.isDirectory()) {
                reportError(callback, "ArgumentException:The savePath argument is not a file！", INPUT_ERROR, " Error: The savePath argument is not a file", savePath);
                return INPUT_ERROR;
            }
            verifyData.setSavePath(savePath);
        }

        // Draws a random id from getRandomNum(1, 10000) and steps upward past ids already in use;
        // for example, if 42 and 43 are pending, a draw of 42 becomes 44.
        int requestId = RandomUtil.getRandomNum(1, 10000);

        while (callbacks.containsKey(requestId)) {
            requestId = requestId + 1;
        }
        // Registered before device setup so that the failure path below can report through
        // onCallback with this id.
        callbacks.put(requestId, callback);

        int deviceIdType = verifyData.getDeviceIdType().getValue();
        // Context can be null here only for the MAC types, which passed the check; in that case no
        // context is set.
        if (context != null) {
            AuthNativeLib.setAppContext(context.getApplicationContext());
        }
        // Native device lookup for the chosen source; false means the identifier could not be
        // read.
        boolean setDeivceRet = AuthNativeLib.setDeviceInfo(deviceIdType);
        LogUtils.d("AuthorizeManager", "setDevice Info result:" + setDeivceRet);

        if (!setDeivceRet) {
            String errorMessage = "";
            // Maps the failure to a code for its source; the final else covers any value outside
            // the three enum codes.
            if (deviceIdType==DeviceIdType.WLAN_MAC.getValue()||deviceIdType==DeviceIdType.ETH_MAC.getValue()) {
                errCode = GET_MAC_ERROR;
                errorMessage = "Error:Get Mac failed";
            } else if (deviceIdType == DeviceIdType.ANDROID_ID.getValue()) {
                errCode = GET_ANDROID_ID_ERROR;
                errorMessage = "Error:Get AndroidID failed";
            } else {
                errCode = GET_DEVICEID_ERROR;
                errorMessage = "Error:Get DeviceId Failed";
            }
            // destroy is true when no savePath was given; with ANDROID_ID and no savePath the
            // message is "4013Error:Get AndroidID failed", which matches none of onCallback's
            // removal tests, so the entry is kept.
            onCallback(errCode, errCode + errorMessage, savePath, requestId, TextUtils.isEmpty(savePath));
            return errCode;
        }

        // Returns 0 once the task is queued; per AsyncTask rules, execute is called from the main
        // thread, and onPostExecute runs there too.
        new AuthAsyncTask(requestId).execute(verifyData);
        return 0;
    }

    /**
     * Keeps the request id so that the background result can be sent back to the right callback;
     * verifyData is captured in doInBackground for use in onPostExecute.
     */
    public static class AuthAsyncTask extends AsyncTask<VerifyData, Object, Integer> {
        public VerifyData verifyData;
        public final int requestId;

        public AuthAsyncTask(int requestId) {
            super();
            this.requestId = requestId;
        }

        @Override
        public Integer doInBackground(VerifyData... params) {
            verifyData = params[0];
            // Blocking native call on the worker thread, given the data, the device type code and
            // the request id; the returned int goes to onPostExecute.
            int ret = AuthorizeLib.Authorize(params[0], verifyData.getDeviceIdType().getValue(), requestId);
            return ret;
        }

        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // A result of zero is treated as success and nothing is reported here; any other value
            // is forwarded as the error code with an empty file path.
            if (integer != 0) {
                int errCode = INPUT_ERROR;
                LogUtils.e("AuthorizeManager", "onPostExecute res: " + integer);

                String errMsg = "Error:";
                // Only 4011 and 4010 get specific text; for example, 4010 yields "Error: Failed to
                // get  deviceid" and any other code gets just "Error:".
                if (integer == GET_MAC_ERROR) {
                    errMsg = "Error:Get Mac failed";
                } else if (integer == GET_DEVICEID_ERROR) {
                    errMsg = "Error: Failed to get  deviceid";
                } else {
                    errMsg = "Error:";
                }
                // Unlike the synchronous path, this message has no code prefix, so the "0080" and
                // "0090" tests in onCallback look only at this text.
                AuthorizeManager.onCallback(integer, errMsg, "", requestId, TextUtils.isEmpty(verifyData.savePath));
            }
        }
    }

    /**
     * Delivers a result to the callback registered for requestId and ignores unknown ids. The
     * entry is removed when destroy is false, or when the code is -1 or the message contains
     * "0080" or "0090"; otherwise it stays registered for further results on the same id.
     */
    public static void onCallback(int errCode, String errMsg, String filePath, int requestId, boolean destroy) {
        if (callbacks.containsKey(requestId)) {
            if (callbacks.get(requestId) != null) {
                callbacks.get(requestId).onCallback(errCode, errMsg, filePath);
                if (!destroy || (destroy && (errCode == -1 || errMsg.contains("0080") || errMsg.contains("0090")))) {
                    // Removes by scanning the entries; entry.getKey() == requestId unboxes the
                    // Integer, so values are compared, not references.
                    Iterator<ConcurrentHashMap.Entry<Integer, OnAuthorResultCallback>> iter = callbacks.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<Integer, OnAuthorResultCallback> entry = iter.next();
                        if (entry.getKey() == requestId) {
                            iter.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when the inputs pass, else the error code after notifying the callback if one
     * exists; only ANDROID_ID needs a context, and the MAC types accept null.
     */
    private int checkInputAuthorize(Context context, VerifyData verifyData, OnAuthorResultCallback callback) {
        int errorCode = 0;
        String errorMessage = "";
        if (verifyData == null) {
            errorCode = INPUT_ERROR;
            errorMessage = "-2 Error: verifyData == null";
            LogUtils.e("AuthorizeManager", "authorize: verifyData == null");
            if (callback != null) {
                callback.onCallback(errorCode, errorMessage, "");
            }
        } else if ((verifyData.getDeviceIdType()) == DeviceIdType.ANDROID_ID) {
            if (context == null) {
                errorCode = CONTEXT_ERROR;
                errorMessage = "4014 Error:Context is null,msg: DeviceIdType is androidId, the Context is not null.";
                LogUtils.e("AuthorizeManager", "authorize failed,Error: DeviceIdType is androidId,the Context is not null");
                if (callback != null) {
                    callback.onCallback(errorCode, errorMessage, "");
                }
            }

        }
        return errorCode;
    }

    /**
     * Logs logMessage and, when a callback exists, sends errCode prefixed to errMessage; the
     * caller still returns the code itself.
     */
    public static void reportError(OnAuthorResultCallback callback, String logMessage, int errCode, String errMessage, String filePath) {
        LogUtils.e("AuthorizeManager", logMessage);
        if (callback != null) {
            callback.onCallback(errCode, errCode + errMessage, filePath);
        }
    }

}
