/*
 * Adapts FaceSearchModel.onResult to an (OutputData?) -> Unit callback, delivering each output,
 * null included, without change.
 */
package com.motorola.aicore.sdk.facesearch

import com.motorola.aicore.apibridge.dataV1.OutputData

internal class FaceSearchModelUpdateCategoryMessageClosure(private val receiver: FaceSearchModel) : Function1<OutputData?, Unit> {
    override fun invoke(data: OutputData?) {
        receiver.onResult(data)
    }
}
