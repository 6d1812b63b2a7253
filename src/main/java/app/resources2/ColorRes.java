package app.resources2;

import com.motorola.stylus.R;

/**
 * Theme attributes that give colours, read through the theme (menuicon.RuleIconView).
 */
public abstract class ColorRes {
    /**
     * An attribute id, not a colour: resolve it through the theme.
     */
    public static final int menuIconSelectedColor = R.attr.menuIconSelectedColor;
}
