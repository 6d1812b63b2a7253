/*
 * Wraps FaceSearchModel.onResult as an (OutputData?) -> Unit result callback, forwarding each
 * output, null included, exactly as received.
 */
package com.motorola.aicore.sdk.facesearch

import com.motorola.aicore.apibridge.dataV1.OutputData

internal class FaceSearchModelRemovePeopleFromCategoryMessageClosure(private val receiver: FaceSearchModel) :
    Function1<OutputData?, Unit> {
        override fun invoke(data: OutputData?) {
            receiver.onResult(data)
        }
    }
