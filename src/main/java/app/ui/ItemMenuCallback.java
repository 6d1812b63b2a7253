package app.ui;

/**
 * A container of an editor's menu panels (note.menu.BottomMenuContainer): a tool's item tells it
 * when its panel is to show, hide or be selected.
 */
public interface ItemMenuCallback {
    /**
     * Each call names the panel's item; the container gets that item's view from MenuViewCache.
     */
    void onItemShown(MenuItem2 item, boolean animate);

    void onItemHidden(MenuItem2 item, boolean animate);

    boolean onItemSelected(MenuItem2 item, boolean animate);

    /** Hides the panel that shows, if any; false when none shows. */
    boolean canCloseMenu(boolean animate);

    boolean hasItems();
}
