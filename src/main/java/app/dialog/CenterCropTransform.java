package app.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Glide-style transform that scales a bitmap to fill the target and crops only horizontally,
 * keeping the top edge fixed.
 */
public final class CenterCropTransform extends BitmapTransformation {

    private static final Paint DEFAULT_PAINT = new Paint(TransformationUtils.PAINT_FLAGS);

    @NotNull
    public static final byte[] ID_BYTES;

    static {
        Charset charset = Key.CHARSET;
        Intrinsics.checkNotNullExpressionValue(charset, "CHARSET");
        ID_BYTES = "com.motorola.stylus.manager.util.CenterCrop".getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(ID_BYTES, "getBytes(...)");
    }

    /**
     * Feeds the fixed ID bytes into the cache key so results of this transform are cached apart
     * from other transforms.
     */
    public void updateDiskCacheKey(@NotNull MessageDigest messageDigest) {
        Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
        messageDigest.update(ID_BYTES);
    }

    /* 等比缩放铺满目标尺寸，只在水平方向居中，竖直方向保持顶部对齐。 */
    @NotNull
    protected Bitmap transform(@NotNull BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Intrinsics.checkNotNullParameter(pool, "pool");
        Intrinsics.checkNotNullParameter(toTransform, "toTransform");
        // A bitmap already at the exact target size is returned as is, with no pool allocation.
        if(toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        } else {
            Matrix matrix = new Matrix();
            float scale = 1.0F;
            float dx = 0.0F;
            // Cross-multiplied aspect comparison avoids float division; true means the source is
            // relatively wider than the target. Example: 400x200 into 100x100 gives 40000 > 20000,
            // so height drives the scale.
            if(toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
                scale = (float)outHeight / (float)toTransform.getHeight();
                // dx is negative here: 400x200 into 100x100 gives scale 0.5 and dx = 100 - 200 =
                // -100, shifted by half to centre.
                dx = (float)outWidth - (float)toTransform.getWidth() * scale;
            } else {
                // Width drives the scale and dx stays 0, so any extra height is cut off the
                // bottom, not centred.
                scale = (float)outWidth / (float)toTransform.getWidth();
            }

            matrix.setScale(scale, scale);
            // Rounds half of dx to a whole pixel; -100 gives (int)(-49.5) = -49 because the int
            // cast truncates toward zero.
            matrix.postTranslate((float)((int)(dx * 0.5F + 0.5F)), 0.0F);
            Paint paint = DEFAULT_PAINT;
            // A null config on the source falls back to ARGB_8888 so the pool always gets a
            // concrete config.
            Bitmap result = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(result, "get(...)");
            result.setHasAlpha(toTransform.hasAlpha());
            // Drawing is done under a shared lock, and unlock sits in finally so an exception
            // while drawing cannot leave it held.
            Lock lock = TransformationUtils.getBitmapDrawableLock();
            lock.lock();

            try {
                Canvas byCanvas = new Canvas(result);
                byCanvas.drawBitmap(toTransform, matrix, DEFAULT_PAINT);
                // Detaches the canvas from the result bitmap before the bitmap is returned.
                byCanvas.setBitmap(null);
            } finally {
                lock.unlock();
            }

            return result;
        }
    }

    public boolean equals(Object other) {
        return other instanceof CenterCrop;
    }

    public int hashCode() {
        return 1045912454;
    }

}
