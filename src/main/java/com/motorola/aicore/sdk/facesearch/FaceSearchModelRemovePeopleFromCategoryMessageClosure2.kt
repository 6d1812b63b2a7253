/*
 * Turns FaceSearchModel.onError into an (Exception?) -> Unit callback that forwards every error,
 * null too, unchanged.
 */
package com.motorola.aicore.sdk.facesearch

internal class FaceSearchModelRemovePeopleFromCategoryMessageClosure2(private val receiver: FaceSearchModel) :
    Function1<Exception?, Unit> {
        override fun invoke(e: Exception?) {
            receiver.onError(e)
        }
    }
