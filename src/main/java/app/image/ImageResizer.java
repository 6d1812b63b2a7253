package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shrinks the picture at {@code uri} to fit the width, height and byte limits: it is decoded once
 * at {@code sampleSize}, then scaled and encoded as JPEG, smaller and at a lower quality on each
 * later attempt that {@link #adjustForEncodedSize} finds too large.
 */
public final class ImageResizer {
    public int imageWidth;
    public int imageHeight;
    public final int widthLimit;
    public final int heightLimit;
    public final int byteLimit;
    public final int memoryMegabytes;
    public final Uri uri;
    public final Context context;
    public final BitmapFactory.Options options = new BitmapFactory.Options();
    public int sampleSize = 1;
    public Bitmap scaledBitmap;
    public Bitmap sourceBitmap;
    private float scaleFactor = 1.0f;

    public ImageResizer(int imageWidth, int imageHeight, int widthLimit, int heightLimit, int byteLimit,
            int memoryMegabytes, Uri uri, Context context) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.widthLimit = widthLimit;
        this.heightLimit = heightLimit;
        this.byteLimit = byteLimit;
        this.memoryMegabytes = memoryMegabytes;
        this.uri = uri;
        this.context = context;
    }

    /** The picture scaled to the limits and encoded; null when it can't be decoded. */
    public byte[] resizeAndEncode(int attempt) throws FileNotFoundException {
        // The picture is decoded only on the first attempt; later attempts scale the same source
        // again.
        if (sourceBitmap == null) {
            // A sample size of 2 keeps every second pixel of each side, so a quarter of the
            // pixels.
            options.inSampleSize = sampleSize;
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                sourceBitmap = BitmapFactory.decodeStream(in, null, options);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // An undecodable stream leaves sourceBitmap null, so the next call tries to decode it
            // again.
            if (sourceBitmap == null) {
                return null;
            }
        }
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        // The picture fits inside the limits without being enlarged, then shrinks by scaleFactor.
        // For example, 4000x3000 with 1600x1600 limits gives 0.4, so 1600x1200.
        float scale = Math.min(1.0f, Math.min((float) widthLimit / width, (float) heightLimit / height)) * scaleFactor;
        if (scale < 1.0f) {
            // Each side keeps at least one pixel.
            scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        } else {
            scaledBitmap = sourceBitmap;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality falls by 8 on each attempt from 90 and never goes below 50: attempt 0 is 90,
        // attempt 3 is 66, attempt 5 and later are 50.
        int quality = Math.max(50, 90 - attempt * 8);
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /** After an encoding of {@code encodedLength} bytes over the limit, the next one is smaller. */
    public void adjustForEncodedSize(int encodedLength) {
        if (encodedLength > byteLimit && encodedLength > 0) {
            // The area follows the byte ratio, less a 10% margin. For example, 400000 bytes
            // against a 100000 limit multiplies the factor by sqrt(0.25) * 0.9 = 0.45.
            scaleFactor *= (float) Math.sqrt((double) byteLimit / encodedLength) * 0.9f;
        } else {
            // An encoding that is not over the limit, or is empty, still shrinks by a quarter.
            scaleFactor *= 0.75f;
        }
        // Only a scaled copy is recycled; the source must stay alive for the next attempt.
        if (scaledBitmap != null && scaledBitmap != sourceBitmap) {
            scaledBitmap.recycle();
        }
        scaledBitmap = null;
    }
}
