package imagecaption;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.tasks.SwitchLambda;

import kotlin.jvm.functions.Function1;

import u4.c_2;

/**
 * Image load target for the dialog; it stores or clears the view model bitmap and reports the
 * outcome through the callback.
 */
public final class ImageLoadTarget extends c_2 {
    public final ImageOptionsDialog owner;
    public final l_2 callback;

    public ImageLoadTarget(ImageOptionsDialog owner, SwitchLambda onLoaded) {
        this.owner = owner;
        this.callback = onLoaded;
    }

    @Override
    public final void k(Drawable drawable) {
        // On failure the bitmap is cleared first so a caption click finds none, then false is
        // reported.
        this.owner.getViewModel().bitmap = null;
        Boolean loaded = Boolean.FALSE;
        this.callback.invoke(loaded);
    }

    @Override
    public final void l(Object resource) {
        Bitmap bitmap = (Bitmap) resource;
        ImageOptionsDialog dialog = this.owner;
        Log.d(dialog.logTag, "Image loaded successfully");
        // The bitmap is stored before true is reported, so the callback can rely on it being
        // present.
        dialog.getViewModel().bitmap = bitmap;
        Boolean loaded = Boolean.TRUE;
        this.callback.invoke(loaded);
    }
}
