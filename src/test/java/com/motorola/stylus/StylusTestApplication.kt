package com.motorola.stylus

import android.app.Application
import android.content.pm.PackageManager
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import com.motorola.stylus.data.NoteDatabase
import java.lang.reflect.Method
import org.koin.core.context.GlobalContext
import org.robolectric.TestLifecycleApplication

/**
 * The app under Robolectric. Android creates the manifest's content providers, androidx.startup's
 * among them, as the process starts; Robolectric creates one only when it is first used, so this
 * creates them at the start. Robolectric keeps static state between tests while the app starts
 * Koin once per process, so each test's Koin, androidx.startup's record
 * of the initializers it ran, WorkManager's and the note database's instances and the settings'
 * preferences are cleared after it.
 */
class StylusTestApplication : Application(), TestLifecycleApplication {
    override fun onCreate() {
        super.onCreate()
        // GET_PROVIDERS fills providers from the manifest, and it is null when there are none.
        // Acquiring a client makes Robolectric create the provider; the client is closed at once,
        // since only the creation is wanted.
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            contentResolver.acquireContentProviderClient(it.authority)?.close()
        }
    }

    /**
     * Nothing is set up before a test; all the resetting is done in afterTest.
     */
    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        // the settings' preferences are held in a static too: a flag a test set stays set
        app.settings2.SettingsPrefs.prefs.clear()
        // Koin throws if it is started while already started, so it is stopped here and the next
        // test's app start can start it again.
        GlobalContext.stopKoin()
        // androidx.startup keeps the initializers it ran in a static instance
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // and WorkManager, which its initializer starts, its instance
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // and the note database its instance, whose file was the test's
        NoteDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
