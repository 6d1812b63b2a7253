package app.settings;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Device facts read from system properties through the hidden android.os.SystemProperties,
 * reached by reflection. A property that can't be read counts as unset. Values are read once, at
 * class load.
 */
public final class SystemPropertiesMethods {
    /** SystemProperties.get(String, String), or null where the class can't be reached. */
    public static final Method getMethod = findGetMethod();

    /** Display panel type of the device; 0 where the property is unset. */
    public static final int panelType = getInt("ro.vendor.display.panel_type", 0);

    /** A device for mainland China: its locale region is CN. */
    public static final boolean isPrcDevice = get("ro.product.locale", "").endsWith("-CN")
            || "CN".equals(get("ro.product.locale.region", ""));

    /** The consent dialog for the China type approval (CTA) is shown on PRC devices only. */
    public static final boolean isCtaEnabled = isPrcDevice;

    /** An engineering build. */
    public static final boolean hasEngMode = "eng".equals(Build.TYPE);

    private SystemPropertiesMethods() {
    }

    /**
     * Static fields initialise in the order they are written, so getMethod must stay above every
     * field that reads a property. Otherwise get() would see null and all of them would take their
     * defaults.
     */
    private static Method findGetMethod() {
        try {
            // Any failure of the lookup leaves getMethod null, and every read then returns its
            // default.
            return Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String get(String key, String def) {
        if (getMethod == null) {
            return def;
        }
        try {
            Object value = getMethod.invoke(null, key, def);
            // A null result counts as unset and gives def, like a failed call.
            return value == null ? def : (String) value;
        } catch (Exception e) {
            return def;
        }
    }

    public static int getInt(String key, int def) {
        try {
            // The default goes through the call as text, so an unset key parses back to def.
            // Spaces are trimmed, and a non-number gives def, e.g. "abc" with def 0 gives 0.
            return Integer.parseInt(get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** True unless the switch property key is set to true, e.g. "persist.sysui.disableBlur". */
    public static boolean checkProperty(String key) {
        // Only "true", in any case, turns the switch off. Unset reads as "false", and "1" or "yes"
        // also give true.
        return !"true".equalsIgnoreCase(get(key, "false"));
    }
}
