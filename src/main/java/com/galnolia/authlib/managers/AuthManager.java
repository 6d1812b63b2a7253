/*
 * Public entry point of the library: a singleton whose class initializer loads the native library
 * and runs VerifyData's native init once. Authorize and authenticate calls are forwarded to the
 * AuthorizeManager and AuthentCateManager singletons. Version, error message and release calls go
 * straight to AuthNativeLib. One logging switch pushes its flag to LogUtils, both managers and
 * native code.
 */
package com.galnolia.authlib.managers;

import android.content.Context;

import com.galnolia.authlib.bean.VerifyData;
import com.galnolia.authlib.interfaces.IAuthenticateCallback;
import com.galnolia.authlib.interfaces.OnAuthorResultCallback;
import com.galnolia.authlib.nativelibs.AuthNativeLib;
import com.galnolia.authlib.utils.LogUtils;

import java.io.File;

public class AuthManager {

    static {
        // This must run before VerifyData.init, which is native; if the library can't be found,
        // UnsatisfiedLinkError makes class initialization fail.
        System.loadLibrary("authlib");
        VerifyData.init();
    }
    public static final String AAR_VERSION = "7.5.4";
    public static final int INPUT_ERROR = -2;
    public boolean enableLog;

    public static AuthManager getInstance() {
        return Instance.instance;
    }

    /**
     * Holder class: the JVM creates the singleton on the first access to Instance, and class
     * initialization makes that creation thread-safe without locks.
     */
    public static class Instance {
        public static final AuthManager instance = new AuthManager();
    }

    /**
     * Sets the logging flag across the library and gives native code the absolute path of dir/name
     * as its log file; dir is needed even when disabling, since new File(null) throws
     * NullPointerException.
     */
    public void setEnableLog(boolean enableLog, String dir, String name) {
        this.enableLog = enableLog;
        LogUtils.isLog = this.enableLog;
        AuthorizeManager.getInstance().setEnableLog(this.enableLog);
        AuthentCateManager.getInstance().setEnableLog(this.enableLog);

        File rootfile = new File(dir);
        if (!rootfile.exists()) {
            // Creates the directory and any missing parents; the mkdirs result is ignored.
            rootfile.mkdirs();
        }
        File logFile = new File(dir, name);
        AuthNativeLib.setEnableLog(this.enableLog,logFile.getAbsolutePath());
    }

    /**
     * 授权接口
     *
     * @param context  当deviceIdType为androidId时，不可传null
     * @param verifyData verifyData
     * @param callback
     */
    public int authorize(Context context, VerifyData verifyData,
                         final OnAuthorResultCallback callback) {
        // Returns a synchronous error code, or 0 once the background task is queued; later results
        // arrive through the callback.
        return AuthorizeManager.getInstance().authorize(context,verifyData,callback);
    }

    /**
     * 鉴权接口
     */
    public int authenticate(Context context, VerifyData verifyData, String certPath,
                            IAuthenticateCallback callback) {
       // Treats certPath as a file system path rather than an assets entry.
       return authenticate(context,verifyData,certPath,false,callback);
    }

    /**
     * 鉴权接口
     *
     * @param isAssets   cert文件存放位置是否是assets目录下
     */
    public int authenticate(Context context, VerifyData verifyData, String certPath,
                            boolean isAssets, IAuthenticateCallback callback) {
        return  AuthentCateManager.getInstance().authenticate(context,verifyData,certPath,isAssets,callback);
    }

    /**
     * return the version of AAR
     */
    public String getAARVerion() {
        return AAR_VERSION;
    }

    /**
     * return the version of SO
     */
    public String getSDKVersion() {
        return AuthNativeLib.getSdkVersion();
    }

    /**
     * 根据错误码，获取错误信息
     */
    public String getErrorMsg(int errCode) {
        // -2 comes from the Java-side checks in both managers, so its message is built here
        // instead of being requested from native code.
        if (errCode == INPUT_ERROR) {
            return "Parameter Error";
        } else {
            return AuthNativeLib.getErrorMsg(errCode);
        }
    }

    /**
     * Forwards only to the native release; the Java singletons and AuthorizeManager's callback map
     * are left untouched.
     */
    public void release() {
        AuthNativeLib.release();
    }
}
