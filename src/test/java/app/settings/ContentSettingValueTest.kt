package app.settings

import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContentSettingValueTest {
    private var enabled = true

    @Test
    fun systemSettingIsWrittenAndReadBack() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val setting = ContentSettingValue(Settings.Secure::class.java, resolver, "stylus_enabled", true, null, false)
        assertEquals(true, setting.readValue())
        setting.setValue(false, ::enabled)
        assertEquals(0, Settings.Secure.getInt(resolver, "stylus_enabled"))
        assertEquals(false, setting.readValue())
    }
}
