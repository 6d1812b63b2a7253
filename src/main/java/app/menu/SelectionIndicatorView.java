/*
 * A frame that, while selected, draws a rounded bar along its bottom edge, over the theme's
 * borderless selectable background. onLayout rebuilds the bar's path from the measured size and
 * dispatchDraw paints it, so the bar always matches the last layout.
 */
package app.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.widget.FrameLayout;

import app.resources2.ColorResources;
import com.motorola.stylus.R;
import kotlin.jvm.internal.Intrinsics;

public final class SelectionIndicatorView extends FrameLayout {

    public final Paint indicatorPaint;
    public final float selectedHeight;
    public final float selectedWidth;
    public final float[] cornerRadii;
    public final Path selectedPath;

    @Override
    public final void dispatchDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.dispatchDraw(canvas);
        // Drawing after super puts the bar above the child views.
        if (this.isSelected()) {
            canvas.drawPath(this.selectedPath, this.indicatorPaint);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Insets both sides equally to centre a bar of selectedWidth. If the view is not wider
        // than that, the inset is 0 and the bar spans the full width. For example, a measured
        // width of 100 with selectedWidth 40 gives an inset of 30, so the bar runs from 30 to 70,
        // selectedHeight tall at the bottom.
        float f = this.getMeasuredWidth() > this.selectedWidth ? (float) (getMeasuredWidth() - (this.selectedWidth)) / 2.0F : 0.0F;
        this.selectedPath.reset();
        this.selectedPath.addRoundRect(f, (float) getMeasuredHeight() - this.selectedHeight, (float) getMeasuredWidth() - f, (float) getMeasuredHeight(), this.cornerRadii, Path.Direction.CW);
    }

    public SelectionIndicatorView(Context context) {
        super(context, null, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        this.selectedHeight = context.getResources().getDimension(R.dimen.live_renderer_selected_height);
        this.selectedWidth = context.getResources().getDimension(R.dimen.live_renderer_selected_width);
        float dimension = context.getResources().getDimension(R.dimen.live_renderer_selected_radius);
        // Flag 1 is anti-aliasing, which keeps the rounded corners smooth.
        Paint paint = new Paint(1);
        paint.setColor(context.getColor(ColorResources.menu_icon_indicator));
        this.indicatorPaint = paint;
        // Eight values make one x/y pair per corner, all equal, so every corner has the same
        // radius.
        this.cornerRadii = new float[]{dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension};
        this.selectedPath = new Path();

        TypedValue outValue = new TypedValue();
        // Passing true resolves references, so resourceId names the drawable used as the
        // background.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);

        this.setBackgroundResource(outValue.resourceId);
    }
}
