package menucallback;

import com.motorola.live.message.livemsg.menu.LiveColorSettingView;
import com.motorola.live.message.note.widget.ColorView;

import java.util.function.Consumer;

/**
 * The live message menus' selection callbacks, chosen by {@code kind} (the (target, kind, arg)
 * Consumer form of q8.DiffCallback). Kind 1: a colour of the live colour menu was selected; the
 * menu saves it.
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
            default:
                throw new IllegalStateException("DiffCallback kind " + this.kind + " is not written");
        }
    }
}
