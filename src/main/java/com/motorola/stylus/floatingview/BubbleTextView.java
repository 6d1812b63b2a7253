package com.motorola.stylus.floatingview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import shortcut.ShortcutItem;

/**
 * A shortcut's cell in the floating menu and in the menu editor: its icon above its label.
 */
public class BubbleTextView extends TextView {

    private int iconSize;
    private int textColor;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The label's colour is kept so setTextVisibility can restore it after hiding it.
        textColor = getCurrentTextColor();
    }

    public void setIconSize(int size) {
        iconSize = size;
        // Index 1 is the top drawable (start, top, end, bottom); it is set again so the new size
        // applies.
        Drawable icon = getCompoundDrawablesRelative()[1];
        setIcon(icon);
    }

    /** The shortcut this cell shows. */
    public ShortcutItem getItemInfo() {
        // Null before setItemInfo; any other tag type throws ClassCastException.
        return (ShortcutItem) getTag();
    }

    /** Shows the item's label; its icon is set by the menu's adapter. */
    public void setItemInfo(ShortcutItem item) {
        setTag(item);
        setText(item.getLabel2(getContext()));
        setContentDescription(getText());
    }

    public void setIcon(Drawable icon) {
        // An unset size (0 or less) falls back to the icon's intrinsic size.
        if (icon != null && iconSize > 0) {
            icon.setBounds(0, 0, iconSize, iconSize);
        } else if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        // A null icon clears the top drawable.
        setCompoundDrawablesRelative(null, icon, null, null);
    }

    /** Hides the label (while a cell is dragged) without changing the cell's size. */
    public void setTextVisibility(boolean visible) {
        // Transparent text keeps the label's space in the layout, so neighbouring cells do not
        // shift.
        setTextColor(visible ? textColor : Color.TRANSPARENT);
    }
}
