package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import toolbar.EditMode;

/**
 * A tool of an editor's bottom tool bar (pen, eraser, picture, OCR ...): its icon, its checked,
 * enabled and visible state, and the menu panel that a click opens in [menuCallback]'s container.
 * A focusable tool opens its panel on a click while it is already checked; a checkable tool shows
 * its panel while checked.
 */
public abstract class BaseToolbarItem implements ToolBarHost, MenuItem2 {
    /**
     * Null is allowed: clicks and closeMenu then do nothing.
     */
    public final ItemMenuCallback menuCallback;
    public final int iconResId;
    public final int order;
    public final ToolbarItemType type;
    public final int titleResId;
    /** The icon shown now (a tool may swap it while its panel shows). */
    public int image;
    public int iconColor;
    private boolean checked;
    private boolean enabled = true;
    private boolean visible = true;

    public BaseToolbarItem(ItemMenuCallback menuCallback, int iconResId, int order, ToolbarItemType type, int titleResId) {
        this.menuCallback = menuCallback;
        this.iconResId = iconResId;
        this.image = iconResId;
        this.order = order;
        this.type = type;
        this.titleResId = titleResId;
    }

    /** A tool that [toggles] its panel is checkable; else it is the focusable tool of its mode. */
    public BaseToolbarItem(ItemMenuCallback menuCallback, int iconResId, int order, boolean toggles) {
        // This form has no title (0) and never makes a Clickable tool.
        this(menuCallback, iconResId, order, toggles ? ToolbarItemType.Checkable : ToolbarItemType.Focusable, 0);
    }

    public ToolbarItemType hostType() {
        return type;
    }

    @Override
    public EditMode getMode() {
        // Null means the tool belongs to both modes; a tool of one mode overrides this.
        return null;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // The plain form never closes the panel; only the notify form does.
        setChecked(checked, false);
    }

    /** With [notify], a tool that is unchecked also closes its panel. */
    public void setChecked(boolean checked, boolean notify) {
        this.checked = checked;
        // Checking never opens the panel here; only onItemClicked does that.
        if (!checked && notify) {
            closeMenu();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getLayoutResId() {
        return 0;
    }

    public int getTitleResId() {
        return titleResId;
    }

    @Override
    public int customIconLayout() {
        // 0 means the bar shows a plain image icon.
        return getLayoutResId();
    }

    /** Shows the tool's icon in the bar's image view. */
    public void bindIcon(View iconView) {
        ((ImageView) iconView).setImageResource(image);
        iconView.setEnabled(enabled);
    }

    @Override
    public void bindCustomIcon(View icon) {
        // A null view is skipped. A non-null one must be an ImageView, because bindIcon casts it.
        if (icon != null) {
            bindIcon(icon);
        }
    }

    @Override
    public void onItemClicked(boolean wasChecked) {
        if (menuCallback == null) {
            return;
        }
        // A focusable tool goes by its state before the click: its first click only selects it,
        // and a click while checked shows or hides its panel. Every other type, Clickable
        // included, goes by the state after the click: shown while checked, closed once unchecked.
        if (type == ToolbarItemType.Focusable ? wasChecked : checked) {
            // The container shows the panel, or hides it when it already shows.
            menuCallback.onItemHidden(this, true);
        } else {
            closeMenu();
        }
    }

    @Override
    public ItemMenuCallback getMenuContainer() {
        return menuCallback;
    }

    /** Hides the tool's panel if it shows. */
    public void closeMenu() {
        if (menuCallback != null) {
            menuCallback.onItemShown(this, true);
        }
    }

    @Override
    public View createView(Context context, FrameLayout parent) {
        // A null view means no panel: MenuViewCache tags nothing, and LruCache stores nothing for
        // it.
        return null;
    }

    @Override
    public void onAttached(MenuItem2 parent) {
    }

    @Override
    public void onViewBound(View view) {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }
}
