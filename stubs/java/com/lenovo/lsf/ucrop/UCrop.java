package com.lenovo.lsf.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for the image cropping library the sign-in SDK bundles (uCrop, not served here), with
 * the members the registration screen calls. The cropping screen is not rebuilt: start() sends
 * the crop request (source, destination, aspect ratio, size and options as extras) to whatever
 * answers it on the device, with request code 69, and getOutput() reads the destination from
 * the answer.
 */
public final class UCrop {
    public static final String ACTION = "com.lenovo.lsf.ucrop.CROP";
    public static final String EXTRA_OUTPUT_URI = "com.lenovo.lsf.ucrop.OutputUri";
    public static final int REQUEST_CROP = 69;

    private final Intent intent = new Intent(ACTION);

    private UCrop(Uri source, Uri destination) {
        intent.setData(source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra("com.lenovo.lsf.ucrop.AspectRatioX", x);
        intent.putExtra("com.lenovo.lsf.ucrop.AspectRatioY", y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        intent.putExtra("com.lenovo.lsf.ucrop.MaxSizeX", width);
        intent.putExtra("com.lenovo.lsf.ucrop.MaxSizeY", height);
        return this;
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.extras);
        return this;
    }

    public void start(Activity activity) {
        // Starts by action, which throws ActivityNotFoundException when nothing answers; uCrop
        // starts its own cropping activity by class.
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** The cropping screen's options, kept as the request's extras. */
    public static final class Options {
        final android.os.Bundle extras = new android.os.Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            extras.putString("com.lenovo.lsf.ucrop.CompressionFormatName", format.name());
        }

        public void setCompressionQuality(int quality) {
            extras.putInt("com.lenovo.lsf.ucrop.CompressionQuality", quality);
        }

        public void setHideBottomControls(boolean hide) {
            extras.putBoolean("com.lenovo.lsf.ucrop.HideBottomControls", hide);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            extras.putBoolean("com.lenovo.lsf.ucrop.FreeStyleCrop", enabled);
        }
    }
}
