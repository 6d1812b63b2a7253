package com.lenovo.lsf.lenovoid.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

import account.async.ImageCallback;

/**
 * The two-step sign-in's captcha image: it shows the loaded image (a message when none came) and
 * keeps the image's id, which goes with the typed answer in the next code request.
 */
final class CaptchaImageCallback implements ImageCallback {
    private final TwoStepVerifyByCodeActivity activity;
    private final ImageView image;
    private final TextView error;

    CaptchaImageCallback(TwoStepVerifyByCodeActivity context, ImageView image, TextView error,
                         TwoStepVerifyByCodeActivity activity) {
        this.activity = activity;
        this.image = image;
        this.error = error;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String imageId) {
        // The task is cleared before the image is checked, so a failed load also frees the slot.
        TwoStepVerifyByCodeActivity.clearCaptchaTask(activity);
        // With no image, a no-network message shows and requestSign keeps its earlier value.
        if (drawable == null) {
            error.setText(ResourceHelper.getIdentifier(activity, "string", "motoid_lsf_no_network"));
            return;
        }
        // Set only when an image arrives, so it matches the last image shown.
        activity.requestSign = imageId;
        image.setImageDrawable(drawable);
    }
}
