/*
 * Defines a custom view that reads a fill color, an unselected color and a dot diameter from
 * resources, and sizes its height to fit one dot plus vertical padding. The constructor fills two
 * anti-aliased fill paints and the public radius field. Only the radius is kept in a field, and
 * onMeasure uses it to pick a height. Width always takes the size from the parent's spec.
 */
package com.motorola.stylus.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.motorola.stylus.R;

import androidx.core.content.ContextCompat;

public class PageIndicator extends View {

    /**
     * Half the diameter dimension in pixels; stays 0 in the layout editor preview, so measuring
     * then asks only for padding plus one pixel.
     */
    public float radius;

    public PageIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Resource and color lookups are skipped when the view is rendered in edit mode.
        if (!isInEditMode()) {

            Resources res = getResources();
            int fillColor = ContextCompat.getColor(context, R.color.color_page_indicator);
            int unfilledColor = ContextCompat.getColor(context, R.color.color_indicator_unselected);

            // getDimension already returns pixels as a float, so a diameter of 9px gives a radius
            // of 4.5.
            radius = res.getDimension(R.dimen.page_indicator_diameter)/2;
            res.getDimension(R.dimen.page_indicator_span);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);

            paint1.setStyle(Paint.Style.FILL);
            paint1.setColor(unfilledColor);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        getLayoutDirection();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int chosenHeight = heightSize;
        // An exact height is used unchanged; otherwise the height is derived from the dot size.
        if (heightMode != MeasureSpec.EXACTLY) {
            // The sum is truncated toward zero. For example, radius 4 with padding 2 at top and
            // bottom gives (int)(8 + 4 + 1) = 13.
            int desired = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);

            // Under AT_MOST the parent's limit caps the result (13 with a limit of 10 becomes 10),
            // while UNSPECIFIED takes the full 13.
            if (heightMode == MeasureSpec.AT_MOST) {
                chosenHeight = Math.min(desired, heightSize);
            } else {
                chosenHeight = desired;
            }
        }
        setMeasuredDimension(widthSize, chosenHeight);
    }
}
