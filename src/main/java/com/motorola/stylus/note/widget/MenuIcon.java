/*
 * Image view that tints its drawable with one of two theme colors, one while enabled and one while
 * disabled. setEnabled applies the tint, and setImageDrawable calls it again so a new drawable
 * takes the color of the current state.
 */
package com.motorola.stylus.note.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.motorola.stylus.R;

import kotlin.jvm.internal.Intrinsics;

public final class MenuIcon extends androidx.appcompat.widget.AppCompatImageView {
            public final int disableColor;
            public final int enableColor;

            public MenuIcon(Context context, AttributeSet attributeSet) {
                        super(context, attributeSet, 0);
                        Intrinsics.checkNotNull(context);

                        // The theme attributes are read one at a time, and a missing attribute
                        // yields color 0.
                        TypedArray typedArrayObtainStyledAttributes =
                                context.obtainStyledAttributes(new int[]{R.attr.actionBarIconNormalColor});
                        int color = typedArrayObtainStyledAttributes.getColor(0, 0);
                        typedArrayObtainStyledAttributes.recycle();
                        this.enableColor = color;
                        TypedArray typedArrayObtainStyledAttributes2 =
                                context.obtainStyledAttributes(new int[]{R.attr.actionBarIconDisabledColor});
                        int color2 = typedArrayObtainStyledAttributes2.getColor(0, 0);
                        typedArrayObtainStyledAttributes2.recycle();
                        this.disableColor = color2;
                        // If the super constructor installs a drawable, setImageDrawable runs
                        // before both color fields are assigned and tints with 0. This call
                        // re-tints with the real color and marks the view enabled.
                        setEnabled(true);
            }

            public final int getEnableColor() {
                        return this.enableColor;
            }

            @Override
            public final void onFinishInflate() {
                        super.onFinishInflate();
                        // After inflation the icon is always enabled and tinted with enableColor,
                        // whatever state the earlier steps left.
                        setEnabled(true);
            }

            @Override
            public void setEnabled(boolean z) {
                        Drawable drawable = getDrawable();
                        if (drawable != null) {
                                    // mutate keeps the tint from spreading to other users of the
                                    // same drawable resource.
                                    drawable.mutate();
                                    drawable.setTint(z ? this.enableColor : this.disableColor);
                        }
                        super.setEnabled(z);
            }

            @Override
            public void setImageDrawable(Drawable drawable) {
                        super.setImageDrawable(drawable);
                        setEnabled(isEnabled());
            }
}
