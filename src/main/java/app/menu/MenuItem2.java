/*
 * Base for rotate-menu entries. It stores the menu, the entry id and the menu's context for
 * subclasses, fixes the checkable, selectable and enabled flags, and gives createView a null
 * default.
 */
package app.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.motorola.live.message.livemsg.menu.RotateMenu;
import com.motorola.live.message.note.menu.IMenu;

import kotlin.jvm.internal.Intrinsics;

public abstract class MenuItem2 implements MenuEntry {

    public final IMenu menu;
    public final int menuId;
    public final Context context;

    public final boolean checkable;
    public boolean selected;
    public final boolean selectable;
    public final boolean enabled;

    public MenuItem2(RotateMenu menu, int menuId) {
        this.menu = menu;
        this.checkable = false;
        this.selectable = false;
        this.menuId = menuId;
        // Subclass constructors build their views from this context right after super returns, so
        // it is set here first.
        this.context = menu.context;
        this.enabled = true;
    }

    @Override
    public View createView(Context context, FrameLayout parent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Returns no view by default, after checking both arguments.
        return null;
    }

    /**
     * Applies the enabled state to the icon and, when the icon's parent is a View, to that parent
     * too, so a wrapper holding the icon follows the same state.
     */
    public final void setIconEnabled(boolean enabled) {
        ViewParent parent = this.getIcon().getParent();
        if (parent != null) {
            if (!(parent instanceof View)) {
                parent = null;
            }
            if (parent != null) {
                ((View) parent).setEnabled(enabled);
            }
        }
        this.getIcon().setEnabled(enabled);
    }
}
