package app.photo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.motorola.stylus.note.photo.OcrActivity;

import app.engine.ImageLoadException;
import app.load.ImageDataSource;
import app.request.ImageLoadCallback;
import app.target.ImageTarget;

import kotlin.jvm.internal.Intrinsics;

import app.aicore.TextRecognitionViewModel;

/**
 * Takes the loaded image as the OCR source and only then starts watching the connection state.
 */
public final class OcrImageLoadListener implements ImageLoadCallback {
    public final OcrActivity activity;

    public OcrImageLoadListener(OcrActivity ocrActivity) {
        this.activity = ocrActivity;
    }

    @Override
    public final void onImageReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource) {
        Drawable drawable = (Drawable) resource;
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        // Non-bitmap drawables are ignored, so no bitmap is stored and recognition never starts
        // for them.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            OcrActivity ocrActivity = this.activity;
            ocrActivity.bitmap = bitmap;
            ((TextRecognitionViewModel) ocrActivity.viewModelLazy.getValue()).statusLiveData.observe(ocrActivity, ocrActivity.connectionObserver);
        }
    }

    @Override
    public final boolean onImageFailed(ImageLoadException error) {
        // Returning true reports the failure as handled here, with no further fallback.
        return true;
    }
}
