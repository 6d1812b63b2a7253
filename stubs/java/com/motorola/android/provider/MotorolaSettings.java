/*
 * Each method passes its arguments unchanged to the platform's Settings table of the same name and
 * returns its result, so defaults, SettingNotFoundException and the put results all come from the
 * platform's behaviour.
 */
package com.motorola.android.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for the phone vendor's settings provider, a platform component of the device. Its
 * Global, Secure and System tables take the same static calls as the platform's, and here they are
 * kept in the platform's own tables (under Robolectric, the system settings it gives), so a value
 * the app writes is read back and its change is observed through getUriFor.
 */
public final class MotorolaSettings {
    private MotorolaSettings() {
    }

    /** The vendor's Global table, kept in the platform's Settings.Global. */
    public static final class Global {
        private Global() {
        }

        public static Uri getUriFor(String name) {
            return Settings.Global.getUriFor(name);
        }

        public static int getInt(ContentResolver cr, String name, int def) {
            return Settings.Global.getInt(cr, name, def);
        }

        public static int getInt(ContentResolver cr, String name) throws Settings.SettingNotFoundException {
            return Settings.Global.getInt(cr, name);
        }

        public static boolean putInt(ContentResolver cr, String name, int value) {
            return Settings.Global.putInt(cr, name, value);
        }

        public static long getLong(ContentResolver cr, String name, long def) {
            return Settings.Global.getLong(cr, name, def);
        }

        public static boolean putLong(ContentResolver cr, String name, long value) {
            return Settings.Global.putLong(cr, name, value);
        }

        public static float getFloat(ContentResolver cr, String name, float def) {
            return Settings.Global.getFloat(cr, name, def);
        }

        public static boolean putFloat(ContentResolver cr, String name, float value) {
            return Settings.Global.putFloat(cr, name, value);
        }

        public static String getString(ContentResolver cr, String name) {
            return Settings.Global.getString(cr, name);
        }

        public static boolean putString(ContentResolver cr, String name, String value) {
            return Settings.Global.putString(cr, name, value);
        }
    }

    /** The vendor's Secure table, kept in the platform's Settings.Secure. */
    public static final class Secure {
        private Secure() {
        }

        public static Uri getUriFor(String name) {
            return Settings.Secure.getUriFor(name);
        }

        public static int getInt(ContentResolver cr, String name, int def) {
            return Settings.Secure.getInt(cr, name, def);
        }

        public static int getInt(ContentResolver cr, String name) throws Settings.SettingNotFoundException {
            return Settings.Secure.getInt(cr, name);
        }

        public static boolean putInt(ContentResolver cr, String name, int value) {
            return Settings.Secure.putInt(cr, name, value);
        }

        public static long getLong(ContentResolver cr, String name, long def) {
            return Settings.Secure.getLong(cr, name, def);
        }

        public static boolean putLong(ContentResolver cr, String name, long value) {
            return Settings.Secure.putLong(cr, name, value);
        }

        public static float getFloat(ContentResolver cr, String name, float def) {
            return Settings.Secure.getFloat(cr, name, def);
        }

        public static boolean putFloat(ContentResolver cr, String name, float value) {
            return Settings.Secure.putFloat(cr, name, value);
        }

        public static String getString(ContentResolver cr, String name) {
            return Settings.Secure.getString(cr, name);
        }

        public static boolean putString(ContentResolver cr, String name, String value) {
            return Settings.Secure.putString(cr, name, value);
        }
    }

    /** The vendor's System table, kept in the platform's Settings.System. */
    public static final class System {
        private System() {
        }

        public static Uri getUriFor(String name) {
            return Settings.System.getUriFor(name);
        }

        public static int getInt(ContentResolver cr, String name, int def) {
            return Settings.System.getInt(cr, name, def);
        }

        public static int getInt(ContentResolver cr, String name) throws Settings.SettingNotFoundException {
            return Settings.System.getInt(cr, name);
        }

        public static boolean putInt(ContentResolver cr, String name, int value) {
            return Settings.System.putInt(cr, name, value);
        }

        public static long getLong(ContentResolver cr, String name, long def) {
            return Settings.System.getLong(cr, name, def);
        }

        public static boolean putLong(ContentResolver cr, String name, long value) {
            return Settings.System.putLong(cr, name, value);
        }

        public static float getFloat(ContentResolver cr, String name, float def) {
            return Settings.System.getFloat(cr, name, def);
        }

        public static boolean putFloat(ContentResolver cr, String name, float value) {
            return Settings.System.putFloat(cr, name, value);
        }

        public static String getString(ContentResolver cr, String name) {
            return Settings.System.getString(cr, name);
        }

        public static boolean putString(ContentResolver cr, String name, String value) {
            return Settings.System.putString(cr, name, value);
        }
    }
}
