/*
 * Opens the private pay_default shared preferences and keeps one editor that callers use to stage
 * and commit changes.
 */
package app.account;

import android.content.SharedPreferences;

import android.content.Context;

public final class PayPrefs {
   public final SharedPreferences.Editor edit;

   public PayPrefs(Context activity) {
      SharedPreferences preferences = activity.getSharedPreferences("pay_default", 0);
      this.edit = preferences.edit();
   }
}
