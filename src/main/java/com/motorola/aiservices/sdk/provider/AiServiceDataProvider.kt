/*
 * Combines the service compatibility check with the content provider reads to report one model's
 * status or version. Each call first asks CompatibilityChecker whether the service is available
 * for the use case. Only then is the provider queried, and a missing row falls back to a default
 * value.
 */
package com.motorola.aiservices.sdk.provider

import android.content.Context
import android.util.Log
import com.motorola.aiservices.compatibility.CompatibilityChecker
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.ModelStatus
import com.motorola.aiservices.sdk.model.ModelVersion
import com.motorola.aiservices.sdk.model.UseCase
import java.io.IOException

/**
 *  Provides the status, version and service availability of the given models.
 */
class AiServiceDataProvider(
    private val context: Context,
) {
    private val contentProvider = AiContentProvider(context)
    private val compatibilityChecker = CompatibilityChecker(context)

    /**
     *  Returns status of the provided model that is used as part of AI services
     */
    @Throws(IOException::class)
    fun getModelStatus(useCase: UseCase): ModelStatus {
        val status =
            if (compatibilityChecker.isServiceAvailable(useCase)) {
                val modelStatus =
                    contentProvider
                        .readStatusList(useCase)
                        .find { it.useCase == useCase }

                // A found row passes through getModelFinalStatus, which may change the reported
                // status. No matching row gives Unavailable, which differs from the
                // ServiceUnavailable returned when the compatibility check fails.
                modelStatus?.let {
                    compatibilityChecker.getModelFinalStatus(it)
                } ?: ModelStatus(useCase, AiStatus.Unavailable)
            } else {
                ModelStatus(useCase, AiStatus.ServiceUnavailable)
            }

        val tag = Logger.tag
        if (Logger.DEBUG) Log.d(tag, "getModelStatus=$status")
        return status
    }

    /**
     *  Returns version of the provided model that is used as part of AI services
     */
    fun getModelVersion(useCase: UseCase): ModelVersion =
        if (compatibilityChecker.isServiceAvailable(useCase)) {
            // The result is filtered again by use case because the provider's selection alone is
            // not relied on to return only that model.
            val modelVersion =
                contentProvider
                    .readVersionList(useCase)
                    .find { it.useCase == useCase }
            // Both a missing row and an unavailable service yield the literal version "unknown",
            // so callers cannot tell these two cases apart from the result.
            modelVersion ?: ModelVersion(useCase, "unknown")
        } else {
            ModelVersion(useCase, "unknown")
        }

    companion object {
        const val AI_SERVICES_PACKAGE: String = "com.motorola.aiservices"
    }
}
