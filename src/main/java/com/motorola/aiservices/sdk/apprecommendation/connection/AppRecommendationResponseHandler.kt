/*
 * Turns service replies into callback calls: a success Bundle yields a suggestion list and its
 * type for onResult, and an error goes to onError.
 */
package com.motorola.aiservices.sdk.apprecommendation.connection

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class AppRecommendationResponseHandler(
    private val onResult: (ArrayList<Parcelable>, Int) -> Unit,
    private val onError: (ErrorInfo) -> Unit,
    context: Context,
) : ModelHandler(context) {

    override fun onMessageSuccess(data: Bundle) {
        // Set before reading so the Bundle can unmarshal the Parcelable suggestions with this
        // SDK's classes.
        data.classLoader = this::class.java.classLoader
        // A missing list becomes empty, so onResult still runs; a missing type reads as 0.
        val suggestions = data.getParcelableArrayList<Parcelable>(RESULT_DATA) ?: ArrayList()
        val appRecommendationRequest = data.getInt(RESULT_TYPE_OF_SUGGESTIONS)
        onResult.invoke(suggestions, appRecommendationRequest)
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError.invoke(info)
    }

    companion object {
        private const val RESULT_DATA = "package_occurrences"
        private const val RESULT_TYPE_OF_SUGGESTIONS = "type_of_suggestions"
    }
}
