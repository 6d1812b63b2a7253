package menucallback;

import com.motorola.live.message.livemsg.menu.CalnoFenRendererIcon;
import com.motorola.live.message.livemsg.menu.LiveColorSettingView;
import com.motorola.live.message.note.widget.ColorView;

import java.util.function.Consumer;

import live.LivePrefs;

/**
 * The live message menus' selection callbacks, chosen by {@code kind} (the (target, kind, arg)
 * Consumer form of q8.DiffCallback). Kind 1: a colour of the live colour menu was selected; the
 * menu saves it. Kind 2: a pen of the live pen menu was selected; its renderer type is kept as the
 * selected one ("live_selected_renderer", which the pen menu starts on).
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
            case 1:
                if ((Boolean) obj) {
                    ((LiveColorSettingView) this.target).saveColor((ColorView) this.arg);
                }
                return;
            case 2:
                if ((Boolean) obj) {
                    LivePrefs.getPrefs().edit()
                            .putLong("live_selected_renderer", ((CalnoFenRendererIcon) this.arg).getRendererType()).apply();
                }
                return;
            default:
                throw new IllegalStateException("DiffCallback kind " + this.kind + " is not written");
        }
    }
}
