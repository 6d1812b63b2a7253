/*
 * Style menu for a text sticky. createView inflates the layout, wires the bold, italic, underline
 * and close buttons to TextStyleClickListener, hides the size group and hooks up the colour
 * palette. onViewBound fills the controls from the current style. The menu holds a style object
 * and, as callback, the sticky it edits; TextSticky.onSelected sets both and onDeselected clears
 * the callback. applyStyle copies the style onto that sticky between setMoving(true) and
 * commitMove, which makes the edit one undoable change.
 */
package app.sticky.text;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.motorola.stylus.R;
import com.motorola.stylus.note.widget.HorizontalColorPalette;

import app.ui.MenuItem2;

import android.view.LayoutInflater;

import app.canvas.InsertMenuLayer;
import app.canvas.StickyItem;

import app.colorpalette.ColorValue;

import app.stylus.ActionHandler;

public final class TextStyleMenu implements MenuItem2 {
    public final InsertMenuLayer layer;
    public StickyItem callback;
    public TextStyle2 style;

    public TextStyleMenu(InsertMenuLayer layer) {
        this.layer = layer;
        this.style = new TextStyle2();
    }

    /**
     * A selected item gets the item background drawable; an unselected item gets no background.
     */
    public static void setItemBackground(View view, boolean isSelected) {
        if (isSelected) {
            view.setBackgroundResource(R.drawable.fg_text_menu_item_normal);
        } else {
            view.setBackground(null);
        }
    }

    @Override
    public final boolean isExpandable() {
        return false;
    }

    /**
     * Does nothing while no callback is set. The order matters: setMoving snapshots the old state
     * and widest line before the copy, invalidateLayout lays the text out again with the new
     * style, and commitMove records the before and after segment.
     */
    public final void applyStyle() {
        if (this.callback != null) {
            ((TextSticky) this.callback).setMoving(true);
        }
        StickyItem stickyItem = this.callback;
        if (stickyItem != null) {
            TextStyle2 style = this.style;
            TextSticky textSticky = (TextSticky) stickyItem;
            TextStyle2 style2 = textSticky.info.getStyle();
            style2.bold = style.bold;
            style2.italic = style.italic;
            style2.underline = style.underline;
            style2.color = style.color;
            style2.size = style.size;
            style2.customColor = style.customColor;
            textSticky.invalidateLayout();
        }
        StickyItem stickyItem2 = this.callback;
        if (stickyItem2 != null) {
            ((TextSticky) stickyItem2).commitMove();
        }
    }

    @Override
    public final View createView(Context context, FrameLayout parent) {
        boolean darkModeEnabled = false;
        View menuView = LayoutInflater.from(context).inflate(R.layout.menu_text_style, parent, false);
        
        menuView.findViewById(R.id.bold).setOnClickListener(new TextStyleClickListener(this, 0));
        menuView.findViewById(com.lenovo.lr.lrdda.R.id.italic).setOnClickListener(new TextStyleClickListener(this, 1));
        menuView.findViewById(R.id.underline).setOnClickListener(new TextStyleClickListener(this, 2));
        
        View groupSize = menuView.findViewById(R.id.group_size);
        // 8 is View.GONE, so the size controls take no space in the menu; the 0 below is
        // View.VISIBLE.
        groupSize.setVisibility(8);
        
        View viewFindViewById = menuView.findViewById(R.id.close);
        viewFindViewById.setVisibility(0);
        viewFindViewById.setOnClickListener(new TextStyleClickListener(this, 3));
        
        HorizontalColorPalette colorPaletteMenu = (HorizontalColorPalette) menuView.findViewById(R.id.color_palette);
        colorPaletteMenu.setRecentColorSpKey("key_text_sticky_recent_used_colors");
        int i = context.getResources().getConfiguration().uiMode;
        // Masking uiMode with 48 (UI_MODE_NIGHT_MASK) and comparing to 32 (UI_MODE_NIGHT_YES)
        // detects night mode, which switches the palette to its dark paper mode.
        if ((i & 48) == 32) {
            darkModeEnabled = true;
        }
        app.util.PaletteModesKt.applyPaperMode(colorPaletteMenu, darkModeEnabled);
        colorPaletteMenu.setOnColorClickedListener(new ActionHandler(8, this));
        // A clickable view consumes touches, so taps on empty parts of the menu do not pass
        // through to the canvas beneath it.
        menuView.setClickable(true);
        return menuView;
    }

    @Override
    public final void onAttached(MenuItem2 parent) {
        boolean isTextStyleMenu = parent instanceof TextStyleMenu;
    }

    /**
     * Sets the controls from the current style on every bind, so reopening the menu shows the
     * selected sticky's size, colour, bold, italic and underline state.
     */
    @Override
    public final void onViewBound(View view) {
        ((SeekBar) view.findViewById(R.id.size_seek_bar)).setProgress(this.style.size);
        ((HorizontalColorPalette) view.findViewById(R.id.color_palette)).setSelectedColor(new ColorValue(this.style.color, this.style.customColor));
        View viewFindViewById = view.findViewById(R.id.bold);
        setItemBackground(viewFindViewById, this.style.bold);
        View viewFindViewById2 = view.findViewById(com.lenovo.lr.lrdda.R.id.italic);
        setItemBackground(viewFindViewById2, this.style.italic);
        View viewFindViewById3 = view.findViewById(R.id.underline);
        setItemBackground(viewFindViewById3, this.style.underline);
    }
}
