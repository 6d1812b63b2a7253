/*
 * Forwards each Exception?, null included, to FaceSearchModel.onError through a plain function
 * type.
 */
package com.motorola.aicore.sdk.facesearch

internal class FaceSearchModelSearchMessageClosure2(private val receiver: FaceSearchModel) :
    Function1<Exception?, Unit> {
        override fun invoke(e: Exception?) {
            receiver.onError(e)
        }
    }
