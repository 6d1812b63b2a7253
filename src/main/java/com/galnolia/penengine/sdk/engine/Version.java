/*
 * Returns the static version, filling it with a built-in string whenever it is null or empty.
 */
package com.galnolia.penengine.sdk.engine;

import android.text.TextUtils;

public class Version {

    public static String version = "";

    public static String getVersion() {
        if (TextUtils.isEmpty(version)) {
            version = "HWEA006SN-V6.1.134.001.Tb2469d04a.20241014.dev";
        }
        return version;
    }
}
