/*
 * Checks the authentication arguments, registers the app context with native code, then runs the
 * native authenticator on the calling thread and returns its code. An assets cert needs a non-null
 * context, otherwise code 26 is returned. A file cert must exist on disk, otherwise -2 is
 * returned. The callback is passed through unchanged for the native side.
 */
package com.galnolia.authlib.managers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galnolia.authlib.bean.VerifyData;
import com.galnolia.authlib.interfaces.IAuthenticateCallback;
import com.galnolia.authlib.nativelibs.AuthNativeLib;
import com.galnolia.authlib.nativelibs.AuthenticateLib;

import java.io.File;

public class AuthentCateManager {
    public static final int PARAM_ERROR=-2; //参数异常
    public static final int ERROE_CONEXT=26;
    public boolean enableLog;

    public static AuthentCateManager getInstance() {
        return Instance.instance;
    }

    public static class Instance {
        public static final AuthentCateManager instance = new AuthentCateManager();
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public int authenticate(Context context, VerifyData verifyData, String certPath,
                            boolean isAssets, IAuthenticateCallback callback) {
        // Fails here only when verifyData is null and certPath is also null or empty.
        if (verifyData == null && TextUtils.isEmpty(certPath)) {
            if(enableLog)Log.e("AuthentCateManager", "ArgumentException:The certFilePath argument cannot be empty！");
            return PARAM_ERROR;
        }

        // An assets lookup needs a context, so only the context is checked here; the assets entry
        // itself is not verified.
        if (isAssets) {
            if (context == null) {
                return ERROE_CONEXT;
            }
        } else {
            File file = new File(certPath);
            if (!file.exists()) {
                if(enableLog)Log.e("AuthentCateManager", "cert file is not exist!");
                return PARAM_ERROR;

            }
        }
        // Uses the application context when there is one; for file certs the context may be null,
        // and then null is forwarded as is.
        if (context != null) {
            AuthNativeLib.setAppContext(context.getApplicationContext());
        } else {
            AuthNativeLib.setAppContext(context);
        }
        return AuthenticateLib.Authenticate(verifyData, certPath, isAssets, callback);

    }
}
