/*
 * Closes whichever dialog it is attached to, for any button, because the button index is ignored.
 */
package app.floatingmenu;

import android.content.DialogInterface;

import com.motorola.stylus.settings.activity.FloatingMenuSettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int initialIndex = FloatingMenuSettingActivity.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        dialogInterface.dismiss();
    }
}
