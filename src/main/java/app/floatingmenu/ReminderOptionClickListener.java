/*
 * Saves a reminder period chosen in NotificationTimeAdapter's list under the
 * settings_loss_reminder_period key, then closes that adapter's dialog. Both mode branches do the
 * same thing.
 */
package app.floatingmenu;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.settings2.SettingsPrefs;

public final class ReminderOptionClickListener implements View.OnClickListener {
  public final int mode;

  public final NotificationTimeAdapter settingsDialog;
  
  public final int period;
  
  public ReminderOptionClickListener(NotificationTimeAdapter settingsDialog, int period, int mode) {
    this.mode=mode;
    this.settingsDialog = settingsDialog;
    this.period = period;
  }
  
  @Override
  public final void onClick(View view) {
    Dialog dialog = null;
    final int mode = this.mode;
    final int period = this.period;
    final NotificationTimeAdapter settingsDialog = this.settingsDialog;
    switch (mode) {
      case 0: {
        Intrinsics.checkNotNullParameter(settingsDialog, "this$0");
        // Note the argument order: the value comes first, then the key.
        SettingsPrefs.setInt(period, "settings_loss_reminder_period");
        Dialog shownDialog = settingsDialog.dialog;
        // The dialog is closed only when it is a NotificationTimeDialog. Any other dialog, or
        // none, is left open, but the period is still saved.
        if (shownDialog instanceof NotificationTimeDialog)
          dialog = shownDialog; 
        if (dialog != null)
          dialog.dismiss(); 
        return;
      }
      default: {
        Intrinsics.checkNotNullParameter(settingsDialog, "this$0");
        SettingsPrefs.setInt(period, "settings_loss_reminder_period");
        Dialog shownDialog = settingsDialog.dialog;
        if (shownDialog instanceof NotificationTimeDialog)
          dialog = shownDialog; 
        if (dialog != null)
          dialog.dismiss(); 
        return;
      }
    } 
  }
}
