/*
 * Puts provider reads behind CompatibilityChecker and falls back to defaults. Each lookup checks
 * isServiceAvailable first, queries AiContentProvider only if that passes, and then keeps the
 * first row for the use case.
 */
package com.motorola.aicore.sdk.provider

import android.content.Context
import com.motorola.aicore.compatibility.CompatibilityChecker
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.ModelStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.model.UseCaseInfo

class AiServiceDataProvider(private val context: Context) {

    private val contentProvider = AiContentProvider(context)
    private val compatibilityChecker = CompatibilityChecker(context)

    /**
     * There are three outcomes: ServiceUnavailable when the check fails, Unavailable when no
     * matching row returns, and otherwise the row as adjusted by getModelFinalStatus.
     */
    fun getModelStatus(useCase: UseCase): ModelStatus {
        return if (compatibilityChecker.isServiceAvailable(useCase)) {
            contentProvider.readStatusList(useCase).find { it.useCase == useCase }?.let {
                compatibilityChecker.getModelFinalStatus(it)
            } ?: ModelStatus(useCase, AiStatus.Unavailable)
        } else {
            ModelStatus(useCase, AiStatus.ServiceUnavailable)
        }
    }

    /**
     * No compatibility check runs here, so the result is -1 whenever the provider supplies no ID.
     */
    fun getNewJobId(): Long = contentProvider.newJobId

    fun getUseCaseInfo(useCase: UseCase): UseCaseInfo {
        return if (compatibilityChecker.isServiceAvailable(useCase)) {
            // A missing row and a failed check both yield UseCaseInfo built from the use case
            // alone.
            contentProvider.readVersionList(useCase).find { it.useCase == useCase } ?: UseCaseInfo(useCase)
        } else {
            UseCaseInfo(useCase)
        }
    }

    companion object {
        const val AI_SERVICES_PACKAGE = "com.motorola.aicore"
    }
}
