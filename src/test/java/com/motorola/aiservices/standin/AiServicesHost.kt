package com.motorola.aiservices.standin

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import com.motorola.aiservices.sdk.model.UseCase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Installs the AI service stand-in as the package com.motorola.aiservices, the way the device
 * would have it, so the SDK's own binding, compatibility and provider code runs unchanged: the
 * package with its version, a service answering every use case's action, and the provider.
 */
object AiServicesHost {
    const val PACKAGE = "com.motorola.aiservices"
    val component = ComponentName(PACKAGE, AiServicesStandInService::class.java.name)

    fun install() {
        val app = RuntimeEnvironment.getApplication()
        val packageManager = shadowOf(app.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = PACKAGE
            versionName = "1.1.79.2"
            applicationInfo = ApplicationInfo().apply { packageName = PACKAGE }
        })
        packageManager.addServiceIfNotPresent(component)
        val service = Robolectric.setupService(AiServicesStandInService::class.java)
        UseCase.values().forEach { useCase ->
            packageManager.addIntentFilterForService(component, IntentFilter(useCase.intent))
            val intent = Intent(useCase.intent).setPackage(PACKAGE)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
        }
        Robolectric.setupContentProvider(AiServicesStandInProvider::class.java, AiServicesStandInProvider.AUTHORITY)
    }

    /** Delivers what the service and the SDK posted to the main thread. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The system's call when the service's process dies: every bound connection is told. */
    fun dropConnections() {
        shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections
            .forEach { (it as ServiceConnection).onServiceDisconnected(component) }
        idle()
    }
}
