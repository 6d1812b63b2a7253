package com.lenovo.lsf.lenovoid.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import account.async.ImageCallback;

/**
 * The password recovery's captcha image: it shows the loaded image (a message when none came) and
 * keeps the image's id, which goes with the typed answer in the next code request.
 */
final class CaptchaFetchCallback implements ImageCallback {
    private final FindPasswordFirstStepActivity activity;
    private final ImageView image;
    private final TextView error;

    CaptchaFetchCallback(FindPasswordFirstStepActivity context, ImageView image, TextView error,
                         FindPasswordFirstStepActivity activity) {
        this.activity = activity;
        this.image = image;
        this.error = error;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String imageId) {
        // The task is cleared before the image is checked, so a failed load also frees the slot.
        FindPasswordFirstStepActivity.clearCaptchaTask(activity);
        // With no image, a no-network message shows and the earlier id is kept.
        if (drawable == null) {
            error.setText(com.lenovo.lsf.lenovoid.data.ResourceHelper.getIdentifier(activity, "string", "motoid_lsf_no_network"));
            return;
        }
        // The id is stored only together with an image, so it stays that of the last image shown.
        FindPasswordFirstStepActivity.setCaptchaId(activity, imageId);
        image.setImageDrawable(drawable);
    }
}
