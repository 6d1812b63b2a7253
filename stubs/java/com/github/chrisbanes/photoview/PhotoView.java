package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the PhotoView library (com.github.chrisbanes:PhotoView), which no registry here
 * serves: an image view that shows its picture as any ImageView does. Its callers only turn
 * zooming off or read the flag, so zooming is that flag and no gesture handling.
 */
public class PhotoView extends AppCompatImageView {
    private boolean zoomable = true;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isZoomable() {
        return zoomable;
    }

    /**
     * Only stores the flag; PhotoView also stops zooming.
     */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }
}
