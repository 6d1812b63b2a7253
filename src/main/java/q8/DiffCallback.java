package q8;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import java.util.function.Consumer;

import com.motorola.live.message.livemsg.menu.CalnoFenRendererIcon;
import com.motorola.live.message.livemsg.menu.LiveColorSettingView;
import com.motorola.live.message.note.widget.ColorView;

import app.calnofen.PenMenuLayout;
import com.motorola.stylus.livemsg.widget.LiveMessageSurfaceView;
import live.LivePrefs;
import permission.dialog.PermissionDialog;

/**
 * Lambda group chosen by {@code kind}; only the branches whose callers are in the build are written.
 * Kind 1: a colour of the live colour menu was selected; the menu saves it. Kind 2: a pen of the
 * live pen menu was selected; its renderer type is kept as the selected one
 * ("live_selected_renderer", which the pen menu starts on) and the surface that holds the menu
 * (its callback's target) draws with it. Kind 4: each clickable span of the
 * consent dialog's privacy text is drawn in the dialog's link colour.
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
        // Kinds 1 and 2 act only when obj is true; any other kind throws.
        switch (this.kind) {
            case 1:
                if ((Boolean) obj) {
                    ((LiveColorSettingView) this.target).saveColor((ColorView) this.arg);
                }
                return;
            case 2:
                // The pen is saved before the surface gets it, so the menu starts on the pen in
                // use next time.
                if ((Boolean) obj) {
                    long pen = ((CalnoFenRendererIcon) this.arg).getRendererType();
                    LivePrefs.getPrefs().edit().putLong("live_selected_renderer", pen).apply();
                    ((LiveMessageSurfaceView) ((PenMenuLayout) this.target).getCallback().target).setPen(pen);
                }
                return;
            case 4: {
                PermissionDialog dialog = (PermissionDialog) this.target;
                SpannableString text = (SpannableString) this.arg;
                ClickableSpan span = (ClickableSpan) obj;
                // The span's own start and end are reused, so the colour covers exactly the
                // clickable text.
                text.setSpan(new ForegroundColorSpan(dialog.linkColor), text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return;
            }
            default:
                // Fails loudly rather than ignore a kind this class does not handle.
                throw new IllegalStateException("DiffCallback kind " + this.kind + " is not written");
        }
    }
}
