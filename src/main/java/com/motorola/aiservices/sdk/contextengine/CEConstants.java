/*
 * Collects the fixed string keys and integer codes used by context-engine messages: a permission
 * name, a broadcast action, Bundle extra keys and the int values those extras may hold. Nothing
 * here computes anything. Both sides of a message must use the same values, so renaming a key or
 * renumbering a code breaks any reader that still expects the old one.
 */
package com.motorola.aiservices.sdk.contextengine;

public final class CEConstants {

    public static final String CONTEXT_ENGINE_PERMISSION =
            "com.motorola.mya.aiservices.engine.permission.CONTEXT_ENGINE";

    /**
     * Every member is static, so INSTANCE is only an object handle, and the private constructor
     * below stops any other code from making a second one.
     */
    public static final CEConstants INSTANCE = new CEConstants();

    private CEConstants() {
    }

    // Error codes
    public static final int ERROR_LOCATION_REMOVED    = -101;
    /**
     * The error codes are all negative (-101 to -104) and the location status codes below are
     * positive, so a sign check tells the two sets apart.
     */
    public static final int ERROR_LOCATION_OFF        = -102;
    public static final int ERROR_PERMISSION_DISABLED = -103;
    public static final int ERROR_LEARNING_DISABLED   = -104;

    //Location status codes
    public static final int STATUS_LOCATION_ON = 101;
    public static final int STATUS_LOCATION_ON_WITH_LOW_ACCURACY = 102;

    public static final String ACTION_CONTEXT_CHANGE = "com.motorola.mya.engine.CONTEXT_CHANGE";

    public static final String EXTRA_CLASS                = "context_class";
    /**
     * Context classes run from 1 to 6 with no zero, so a default of 0 matches none of them.
     */
    public static final int    CLASS_USER_ACTIVITY        = 1;
    public static final int    CLASS_DEVICE_ACTIVITY      = 2;
    public static final int    CLASS_LOCATION             = 3;
    public static final int    CLASS_CUSTOM               = 4;
    public static final int    CLASS_NOTIFICATION         = 5;
    public static final int    CLASS_APP_USAGE            = 6;

    public static final String EXTRA_CONTEXT_ID           = "context_id";
    public static final String EXTRA_TRANSITION           = "transition_type";
    public static final int    TRANSITION_TYPE_ENTER = 0;
    public static final int    TRANSITION_TYPE_EXIT = 1;
    public static final int    TRANSITION_TYPE_LEARNING = 2;
    /**
     * The connection handlers read this same key and fall back to 2 when it is missing.
     */
    public static final String EXTRA_STATUS_CODE          = "status_code";
    public static final String EXTRA_CONTEXT_CONFIDENCE   = "context_confidence";
    public static final String EXTRA_DND_ON               = "dnd_on";
    public static final String EXTRA_DRIVE_SOURCE         = "drive_source";
    public static final String EXTRA_DENIED_PERMISSIONS   = "denied_permissions";
    public static final String EXTRA_BLUETOOTH_NAME       = "bluetooth_name";
    public static final String EXTRA_BLUETOOTH_ADDRESS    = "bluetooth_address";
    public static final String EXTRA_BT_DEVICE_CLASS      = "bt_device_class";
    public static final String EXTRA_BLUETOOTH_PROFILE    = "bluetooth_profile";
    public static final String EXTRA_VOLUME_LEVEL         = "volume_level";
    public static final String EXTRA_MEETING_ID           = "meeting_id";
    public static final String EXTRA_WIFI_SSID            = "wifi_ssid";
    public static final String EXTRA_CHARGING_RATE        = "charging_rate";
    public static final String EXTRA_WIFI_BSSID           = "wifi_bssid";
    public static final String EXTRA_USER_WAKEUP_TS       = "wakeup_ts";
    public static final String EXTRA_USER_RETIRE_TS       = "retire_ts";

    /**
     * Charge rates are consecutive from 0 to 4, so any value outside that range matches no
     * constant.
     */
    public static final int    BATTERY_CHARGE_RATE_NONE = 0;  // not charging
    public static final int    BATTERY_CHARGE_RATE_NORMAL = 1; // normal charger
    public static final int    BATTERY_CHARGE_RATE_WEAK = 2;   // weak charger
    public static final int    BATTERY_CHARGE_RATE_TURBO = 3;  // turbo charger
    public static final int    BATTERY_CHARGE_RATE_HYPER = 4;  // hyper charger
}
