/*
 * Nullable variant that forwards an OutputData, which may be null, to the ImageGenerationModel's
 * onResult without checking it.
 */
package com.motorola.aicore.sdk.imagegeneration

import com.motorola.aicore.apibridge.dataV1.OutputData

internal class ImageGenerationModelGetUsageInformationClosure3x1(
    private val receiver: ImageGenerationModel,
) : (OutputData?) -> Unit {
    override fun invoke(resultData: OutputData?) {
        receiver.onResult(resultData)
    }
}
