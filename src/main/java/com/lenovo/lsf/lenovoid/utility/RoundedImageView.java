package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * The sign-in screens' round portrait: an image clipped to the circle that fits the view.
 */
public class RoundedImageView extends ImageView {
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval covers the full bounds, so the portrait is a circle only when the view
                // is square.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without this, the outline shapes only the shadow. Clipping makes the image itself follow
        // it.
        setClipToOutline(true);
    }
}
