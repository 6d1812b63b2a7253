/*
 * Passes every Exception?, even null, to FaceSearchModel.onError through an (Exception?) -> Unit
 * function.
 */
package com.motorola.aicore.sdk.facesearch

internal class FaceSearchModelUpdateCategoryMessageClosure2(private val receiver: FaceSearchModel) :
    Function1<Exception?, Unit> {
        override fun invoke(e: Exception?) {
            receiver.onError(e)
        }
    }
