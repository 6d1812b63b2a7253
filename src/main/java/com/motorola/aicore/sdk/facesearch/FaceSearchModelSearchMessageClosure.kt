/*
 * Exposes FaceSearchModel.onResult as an (OutputData?) -> Unit function, handing each output, even
 * null, directly to the model.
 */
package com.motorola.aicore.sdk.facesearch

import com.motorola.aicore.apibridge.dataV1.OutputData

internal class FaceSearchModelSearchMessageClosure(private val receiver: FaceSearchModel) : Function1<OutputData?, Unit> {
    override fun invoke(data: OutputData?) {
        receiver.onResult(data)
    }
}
