/*
 * Window-insets listener that sets a view's left and right margins to the widths of the display
 * cutout's left and right bounding rects, then passes the insets on unchanged.
 */
package app.settings;

import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

public final class CutoutInsetsListener implements View.OnApplyWindowInsetsListener {

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The view's layout params must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // Both margins are reset first, so a cutout that is no longer reported leaves no old
        // margin behind.
        marginLayoutParams.leftMargin = 0;
        marginLayoutParams.rightMargin = 0;
        if (displayCutout != null) {
            Rect boundingRectLeft = displayCutout.getBoundingRectLeft();
            Rect boundingRectRight = displayCutout.getBoundingRectRight();
            // A side with no cutout comes back as an empty rect of width 0 and keeps margin 0. A
            // left cutout 90 pixels wide gives leftMargin 90.
            if (boundingRectLeft.width() > 0) {
                marginLayoutParams.leftMargin = boundingRectLeft.width();
            }
            if (boundingRectRight.width() > 0) {
                marginLayoutParams.rightMargin = boundingRectRight.width();
            }
        }

        view.setLayoutParams(marginLayoutParams);
        return windowInsets;
    }
}
