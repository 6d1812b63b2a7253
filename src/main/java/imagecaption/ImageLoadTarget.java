/*
 * Receives the result of a Glide bitmap load for an image options dialog. A loaded bitmap is
 * stored in the dialog's view model and the callback gets true. A failed load clears that bitmap
 * and the callback gets false, while clearing the load does nothing.
 */
package imagecaption;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;


import kotlin.jvm.functions.Function1;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageLoadTarget extends CustomTarget<Bitmap> {
    public final ImageOptionsDialog owner;
    public final Function1 callback;

    public ImageLoadTarget(ImageOptionsDialog owner, Function1 onLoaded) {
        this.owner = owner;
        this.callback = onLoaded;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        // Cleared first, so the caption tap, which needs a non-null bitmap, does nothing for an
        // image that failed to load.
        this.owner.getViewModel().bitmap = null;
        Boolean loaded = Boolean.FALSE;
        this.callback.invoke(loaded);
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Bitmap bitmap = resource;
        ImageOptionsDialog dialog = this.owner;
        Log.d(dialog.logTag, "Image loaded successfully");
        dialog.getViewModel().bitmap = bitmap;
        Boolean loaded = Boolean.TRUE;
        this.callback.invoke(loaded);
    }
}
