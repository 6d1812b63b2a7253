package com.motorola.aicore.standin

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import com.motorola.aicore.sdk.model.UseCase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Installs the AI core stand-in as the package com.motorola.aicore, the way the device would have
 * it, so the SDK's own binding, compatibility and provider code runs unchanged.
 */
object AiCoreHost {
    const val PACKAGE = "com.motorola.aicore"
    val component = ComponentName(PACKAGE, AiCoreStandInService::class.java.name)

    fun install() {
        val app = RuntimeEnvironment.getApplication()
        val packageManager = shadowOf(app.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = PACKAGE
            versionName = "1.0"
            longVersionCode = 1
            applicationInfo = ApplicationInfo().apply { packageName = PACKAGE }
        })
        packageManager.addServiceIfNotPresent(component)
        val service = Robolectric.setupService(AiCoreStandInService::class.java)
        UseCase.values().forEach { useCase ->
            packageManager.addIntentFilterForService(component, IntentFilter(useCase.intent))
            val intent = Intent(useCase.intent).setPackage(PACKAGE)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
        }
        Robolectric.setupContentProvider(AiCoreStandInProvider::class.java, AiCoreStandInProvider.AUTHORITY)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The system's call when the service's process dies: every bound connection is told. */
    fun dropConnections() {
        shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections
            .forEach { (it as ServiceConnection).onServiceDisconnected(component) }
        idle()
    }
}
