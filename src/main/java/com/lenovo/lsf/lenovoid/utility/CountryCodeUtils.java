package com.lenovo.lsf.lenovoid.utility;

/**
 * The country calling code and country name chosen on the area code screen, prefixed to phone
 * account names.
 */
public final class CountryCodeUtils {
    /**
     * This is the process-wide default until the area code screen sets another. All three code
     * getters return it.
     */
    private static String areaCode = "+86";
    private static String countryName = "";

    private CountryCodeUtils() {
    }

    public static String getCountryCode() {
        return areaCode;
    }

    public static String getAreaCode() {
        return areaCode;
    }

    public static String getCode() {
        return areaCode;
    }

    public static void setAreaCode(String code) {
        areaCode = code;
    }

    public static String getCountryName() {
        return countryName;
    }

    public static void setCountryName(String name) {
        countryName = name;
    }

    /** A typed phone number without its blanks and dashes. */
    public static String formatPhoneNumber(String number) {
        // Only whitespace and '-' are removed: "12 34-56" becomes "123456". Null stays null.
        return number == null ? null : number.replaceAll("[\\s-]", "");
    }

    public static String normalizePhoneNumber(String number) {
        return formatPhoneNumber(number);
    }

    /** A length in density-independent pixels, in pixels of the screen. */
    public static int dip2px(android.content.Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest. At density 1.5, 10 dp gives 15 px, and 3
        // dp gives 4.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
