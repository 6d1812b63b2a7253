/*
 * Checks how shortcut launches are counted in the shortcuts_app_counter string.
 */
package app.settings

import android.content.ComponentName
import app.settings2.SettingsPrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShortcutCounterUpdaterTest {
    @Test
    fun launchesAreCountedPerPackageAndExtra() {
        // The preference is removed first so counts from other tests don't add in.
        SettingsPrefs.prefs.remove("shortcuts_app_counter")
        val calculator = ComponentName("com.example.calc", "com.example.calc.Main")
        ShortcutCounterUpdater(calculator, null, null).invokeSuspend(Unit)
        ShortcutCounterUpdater(calculator, null, null).invokeSuspend(Unit)
        ShortcutCounterUpdater(calculator, "set", null).invokeSuspend(Unit)
        // Each entry is package:count, with the extra as a third field. Two plain launches give
        // com.example.calc:2, and one with set gives com.example.calc:1:set.
        assertEquals("com.example.calc:2,com.example.calc:1:set", SettingsPrefs.getString("shortcuts_app_counter"))
    }
}
