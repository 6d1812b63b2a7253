package app.callbacks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.motorola.stylus.R;

import app.aicore.ImageCaptionData;
import imagecaption.ImageOptionsDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The image options dialog's callbacks; kind picks the one. 9: a caption arrived from the view
 * model: a caption is handed to the dialog's result callback and the dialog closes, a failure is
 * shown in the dialog. Any other kind: the picture finished loading (true) or failed (false); with
 * no picture there is nothing to caption, so the caption icon goes.
 */
public final class DialogCallback implements Function1<Object, Unit> {
    public final ImageOptionsDialog owner;
    public final int kind;
    public final AlertDialog dialog;

    public DialogCallback(ImageOptionsDialog owner, int kind, AlertDialog dialog) {
        this.owner = owner;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public Unit invoke(Object value) {
        ImageOptionsDialog owner = this.owner;
        // Kind 9 carries an ImageCaptionData; every other kind carries a Boolean load result, and
        // the casts rely on that pairing.
        if (kind == 9) {
            ImageCaptionData caption = (ImageCaptionData) value;
            // A null caption leaves the dialog, including its loading view, untouched.
            if (caption == null) {
                return Unit.INSTANCE;
            }
            if (owner.loadingLayout != null) {
                owner.loadingLayout.setVisibility(View.GONE);
            }
            // An empty caption counts as a failure even when isSuccess is set.
            if (caption.isSuccess && caption.result.length() > 0) {
                Function1 resultCallback = owner.resultCallback;
                if (resultCallback != null) {
                    resultCallback.invoke(caption.result);
                }
                // Dismisses after the result is handed on, whether or not a result callback is
                // set.
                dialog.dismiss();
            } else if (owner.loadingText != null) {
                owner.loadingLayout.setVisibility(View.VISIBLE);
                owner.progressBar.setVisibility(View.GONE);
                owner.loadingText.setText(R.string.image_caption_failed);
            }
        } else if (!((Boolean) value) && owner.captionIcon != null) {
            owner.captionIcon.setVisibility(View.GONE);
        }
        return Unit.INSTANCE;
    }
}
