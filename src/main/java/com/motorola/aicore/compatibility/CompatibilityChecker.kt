/*
 * Decides whether a use case can run against the installed AI service package. The package's
 * version code is read once, at construction. Each model status is downgraded to incompatible when
 * that version falls below the use case's minimum.
 */
package com.motorola.aicore.compatibility

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.motorola.aicore.compatibility.model.CompatibilityIssue
import com.motorola.aicore.sdk.core.extensions.PackageManagerExtensionsKt.isServiceIntentCallable
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.ModelStatus
import com.motorola.aicore.sdk.model.UseCase

class CompatibilityChecker(
    private val context: Context,
) {
    /**
     * Read once. It stays 0 when the TEXT_SIMILARITY intent isn't callable, so any use case with a
     * positive minimum is then reported incompatible.
     */
    private val serviceVersionCode: Long =
        if (isAiServicesInstalled()) {
            context.packageManager.getPackageInfo(AI_CORE_PACKAGE, 0).longVersionCode
        } else {
            0L
        }

    @SuppressLint("QueryPermissionsNeeded")
    private fun isAiServicesInstalled(): Boolean = isServiceAvailable(UseCase.TEXT_SIMILARITY)

    /**
     * Pinning the intent to the service package limits resolution to that package's components.
     */
    private fun isIntentCallable(action: String): Boolean {
        val intent = Intent(action)
        intent.setPackage(AI_CORE_PACKAGE)
        return isServiceIntentCallable(context.packageManager, intent)
    }

    fun getModelFinalStatus(modelStatus: ModelStatus): ModelStatus {
        // The comparison is strict: installed 7 against minimum 7 keeps the status, while
        // installed 6 against minimum 7 replaces it.
        return if (serviceVersionCode < modelStatus.useCase.minSupportedVersionCode) {
            ModelStatus(
                modelStatus.useCase,
                AiStatus.Incompatible(CompatibilityIssue.SERVICE_DEPRECATED),
            )
        } else {
            modelStatus
        }
    }

    fun isServiceAvailable(useCase: UseCase): Boolean = isIntentCallable(useCase.intent)

    companion object {
        private const val AI_CORE_PACKAGE = "com.motorola.aicore"
    }
}
