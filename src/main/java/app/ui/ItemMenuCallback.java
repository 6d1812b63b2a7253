package app.ui;

import app.menu.MenuItem2;

/**
 * A container of an editor's menu panels (note.menu.BottomMenuContainer): a tool's item tells it
 * when its panel is to show, hide or be selected.
 */
public interface ItemMenuCallback {
    void onItemShown(MenuItem2 item, boolean animate);

    void onItemHidden(MenuItem2 item, boolean animate);

    boolean onItemSelected(MenuItem2 item, boolean animate);
}
