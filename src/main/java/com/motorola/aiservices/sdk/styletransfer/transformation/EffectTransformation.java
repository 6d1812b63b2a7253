/*
 * Blends an original bitmap with its stylized counterpart pixel by pixel and returns a new
 * ARGB_8888 bitmap at the stylized size. The original is rescaled first, then both images are read
 * into packed-color int arrays, mixed channel by channel with weight effect, and written into a
 * fresh bitmap.
 */
package com.motorola.aiservices.sdk.styletransfer.transformation;

import android.graphics.Bitmap;
import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public final class EffectTransformation {
    /**
     * Rows are stored one after another because the stride equals the width, so index y*width+x
     * holds pixel (x, y).
     */
    private final int[] getImagePixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    // Blends the original (scaled to the stylized size) with the stylized image, weighted by effect.
    public final Bitmap getStyleWithEffect(Bitmap original, Bitmap stylized, float effect) {
        Intrinsics.checkNotNullParameter(original, "original");
        Intrinsics.checkNotNullParameter(stylized, "stylized");
        // Scaling to the stylized size gives both arrays the same length, so one index addresses
        // matching pixels; filter=false means no smoothing is applied.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(original, stylized.getWidth(), stylized.getHeight(), false);
        Intrinsics.checkNotNullExpressionValue(createScaledBitmap, "createScaledBitmap(...)");
        int[] imagePixels = getImagePixels(createScaledBitmap);
        int[] imagePixels2 = getImagePixels(stylized);
        int index = 0;
        int[] pixels = new int[stylized.getWidth() * stylized.getHeight()];
        int length = imagePixels.length;
        while (index < length) {
            int originalPixel = imagePixels[index];
            int stylizedPixel = imagePixels2[index];
            float inverse = 1.0f - effect;
            // With effect 0.25, an original red of 200 and a stylized red of 40 give 200*0.75 +
            // 40*0.25 = 160; effect 0 keeps the original and effect 1 keeps the stylized pixel.
            float red = (Color.red(originalPixel) * inverse) + (Color.red(stylizedPixel) * effect);
            float green = (Color.green(originalPixel) * inverse) + (Color.green(stylizedPixel) * effect);
            float blue = (inverse * Color.blue(originalPixel)) + (Color.blue(stylizedPixel) * effect);
            // Clamping keeps each channel in 0..255 even if effect lies outside 0..1, since this
            // method does not check it. The cast truncates, so 160.9 becomes 160, and Color.rgb
            // sets alpha to 255, which drops any input transparency.
            pixels[index] = Color.rgb((int) RangesKt.coerceIn(red, 0f, 255f), (int) RangesKt.coerceIn(green, 0f, 255f), (int) RangesKt.coerceIn(blue, 0f, 255f));
            index++;
        }
        Bitmap createBitmap = Bitmap.createBitmap(stylized.getWidth(), stylized.getHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
        createBitmap.setPixels(pixels, 0, createBitmap.getWidth(), 0, 0, createBitmap.getWidth(), createBitmap.getHeight());
        return createBitmap;
    }
}
