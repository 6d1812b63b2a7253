package q8;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import java.util.function.Consumer;

import permission.dialog.PermissionDialog;

/**
 * Lambda group chosen by {@code kind}; only the branches whose callers are in the build are written.
 * Kind 4: each clickable span of the consent dialog's privacy text is drawn in the dialog's link
 * colour.
 */
public final class DiffCallback implements Consumer {
    public final Object target;
    public final int kind;
    public final Object arg;

    public DiffCallback(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 4: {
                PermissionDialog dialog = (PermissionDialog) this.target;
                SpannableString text = (SpannableString) this.arg;
                ClickableSpan span = (ClickableSpan) obj;
                text.setSpan(new ForegroundColorSpan(dialog.linkColor), text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return;
            }
            default:
                throw new IllegalStateException("DiffCallback kind " + this.kind + " is not written");
        }
    }
}
