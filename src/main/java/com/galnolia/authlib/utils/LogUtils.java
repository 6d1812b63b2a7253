/*
 * Wraps android.util.Log so messages print only while the shared static isLog flag is true, which
 * starts false. Every output tag begins with "AsaLicenseLog ".
 */
package com.galnolia.authlib.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Checked on every call, so setting it affects all later logging at once.
     */
    public static boolean isLog = false;

    public static void d(String msg){
        // The two-argument form adds the prefix again, giving the tag "AsaLicenseLog AsaLicenseLog
        // ".
        d("AsaLicenseLog ",msg);
    }

    public static void e(String msg){
        e("AsaLicenseLog ",msg);
    }

    public static void i(String msg){
        i("AsaLicenseLog ",msg);
    }

    public static void w(String msg){
        w("AsaLicenseLog ",msg);
    }

    public static void d(String tag,String msg){
        if (isLog){
            Log.d("AsaLicenseLog "+tag,msg);
        }
    }

    public static void e(String tag,String msg){
        if (isLog){
            Log.e("AsaLicenseLog "+tag,msg);
        }
    }

    public static void i(String tag,String msg){
        if (isLog){
            Log.i("AsaLicenseLog "+tag,msg);
        }
    }

    public static void w(String tag,String msg){
        if (isLog){
            Log.w("AsaLicenseLog "+tag,msg);
        }
    }



}
