/*
 * A rotate-menu entry whose icon is a MenuIconView built from a drawable resource and centred
 * without scaling. invoke passes the entry to the click callback only while that icon is enabled,
 * so disabling it through setIconEnabled also blocks clicks.
 */
package app.menu;

import android.view.View;
import android.widget.ImageView;

import com.motorola.live.message.livemsg.menu.RotateMenu;

import kotlin.jvm.functions.Function1;

import menuicon.MenuIconView;

public final class ClickableMenuItem extends MenuItem2 {

    @Override
    public final View getIcon() {
        return this.iconView;
    }

    public final Function1 onClick;
    public final MenuIconView iconView;

    @Override
    public final void invoke(MenuEntry entry) {
        // A disabled icon turns a click into a no-op, and the callback's return value is ignored.
        if (this.iconView.isEnabled()) {
            onClick.invoke(entry);
        }
    }

    public ClickableMenuItem(RotateMenu menu, int icon, int id, Function1 onClick) {
        super(menu, id);

        this.onClick = onClick;

        var menuIconView = new MenuIconView(this.context);

        menuIconView.setUseSelfIconColor(true);
        menuIconView.setImageResource(icon);
        menuIconView.setScaleType(ImageView.ScaleType.CENTER);
        this.iconView = menuIconView;
    }
}
