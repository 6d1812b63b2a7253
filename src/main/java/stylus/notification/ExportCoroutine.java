package stylus.notification;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import permission.dialog.PermissionDialog;

/**
 * Lambda group chosen by {@code kind}. Kind 4: the privacy-statement link of the consent dialog's
 * default agreement text, drawn in the dialog's link colour; a click opens the statement.
 */
public final class ExportCoroutine extends ClickableSpan {
    public final int kind;
    public final Object target;

    public ExportCoroutine(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View widget) {
        if (this.kind == 4) {
            // Kind 4 needs a PermissionDialog target; any other target throws ClassCastException
            // on click.
            PermissionDialog dialog = (PermissionDialog) this.target;
            new PrivacyLinkSpan(2, dialog.context).onClick(widget);
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // The super call sets the link colour and the underline; only the colour is then
        // overridden.
        super.updateDrawState(ds);
        if (this.kind == 4) {
            ds.setColor(((PermissionDialog) this.target).linkColor);
        }
    }
}
