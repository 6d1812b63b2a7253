/*
 * Frame layout that clips its whole drawing, children included, to a rounded rectangle whose four
 * corner radii come from layout attributes. The radii are read once in the constructor;
 * onSizeChanged rebuilds the clip path to the view's size, and draw applies it around the normal
 * drawing.
 */
package com.motorola.live.message.note.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

import com.motorola.stylus.R;

public class RoundCornerFrameLayout extends FrameLayout {
    public final Path clipPath;
    /**
     * Eight values in the order Path.addRoundRect expects: x and y radius pairs for top-left,
     * top-right, bottom-right and bottom-left.
     */
    public final float[] cornerRadii;
    public final RectF bounds;
    
    public RoundCornerFrameLayout(Context context, AttributeSet set) {
        super(context, set, 0);
        this.cornerRadii = new float[8];
        this.clipPath = new Path();
        this.bounds = new RectF();
        Intrinsics.checkNotNull(context);
        final TypedArray obtainStyledAttributes = this.getContext().obtainStyledAttributes(set, R.styleable.RoundCornerFrameLayout);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "obtainStyledAttributes(...)");
        // allRadius defaults to 0 and is the fallback for each corner, so allRadius 8 with topLeft
        // 16 gives corners 16, 8, 8, 8.
        final float dimension = obtainStyledAttributes.getDimension(R.styleable.RoundCornerFrameLayout_allRadius, 0.0f);
        final float dimension2 = obtainStyledAttributes.getDimension(R.styleable.RoundCornerFrameLayout_topLeft, dimension);
        // The same value is used for x and y, making each corner a circular arc.
        this.cornerRadii[0] = dimension2;
        this.cornerRadii[1] = dimension2;
        final float dimension3 = obtainStyledAttributes.getDimension(R.styleable.RoundCornerFrameLayout_topRight, dimension);
        this.cornerRadii[2] = dimension3;
        this.cornerRadii[3] = dimension3;
        final float dimension4 = obtainStyledAttributes.getDimension(R.styleable.RoundCornerFrameLayout_bottomRight, dimension);
        this.cornerRadii[4] = dimension4;
        this.cornerRadii[5] = dimension4;
        final float dimension5 = obtainStyledAttributes.getDimension(R.styleable.RoundCornerFrameLayout_bottomLeft, dimension);
        this.cornerRadii[6] = dimension5;
        this.cornerRadii[7] = dimension5;
        obtainStyledAttributes.recycle();
    }
    
    @Override
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Restoring to the saved count drops the clip, so it cannot leak into whatever draws after
        // this view.
        final int save = canvas.save();
        canvas.clipPath(this.clipPath);
        // Clipping around super.draw covers background, children and foreground alike.
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
    
    @Override
    public final void onSizeChanged(int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path spans the full view; before the first size change it is empty, and the radii
        // never change after construction.
        this.bounds.set(0.0f, 0.0f, w, h);
        this.clipPath.reset();
        this.clipPath.addRoundRect(this.bounds, this.cornerRadii, Path.Direction.CW);
    }
}
