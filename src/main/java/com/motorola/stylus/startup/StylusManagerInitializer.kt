/*
 * Fetches the SettingsProvider from Koin, starts it, and returns it as this initializer's result.
 * The dependencies guarantee that Koin and the prefs are set up before the lookup.
 */
package com.motorola.stylus.startup

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import app.settings.LogTags
import stylus.notification.SettingsProvider2 as SettingsProvider
import org.koin.core.context.GlobalContext

class StylusManagerInitializer : Initializer<SettingsProvider> {

    @SuppressLint("LogNotTimber")
    override fun create(context: Context): SettingsProvider {
        Log.d(LogTags.TAG, "create StylusManagerInitializer")
        val stylusManager = GlobalContext.get().get<SettingsProvider>()
        stylusManager.start()
        return stylusManager
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(SpInitializer::class.java, KoinInitializer::class.java)
    }
}
