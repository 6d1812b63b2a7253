/*
 * Reads Build.VERSION.SDK_INT by reflection once, at class load; sdkInt stays null if the class or
 * field cannot be read, the value is not an Integer, or it is zero or negative.
 */
package app.platform.version;

public abstract class AndroidVersion {
    public static final Integer sdkInt;

    static {
        Integer nullIfNonPositive;
        Integer sdk = null;
        try {
            Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (obj instanceof Integer) {
                nullIfNonPositive = (Integer) obj;
            } else {
                nullIfNonPositive = null;
            }
        } catch (Throwable unused) {
            nullIfNonPositive = null;
        }

        if (nullIfNonPositive != null && nullIfNonPositive.intValue() > 0) {
            sdk = nullIfNonPositive;
        }

        sdkInt = sdk;
    }
}
