/*
 * Aliases of R.styleable values: the RendererIcon array passed to obtainStyledAttributes, and the
 * indices of its two colour entries in the result.
 */
package app.resources2;

import com.motorola.stylus.R;

/**
 * Styled attribute sets and their indices (menuicon.RuleIconView).
 */
public abstract class StyleableRes {
    public static final int[] RendererIcon = R.styleable.RendererIcon;
    public static final int RendererIcon_selectedColor = R.styleable.RendererIcon_selectedColor;
    public static final int RendererIcon_unselectedColor = R.styleable.RendererIcon_unselectedColor;
}
