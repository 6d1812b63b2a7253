/*
 * Shows a dot icon whose tint follows a selection state and a rule value. Selected and unselected
 * colors come from styled attributes at construction, with a menu icon color and a theme attribute
 * as fallbacks. setSelected and setSelectedColor choose a color from the rule and the selection,
 * and setDrawableColor paints it, coloring the two layers of a layer drawable separately.
 */
package menuicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.Intrinsics;

import app.resources2.ColorRes;
import app.resources2.ColorResources;
import app.resources2.DrawableIds;
import app.resources2.StyleableRes;

import auth.AuthHttpApi;

public final class RuleIconView extends AppCompatImageView {
    public final int unselectedColor;
    public boolean iconTintable;
    public int imageResId;
    public int rule;
    public int selectedColor;

    public RuleIconView(Context context) {
        super(context, null, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        this.iconTintable = true;
        setScaleType(ImageView.ScaleType.CENTER);
        int integerResolveColor = getResources().getColor(ColorResources.menu_icon_normal, context.getTheme());
        int selectedColorAttr = ColorRes.menuIconSelectedColor;
        int menuIconSelectedColor = AuthHttpApi.resolveColorAttr(context, selectedColorAttr);
        // No attribute set is passed, so the styleable values come from the theme; the array is
        // recycled once both colors are read.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(null, StyleableRes.RendererIcon);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "obtainStyledAttributes(...)");
        this.unselectedColor = obtainStyledAttributes.getColor(StyleableRes.RendererIcon_unselectedColor, integerResolveColor);
        this.selectedColor = obtainStyledAttributes.getColor(StyleableRes.RendererIcon_selectedColor, menuIconSelectedColor);
        obtainStyledAttributes.recycle();
    }

    private final void setDrawableColor(int color) {
        // A drawable must already be set. When tinting is off, the drawable keeps its own colors
        // but the view still redraws.
        Drawable mutate = getDrawable().mutate();
        if (this.iconTintable) {
            // A layer drawable needs at least two layers for these indices.
            if (mutate instanceof LayerDrawable) {
                // layer 1 takes the given color, layer 0 always the unselected color
                LayerDrawable layerDrawable = (LayerDrawable) mutate;
                layerDrawable.getDrawable(1).setTint(color);
                layerDrawable.getDrawable(0).setTint(this.unselectedColor);
            } else if (mutate != null) {
                mutate.setTint(color);
            }
        }
        invalidate();
    }

    public static void getRule$annotations() {
    }

    public final void applySelection(boolean selected) {
        // Selecting switches to the first dot image with tinting on and paints it in the selected
        // color. Deselecting switches to the second image with tinting off, so that image keeps
        // its own colors.
        if (selected) {
            this.iconTintable = true;
            setImageResource(DrawableIds.live_ic_dot);
            setDrawableColor(this.selectedColor);
        } else {
            this.iconTintable = false;
            setImageResource(DrawableIds.live_ic_dot_2);
        }
        invalidate();
    }

    public final boolean getIconTintable() {
        return this.iconTintable;
    }

    public final int getImageResId() {
        return this.imageResId;
    }

    public final int getRule() {
        return this.rule;
    }

    public final int getSelectedColor() {
        return this.selectedColor;
    }

    public final void setIconTintable(boolean iconTintable) {
        this.iconTintable = iconTintable;
    }

    @Override // android.widget.ImageView
    public void setImageResource(int resId) {
        // Only images set through this method are recorded for getImageResId.
        super.setImageResource(resId);
        this.imageResId = resId;
    }

    public final void setRule(int rule) {
        // A new rule does not repaint; it takes effect at the next setSelected or
        // setSelectedColor.
        this.rule = rule;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int color = this.selectedColor;
        this.selectedColor = color;
        int currentRule = this.rule;
        // rule 1 always uses the selected color, rule 2 always the unselected one
        if (currentRule != 1) {
            color = this.unselectedColor;
            // Any other rule follows the selection: with rule 0, a selected view takes
            // selectedColor and an unselected one takes unselectedColor.
            if (currentRule != 2 && isSelected()) {
                color = this.selectedColor;
            }
        }
        setDrawableColor(color);
    }

    public final void setSelectedColor(int color) {
        // The color is stored even when the rule hides it, so under rule 2 it shows only after the
        // rule changes and the view repaints.
        this.selectedColor = color;
        int currentRule = this.rule;
        if (currentRule != 1) {
            color = this.unselectedColor;
            if (currentRule != 2 && isSelected()) {
                color = this.selectedColor;
            }
        }
        setDrawableColor(color);
    }
}
