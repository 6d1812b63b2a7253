/*
 * Holds two settings values, plus one shared default instance that SettingsLoader fills in place.
 */
package app.account;

public final class SettingsConfig {
   public static final SettingsConfig DEFAULT = new SettingsConfig();
   public boolean contactApk;
   public String defaultColor;
}
