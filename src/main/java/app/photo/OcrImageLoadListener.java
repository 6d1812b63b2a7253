/*
 * Receives the result of an image load for OcrActivity. A bitmap-backed image is stored on the
 * activity, and only then does the activity begin observing the recognition status, whose handler
 * needs that bitmap.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.motorola.stylus.note.photo.OcrActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.internal.Intrinsics;

import app.aicore.TextRecognitionViewModel;

public final class OcrImageLoadListener implements RequestListener<Drawable> {
    public final OcrActivity activity;

    public OcrImageLoadListener(OcrActivity ocrActivity) {
        this.activity = ocrActivity;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = resource;
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        // Drawables that are not bitmap-backed are skipped, which leaves bitmap unset and
        // registers no observer.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            OcrActivity ocrActivity = this.activity;
            ocrActivity.bitmap = bitmap;
            ((TextRecognitionViewModel) ocrActivity.viewModel.getValue()).statusLiveData.observe(ocrActivity, ocrActivity.stateObserver);
        }
        // Returning false lets the load go on and put the image into its target.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning true marks the failure as handled, so the target's own failure handling is
        // skipped and no recognition starts.
        return true;
    }
}
