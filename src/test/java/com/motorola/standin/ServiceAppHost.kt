package com.motorola.standin

import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Installs an AI service app's stand-in as its own package, the way the device would have it, so
 * an SDK's own binding, compatibility and provider code runs unchanged: the package with its
 * version, a service answering every use case's action, and the provider.
 */
open class ServiceAppHost(
    val packageName: String,
    private val serviceClass: Class<out Service>,
    private val providerClass: Class<out ContentProvider>,
    private val authority: String,
) {
    /**
     * The service's component in the installed package. Every bind route and every disconnect
     * names it.
     */
    val component = ComponentName(packageName, serviceClass.name)

    protected fun install(versionName: String, versionCode: Long, actions: List<String>) {
        val app = RuntimeEnvironment.getApplication()
        val packageManager = shadowOf(app.packageManager)
        // Installs the package with its versionName and longVersionCode, so version checks on it
        // see these values.
        packageManager.installPackage(PackageInfo().apply {
            packageName = this@ServiceAppHost.packageName
            this.versionName = versionName
            longVersionCode = versionCode
            applicationInfo = ApplicationInfo().apply { packageName = this@ServiceAppHost.packageName }
        })
        // IfNotPresent, so installing twice keeps a single service entry.
        packageManager.addServiceIfNotPresent(component)
        // One service instance serves every action. Each action gets its own binder from onBind.
        val service = Robolectric.setupService(serviceClass)
        actions.forEach { action ->
            packageManager.addIntentFilterForService(component, IntentFilter(action))
            val intent = Intent(action).setPackage(packageName)
            // Robolectric hands this binder to any bindService call with an equal intent: the
            // action plus this package.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
        }
        // Registered under the given authority, so provider calls to that authority reach it.
        Robolectric.setupContentProvider(providerClass, authority)
    }

    /** Delivers what the service and the SDK posted to the main thread. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The system's call when the service's process dies: every bound connection is told. */
    fun dropConnections() {
        // Each connection is told with the service's component. The connections are not unbound
        // here.
        shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections
            .forEach { (it as ServiceConnection).onServiceDisconnected(component) }
        // Delivers what the disconnect posted before the caller asserts.
        idle()
    }
}
