/*
 * One listener class serves four buttons of the text style menu, with the button chosen by the
 * kind given at construction. Kinds 0 to 2 toggle bold, italic or underline on the menu's style.
 * Each then updates the clicked button's background to match the new value and calls applyStyle,
 * so the change reaches the selected sticky. Any other kind asks the draw model to close the menu.
 */
package app.sticky.text;

import android.view.View;

public final class TextStyleClickListener implements View.OnClickListener {
    public final int kind;
    public final TextStyleMenu menu;

    public TextStyleClickListener(TextStyleMenu textStyleMenu, int i) {
        this.kind = i;
        this.menu = textStyleMenu;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                TextStyleMenu menu = this.menu;
                TextStyle2 style = menu.style;
                style.bold = !style.bold;
                TextStyleMenu.setItemBackground(view, menu.style.bold);
                menu.applyStyle();
                return;
            case 1:
                TextStyleMenu menu2 = this.menu;
                TextStyle2 style2 = menu2.style;
                style2.italic = !style2.italic;
                TextStyleMenu.setItemBackground(view, menu2.style.italic);
                menu2.applyStyle();
                return;
            case 2:
                TextStyleMenu menu3 = this.menu;
                menu3.style.underline = !menu3.style.underline;
                TextStyleMenu.setItemBackground(view, menu3.style.underline);
                menu3.applyStyle();
                return;
            default:
                TextStyleMenu menu4 = this.menu;
                menu4.layer.getDrawModel().canCloseMenu(true);
                return;
        }
    }
}
