/*
 * Queries the search indexables provider's raw path and checks that it returns exactly one row,
 * whose intent target class is StylusSettingsActivity, so the system settings search opens that
 * screen.
 */
package com.motorola.stylus.settings

import android.net.Uri
import android.provider.SearchIndexablesContract
import com.motorola.stylus.settings.activity.StylusSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsSearchProviderTest {
    @Test
    fun systemSettingsSearchFindsTheStylusSettings() {
        // the stylus is in a mode (active), so its settings are offered to the search
        val rows = RuntimeEnvironment.getApplication().contentResolver.query(
            Uri.parse("content://com.motorola.stylus.settings.search/" + SearchIndexablesContract.INDEXABLES_RAW_PATH),
            null, null, null, null
        )!!
        assertEquals(1, rows.count)
        rows.moveToFirst()
        // getColumnIndexOrThrow throws, failing the test, if the provider's row lacks the intent
        // target column, rather than giving -1.
        val target = rows.getString(rows.getColumnIndexOrThrow(SearchIndexablesContract.RawData.COLUMN_INTENT_TARGET_CLASS))
        assertEquals(StylusSettingsActivity::class.java.name, target)
    }
}
