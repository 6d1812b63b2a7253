/*
 * Adapts an ImageCaptionModel's onResult method into a Function1 that takes OutputData.
 */
package com.motorola.aicore.sdk.imagecaption

import com.motorola.aicore.apibridge.dataV1.OutputData
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ImageCaptionModelGetUsageInformationClosure3x1(
    tf: Any?
) : FunctionReferenceImpl(
    1,
    tf,
    ImageCaptionModel::class.java,
    "onResult",
    "onResult(Lcom/motorola/aicore/apibridge/dataV1/OutputData;)V",
    0
), Function1<OutputData?, Unit> {
    /**
     * Throws ClassCastException when the receiver passed as tf is not an ImageCaptionModel.
     */
    override fun invoke(data: OutputData?) {
        (this.receiver as ImageCaptionModel).onResult(data)
    }
}
