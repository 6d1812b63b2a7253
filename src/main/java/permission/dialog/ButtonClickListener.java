/*
 * Forwards a click on one of the permission dialog's buttons to the listener stored on that
 * dialog. Type 0 calls the positive listener with code -103, and any other type calls the negative
 * listener with code -101.
 */
package permission.dialog;

import android.content.DialogInterface;
import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * The value 0 selects the positive listener; every other value, such as the 1 used for the
     * second button, selects the negative one.
     */
    public final int buttonType;
    public final PermissionDialog dialog;

    public ButtonClickListener(PermissionDialog dialog, int i) {
        this.buttonType = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DialogInterface dialog2 = this.dialog;
        int i2 = this.buttonType;
        PermissionDialog permissionDialog = this.dialog;
        switch (i2) {
            case 0:
                // The listener is read at click time, so a listener set after the button was wired
                // still fires; a null listener makes the click do nothing.
                DialogInterface.OnClickListener onClickListener = permissionDialog.positiveListener;
                if (onClickListener != null) {
                    onClickListener.onClick(dialog2, -103);
                    return;
                }
                return;
            default:
                DialogInterface.OnClickListener onClickListener2 = permissionDialog.negativeListener;
                if (onClickListener2 != null) {
                    onClickListener2.onClick(dialog2, -101);
                    return;
                }
                return;
        }
    }
}
