package com.motorola.stylus.note.checklist.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * A round floating action button: the icon sits on a filled shape whose corners are as round as
 * the padding around the icon, and the icon takes the tint it is given.
 */
public class CustomFabView extends AppCompatImageView {
    public final float backgroundPadding;

    public CustomFabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 28dp in pixels. At density 2.75 this gives 77px corners and 38px padding, and on a 56dp
        // button the corners meet as a circle.
        this.backgroundPadding = 28 * context.getResources().getDisplayMetrics().density;
        MaterialShapeDrawable background = new MaterialShapeDrawable(
                ShapeAppearanceModel.builder().setAllCornerSizes(backgroundPadding).build());
        // The fill color is fixed; setDrawableTint changes only the icon.
        background.setFillColor(ColorStateList.valueOf(0xFF3F51B5));
        setBackground(background);
        int padding = (int) (backgroundPadding / 2);
        setPadding(padding, padding, padding, padding);
        setClickable(true);
    }

    public final void setDrawableTint(int color) {
        setImageTintList(ColorStateList.valueOf(color));
    }
}
