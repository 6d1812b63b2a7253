/*
 * Defines two public string constants that other code can reference by name.
 */
package com.galnolia.authlib.bean;

public class Constant {
    public static final String SHARE_PREFERENCES_NAME = "auth_license_msg";
    public static final String SAVE_UUID = "auth_android_uuid";
}
