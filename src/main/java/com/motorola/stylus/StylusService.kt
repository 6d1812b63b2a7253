/*
 * Long-running service that sets up stylus state objects and reacts to configuration and start
 * commands. onCreate takes a snapshot of the current configuration. It then registers three models
 * with this service and resolves two more singletons from Koin so they are created eagerly.
 * onConfigurationChanged compares each new configuration with the snapshot and removes the
 * floating views only when the screen density changed. onBind gives out a bare Binder only on
 * non-eng builds where lrSupported holds. onStartCommand passes every start intent to
 * NoteSavingHolder.
 */
package com.motorola.stylus

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.LifecycleService
import com.motorola.stylus.note.NoteSavingHolder
import app.settings.Logger2
import app.settings.SystemPropertiesMethods
import app.touch.DeviceSupport
import floatingview.FloatingViewManager
import floatingview.NoteActivityModel
import floatingview.StylusAppController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.settings2.StylusSettingsViewModel
import stylus.notification.ContextProvider
import stylus.notification.PenInsertStateModel

class StylusService : LifecycleService(), CoroutineScope, KoinComponent {
    /**
     * MainScope runs on the main dispatcher; coroutineContext below delegates to it, so launches
     * from this service run on the main thread.
     */
    val coroutineScope = MainScope()
    /**
     * Set in onCreate; onConfigurationChanged reads it, so it must not run before onCreate.
     */
    lateinit var mOldConfig: Configuration
    override val coroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * A plain Binder with no interface, so a bound client only gets a connection handle and no
     * callable methods.
     */
    val binder = Binder()
    val noteSavingHelper = NoteSavingHolder()

    override fun onBind(intent: Intent): IBinder? {
        Logger2.log(TAG, "onBind From ${packageManager.getNameForUid(Binder.getCallingUid())}")
        // Returning null means a binding client receives no binder, for example on eng builds.
        return if (!SystemPropertiesMethods.hasEngMode && DeviceSupport.lrSupported) {
            binder
        } else {
            null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // diff returns a bit mask of changed fields, checked against the snapshot before it is
        // overwritten; a density change sets CONFIG_DENSITY.
        val diff = newConfig.diff(mOldConfig)
        // The snapshot is updated in place so the next change is compared with the latest
        // configuration, not the startup one.
        mOldConfig.setTo(newConfig)
        val manager = get<FloatingViewManager>()
        if (diff and ActivityInfo.CONFIG_DENSITY != 0) {
            // Only a density change clears the floating views; orientation or locale changes leave
            // them in place.
            manager.removeFloatViews(false)
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger2.log(TAG, "onCreate")
        mOldConfig = Configuration(resources.configuration)
        get<PenInsertStateModel>().register(this)
        get<StylusSettingsViewModel>().register(this)
        get<ContextProvider>().register(this)
        // instantiate the remaining singletons
        get<StylusAppController>()
        get<NoteActivityModel>()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.log(TAG, "onDestroy")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        noteSavingHelper.handleIntent(this, intent)
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        private const val TAG = "StylusService"
    }
}
