/*
 * Nullable variant that hands an Exception, which may be null, to the model's onError unchanged.
 */
package com.motorola.aicore.sdk.imagegeneration

internal class ImageGenerationModelGenerateImageClosure3x2(
    private val receiver: ImageGenerationModel,
) : (Exception?) -> Unit {
    override fun invoke(exception: Exception?) {
        receiver.onError(exception)
    }
}
