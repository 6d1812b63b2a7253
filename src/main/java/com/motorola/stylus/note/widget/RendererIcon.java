/*
 * Image view whose drawable is tinted with rendererColor when selected and with the theme's
 * onSurface color otherwise. refreshTint applies the tint and runs on every setRendererColor and
 * setSelected call. For a StateListDrawable it tints only the child for the current state. When
 * the selected child is a LayerDrawable, it paints the second layer with rendererColor and the
 * first with the unselected color.
 */
package com.motorola.stylus.note.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.motorola.stylus.R;

import kotlin.jvm.internal.Intrinsics;

public class RendererIcon extends androidx.appcompat.widget.AppCompatImageView {

            /**
             * This stays 0 until setRendererColor is called.
             */
            public int rendererColor;
            public final int unselectedColor;

            public RendererIcon(Context context, AttributeSet attributeSet) {
                        super(context, attributeSet, 0);
                        Intrinsics.checkNotNullParameter(context, "context");

                        Resources resources = getResources();
                        this.unselectedColor = resources.getColor(R.color.onSurface, context.getTheme());
                        // CENTER draws the drawable at its own size, unscaled, in the middle of
                        // the view.
                        setScaleType(ImageView.ScaleType.CENTER);
            }

            public final int getRendererColor() {
                        return this.rendererColor;
            }

            public final void refreshTint() {
                        Drawable drawable = getDrawable();
                        if (drawable != null) {
                                    drawable = drawable.mutate();
                                    // State children are taken by index, with 0 used as the
                                    // selected look and 1 as the unselected look. Drawables shown
                                    // here need their states listed in that order.
                                    if (drawable instanceof StateListDrawable) {
                                                if (isSelected()) {
                                                            Drawable stateDrawable =
                                                                    ((StateListDrawable) drawable).getStateDrawable(0);
                                                            if (stateDrawable instanceof LayerDrawable) {
                                                                        LayerDrawable layerDrawable =
                                                                                (LayerDrawable) stateDrawable;
                                                                        // The second layer carries the renderer color and
                                                                        // the first keeps the unselected color, so a layered
                                                                        // selected icon shows both.
                                                                        layerDrawable.getDrawable(1).
                                                                                setTint(this.rendererColor);
                                                                        layerDrawable.getDrawable(0).
                                                                                setTint(this.unselectedColor);
                                                            } else if (stateDrawable != null) {
                                                                        stateDrawable.setTint(this.rendererColor);
                                                            }
                                                } else {
                                                            Drawable stateDrawable2 =
                                                                    ((StateListDrawable) drawable).getStateDrawable(1);
                                                            // Only the child for the current state is tinted.
                                                            // The other child keeps its last tint until the
                                                            // selection flips and this method runs again.
                                                            if (stateDrawable2 != null) {
                                                                        stateDrawable2.setTint(this.unselectedColor);
                                                            }
                                                }
                                    } else {
                                                drawable.setTint(isSelected() ?
                                                        this.rendererColor : this.unselectedColor);
                                    }
                        }
                        // invalidate runs even when there is no drawable to tint.
                        invalidate();
            }

            public final void setRendererColor(int i2) {
                        this.rendererColor = i2;
                        // The view is re-tinted at once, but while it is unselected the new color
                        // is only stored and appears on the next selection.
                        refreshTint();
            }

            @Override
            public void setSelected(boolean z) {
                        super.setSelected(z);
                        // After the selected flag changes, the drawable is re-tinted for the new
                        // state.
                        refreshTint();
            }
}
