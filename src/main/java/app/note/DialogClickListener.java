/*
 * Button handler for several dialogs that dispatches on kind to an action on its owner. Kinds 0
 * and 1 request the notification permission through the launcher of a TextNoteActivity or an
 * AudioRecordingPart. Kind 2 leaves the floating menu settings screen, and any other kind closes
 * the stylus reminder task. The which argument is ignored, so every button that gets this listener
 * triggers the same action.
 */
package app.note;

import android.content.DialogInterface;

import app.note.actions.AudioRecordingPart;
import com.motorola.stylus.note.text.TextNoteActivity;
import com.motorola.stylus.settings.activity.FloatingMenuSettingActivity;
import com.motorola.stylus.stylus.StylusElectricityReminderActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Its type depends on kind: TextNoteActivity for 0, AudioRecordingPart for 1,
     * FloatingMenuSettingActivity for 2, StylusElectricityReminderActivity otherwise.
     */
    public final Object owner;

    public DialogClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((TextNoteActivity) this.owner, "this$0");
                ((TextNoteActivity) this.owner).getNotificationPermissionLauncher().launch("android.permission.POST_NOTIFICATIONS", null);
                break;
            }
            case 1: {
                AudioRecordingPart part = (AudioRecordingPart) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(part, "this$0");
                ((AudioRecordingPart) part).getNotificationPermissionLauncher().launch("android.permission.POST_NOTIFICATIONS", null);
                break;
            }
            case 2: {
                FloatingMenuSettingActivity activity = (FloatingMenuSettingActivity) this.owner;
                int initialIndex = FloatingMenuSettingActivity.INITIAL_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                ((FloatingMenuSettingActivity) activity).setSuppressLeaveWarning(true);
                activity.onBackPressed();
                break;
            }
            default: {
                StylusElectricityReminderActivity reminderActivity = (StylusElectricityReminderActivity) this.owner;
                int defaultTitle = StylusElectricityReminderActivity.DEFAULT_TITLE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reminderActivity, "this$0");
                // Dismisses the dialog before finishAndRemoveTask, which finishes the activity and
                // removes its task from the recent tasks list.
                dialog.dismiss();
                reminderActivity.finishAndRemoveTask();
                break;
            }
        }
    }
}
