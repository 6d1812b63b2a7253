/*
 * Wraps FaceSearchModel.onError as an (Exception?) -> Unit function, passing each error, null
 * included, straight through.
 */
package com.motorola.aicore.sdk.facesearch

internal class FaceSearchModelMergePeopleCategoryMessageClosure2(private val receiver: FaceSearchModel) :
    Function1<Exception?, Unit> {
        override fun invoke(e: Exception?) {
            receiver.onError(e)
        }
    }
