package com.lenovo.lsf.ucrop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

/**
 * Stand-in for the image cropping library's bitmap loader (uCrop, not served here): decodes the
 * image at a uri in the background, scaled down to fit the requested size, and hands it to the
 * callback on the main thread (null when it can't be read).
 */
public final class BitmapLoadUtils {
    public interface BitmapLoadCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private BitmapLoadUtils() {
    }

    /**
     * outputUri is ignored and the EXIF orientation is not applied here, while uCrop uses both.
     */
    public static void decodeBitmapInBackground(Context context, Uri uri, Uri outputUri, int requiredWidth,
                                                int requiredHeight, BitmapLoadCallback callback) {
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, bounds);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                while (bounds.outWidth / (options.inSampleSize * 2) >= requiredWidth
                        && bounds.outHeight / (options.inSampleSize * 2) >= requiredHeight) {
                    options.inSampleSize *= 2;
                }
                try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
            } catch (Exception ignored) {
            }
            Bitmap result = bitmap;
            main.post(() -> callback.onBitmapLoaded(result));
        }).start();
    }
}
