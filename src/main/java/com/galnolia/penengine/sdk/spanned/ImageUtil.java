/*
 * Decodes image files into downsampled bitmaps and writes bitmaps back out as PNG. Each decode
 * runs twice: a bounds-only pass fills outWidth and outHeight, getSampleScale turns the ratio of
 * source to target size into a power-of-two sample size, and a second pass decodes at that size.
 * The single-size variant also reads the EXIF orientation and rotates the decoded pixels to match.
 * The decode and size methods return null when the bounds pass reports a zero width or height.
 */
package com.galnolia.penengine.sdk.spanned;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.galnolia.penengine.sdk.operate.touch.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    /**
     * Takes the smaller of the width and height sample sizes so neither side drops well below its
     * target. For a 4000x1000 file and a 1000x1000 target, the width gives 4 and the height gives
     * 1, so the file decodes at full size.
     */
    public static Bitmap getBitmapSample(String path, int dstWidth, int dstHeight) {
        BitmapFactory.Options options;

        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth != 0 && options.outHeight != 0) {
            options.inJustDecodeBounds = false;
            // The second decode samples down toward the requested width and height so the full
            // file size isn't decoded.
            options.inSampleSize = Math.min(getSampleScale(options.outWidth, dstWidth),
                    getSampleScale(options.outHeight, dstHeight));
            options.outWidth = dstWidth;
            options.outHeight = dstHeight;
            return BitmapFactory.decodeFile(path, options);
        }
        return null;
    }

    /**
     * Samples by width only, with dstMaxSize rounded up as the target, then copies the bitmap
     * through the EXIF rotation, so a 90 or 270 degree image comes back with width and height
     * swapped.
     */
    public static Bitmap getBitmapSample(String path, float dstMaxSize) {
        BitmapFactory.Options options;
        Matrix matrix = new Matrix();
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            int exifWidth = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            int exifHeight = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            LogUtil.d("ImageUtil", "exifWidth:" + exifWidth + " exifHeight:" + exifHeight);

            // Only the three plain rotation tags set an angle; flipped or missing orientations
            // leave 0. An IOException while reading EXIF leaves the matrix at identity, and
            // decoding still goes ahead.
            int angle = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }
            matrix.setRotate(angle);
        } catch (IOException e) {
            e.printStackTrace();
        }

        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, options);
        LogUtil.d("ImageUtil", "outWidth\uff1a" + options.outWidth + " outHeight:" + options.outHeight);
        if (options.outWidth != 0 && options.outHeight != 0) {
            int dstWidth = (int) Math.ceil(dstMaxSize);
            int scale = getSampleScale(options.outWidth, dstWidth);
            LogUtil.d("SpannedImageManager", "getBitmap scale " + scale + " " + options.outMimeType);
            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            Bitmap retBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            return retBitmap;
        }
        return null;
    }

    /**
     * Maps the truncated quotient origin / target to 1, 2, 4 or 8. For example, 4000 / 1000 = 4
     * gives 4, 1999 / 1000 = 1 gives 1, and any quotient from 6 up gives 8. target must be
     * nonzero, or the division throws ArithmeticException.
     */
    public static int getSampleScale(int origin, int target){
        int scale, ratio;
        ratio = origin / target;
        if (ratio > 5) {
            scale = 8;
        } else if (ratio > 3) {
            scale = 4;
        } else if (ratio > 1) {
            scale = 2;
        } else {
            scale = 1;
        }
        return scale;
    }

    /**
     * Writes the bitmap as PNG after creating any missing parent directories, and leaves it
     * unrecycled so the caller keeps ownership. A null bitmap writes nothing, I/O errors are
     * printed rather than thrown, and the stream is closed in finally.
     */
    public static void saveBitmapToFileNoRecycle(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return;
        }

        FileOutputStream out = null;
        try {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Predicts the sampled size without decoding pixels, returning {outWidth / scale, outHeight /
     * scale} with the scale based on width. For example, 4000x3000 with a max width of 1000 gives
     * scale 4 and {1000, 750}.
     */
    public int[] getBitmapSampleSize(String path, int dstMaxWidth){
        int scale;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth == 0 || options.outHeight == 0){
            return null;
        }
        int[] resultArray = new int[2];
        scale = getSampleScale(options.outWidth, dstMaxWidth);
        LogUtil.d("SpannedImageManager", "getBitmap scale " + scale + " " + options.outMimeType);
        options.inSampleSize = scale;
        resultArray[0] = options.outWidth / scale;
        resultArray[1] = options.outHeight / scale;

        options.inJustDecodeBounds = false;
        return resultArray;
    }
}
