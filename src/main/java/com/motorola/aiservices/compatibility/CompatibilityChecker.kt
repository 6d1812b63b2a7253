/*
 * Decides whether the installed AI Services app can serve this SDK. The service's versionName is
 * read once, at construction, into serviceVersionName, or set to "0" when the package is missing.
 * Every later check parses that cached string, so an update to the service after construction goes
 * unseen. getModelFinalStatus checks it against a use case's minimum version and a fixed SDK
 * version string, and replaces the given status with an Incompatible reason when either check
 * fails. isServiceAvailable separately asks the package manager whether the use case's intent
 * resolves to a service in that package.
 */
package com.motorola.aiservices.compatibility

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import com.motorola.aiservices.compatibility.model.CompatibilityIssue
import com.motorola.aiservices.sdk.core.extensions.PackageManagerExtensionsKt.isServiceIntentCallable
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.ModelStatus
import com.motorola.aiservices.sdk.model.UseCase

internal class CompatibilityChecker(private val context: Context) {
    private var serviceVersionName: String = ""

    init {
        updateServiceVersionName()
    }

    private fun getMajorValue(versionName: String): Int {
        // The text before the first dot is the major, so "2.3.1" gives 2; a non-numeric first part
        // makes toInt throw.
        return versionName.split(".")[0].toInt()
    }

    private fun getVersionValue(versionName: String): Int {
        // Only the digits of the part before the first '-' form the version number
        val codeName = versionName.substringBefore("-")
        return codeName
            .filter { it.isDigit() }
            .toInt()
    }

    /**
     * Returns a sign like compareTo. Missing or digitless parts count as 0, so "1.2" equals
     * "1.2.0", and "1.10" beats "1.9" because each part is compared as a number.
     */
    private fun compareVersionParts(first: String, second: String): Int {
        val a = first.substringBefore("-").split(".").map { p -> p.filter { it.isDigit() }.toIntOrNull() ?: 0 }
        val b = second.substringBefore("-").split(".").map { p -> p.filter { it.isDigit() }.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val cmp = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
            if (cmp != 0) return cmp
        }
        return 0
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun isAiServicesInstalled(): Boolean {
        // getPackageInfo throws NameNotFoundException for an absent package, and that exception is
        // the only not-installed signal checked.
        return try {
            context.packageManager.getPackageInfo(AI_SERVICE_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(Logger.tag, "AI Services package installation not found.")
            false
        }
    }

    private fun isIntentCallable(action: String): Boolean {
        val intent = Intent(action).apply {
            // Pinning the package means a matching service in any other app does not count.
            `package` = AI_SERVICE_PACKAGE
        }
        val packageManager = context.packageManager
        return isServiceIntentCallable(packageManager, intent)
    }

    private fun updateServiceVersionName() {
        // The fallback "0" has major 0 and sorts below any minimum version with a non-zero part,
        // so a missing service reports SERVICE_DEPRECATED.
        serviceVersionName = if (isAiServicesInstalled()) {
            context.packageManager.getPackageInfo(AI_SERVICE_PACKAGE, 0).versionName.toString()
        } else {
            "0"
        }
    }

    fun getAiServicesApkVersion() = getVersionValue(serviceVersionName)

    fun getModelFinalStatus(modelStatus: ModelStatus): ModelStatus {
        val serviceMajorVersion = getMajorValue(serviceVersionName)
        // The SDK's own version is hard-coded here, so its major is always 1.
        val sdkMajorVersion = getMajorValue("1.1.79.2-2c26033e")

        // Order matters: a too-old service is reported as SERVICE_DEPRECATED even when the majors
        // also differ. Minimum and installed versions are compared part by part on their dotted
        // numbers.
        val finalModelStatus = when {
            compareVersionParts(serviceVersionName, modelStatus.useCase.minSupportedVersion) < 0 -> ModelStatus(
                useCase = modelStatus.useCase,
                status = AiStatus.Incompatible(CompatibilityIssue.SERVICE_DEPRECATED)
            )

            // A service major of 2 against SDK major 1 means the SDK is behind.
            serviceMajorVersion > sdkMajorVersion -> ModelStatus(
                useCase = modelStatus.useCase,
                status = AiStatus.Incompatible(CompatibilityIssue.SDK_MAJOR_DEPRECATED)
            )

            // A service major of 0 against SDK major 1 means the service is behind.
            serviceMajorVersion < sdkMajorVersion -> ModelStatus(
                useCase = modelStatus.useCase,
                status = AiStatus.Incompatible(CompatibilityIssue.SERVICE_MAJOR_DEPRECATED)
            )

            else -> modelStatus
        }

        return finalModelStatus
    }

    /**
     * Only checks that the intent resolves; the version is not consulted.
     */
    fun isServiceAvailable(useCase: UseCase) = isIntentCallable(useCase.intent)

    companion object {
        private const val AI_SERVICE_PACKAGE = "com.motorola.aiservices"
    }
}
