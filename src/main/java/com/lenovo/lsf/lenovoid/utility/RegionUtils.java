package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

import java.util.Locale;

/**
 * Whether the device is set to the sign-in service's home region (China) or overseas; the
 * screens offer phone sign-in and +86 numbers only at home.
 */
public final class RegionUtils {
    private RegionUtils() {
    }

    public static boolean isDomesticRegion(Context context) {
        // Only the first locale in the user's list counts. Configuration.getLocales needs API 24.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // Only the country part is compared: zh-CN and en-CN are domestic, zh-TW is not, and a
        // locale with no country counts as overseas.
        return "CN".equalsIgnoreCase(locale.getCountry());
    }

    public static boolean isOverseas(Context context) {
        return !isDomesticRegion(context);
    }

    public static boolean isOversea(Context context) {
        return isOverseas(context);
    }

    public static boolean isRestrictedRegion(Context context) {
        return isOverseas(context);
    }
}
