/*
 * Checks that startup has already started Koin with the application bound as both Context and
 * Application, and that running KoinInitializer again throws AppAction.
 */
package com.motorola.stylus.startup

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.errors.AppAction
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KoinInitializerTest {

    @Test
    fun startupCreatesTheKoinApplication() {
        // androidx.startup ran KoinInitializer when the application was created
        val app = RuntimeEnvironment.getApplication()
        val koin = GlobalContext.get()
        assertSame(app, koin.get<Context>())
        assertSame(app, koin.get<Application>())
    }

    @Test(expected = AppAction::class)
    fun aSecondStartIsRefused() {
        // Koin is already running when the test starts, so this call is a second start.
        KoinInitializer().create(RuntimeEnvironment.getApplication())
    }
}
