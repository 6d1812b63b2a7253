/*
 * Adapts an ImageCaptionModel's onError method into a Function1 that takes an Exception.
 */
package com.motorola.aicore.sdk.imagecaption

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ImageCaptionModelGetUsageInformationClosure3x2(
    tf: Any?
) : FunctionReferenceImpl(
    1,
    tf,
    ImageCaptionModel::class.java,
    "onError",
    "onError(Ljava/lang/Exception;)V",
    0
), Function1<Exception?, Unit> {
    /**
     * A null error is forwarded unchanged, and the receiver must be an ImageCaptionModel.
     */
    override fun invoke(error: Exception?) {
        (this.receiver as ImageCaptionModel).onError(error)
    }
}
