/*
 * Checks that an effect strength lies in range, then hands the original and stylized bitmaps to
 * its own EffectTransformation to blend.
 */
package com.motorola.aiservices.sdk.styletransfer;

import android.graphics.Bitmap;

import com.motorola.aiservices.sdk.styletransfer.transformation.EffectTransformation;

import kotlin.jvm.internal.Intrinsics;

public final class StyleTransferTransformation {
    private final EffectTransformation effectTransformation = new EffectTransformation();

    public final Bitmap getStyleWithEffect(Bitmap original, Bitmap stylized, float effect) {
        Intrinsics.checkNotNullParameter(original, "original");
        Intrinsics.checkNotNullParameter(stylized, "stylized");
        // Both bounds are inclusive, so 0.0 and 1.0 are accepted, while 1.5 or -0.1 throw before
        // any pixel is read.
        if (effect < 0.0f || effect > 1.0f) {
            throw new UnsupportedOperationException("Effect must be between 0.0f and 1.0f");
        }
        return this.effectTransformation.getStyleWithEffect(original, stylized, effect);
    }
}
