/*
 * Exposes the stylus settings screen to the system settings search. Each query reads the stylus
 * mode from Koin's SettingsProvider2 and returns null when that mode is NONE, so nothing is
 * indexed. Otherwise it returns one raw row pointing at StylusSettingsActivity, plus empty cursors
 * for non-indexable keys and XML resources.
 */
package com.motorola.stylus.settings

import android.database.MatrixCursor

import com.motorola.stylus.R
import com.motorola.stylus.settings.activity.StylusSettingsActivity

import stylus.notification.StylusMode2
import stylus.notification.SettingsProvider2

import app.settings.Logger2

import org.koin.core.context.GlobalContext

import android.provider.SearchIndexablesContract
import android.provider.SearchIndexablesProvider

class SettingsSearchProvider : SearchIndexablesProvider() {
    /**
     * Returning true reports the provider as loaded. No state is built here, since every query
     * reads the mode again.
     */
    override fun onCreate(): Boolean {
        Logger2.info(TAG, "onCreate")
        return true
    }

    override fun queryRawData(projection: Array<String>?): MatrixCursor? {
        Logger2.info(TAG, "queryRawData")
        val mode: StylusMode2 = GlobalContext.get().get<SettingsProvider2>().getStylusMode()
        //Return the stylus settings entry only for modes other than none.
        if (mode != StylusMode2.NONE) {
            val columns = SearchIndexablesContract.INDEXABLES_RAW_COLUMNS
            // The values are matched to INDEXABLES_RAW_COLUMNS by position: rank 1, the app name
            // as title, the same summary for on and off, five unused cells, then the launch
            // intent's action, target package and class, and the key. Because context is nullable
            // on a ContentProvider, a missing context yields null text cells.
            val row = MatrixCursor(columns)
            // one value per raw data column, in column order
            row.addRow(arrayOf<Any?>(
                1,
                context?.getString(R.string.app_name),
                context?.getString(R.string.settings_launch_point_summary),
                context?.getString(R.string.settings_launch_point_summary),
                null,
                null,
                null,
                null,
                null,
                "com.android.settings.action.EXTRA_SETTINGS",//Intent Action
                context?.packageName,
                StylusSettingsActivity::class.java.name, //Class name for stylus settings
                "com.motorola.stylus",
                null,
                null,
                null
            ))
            return row
        } else return null
    }

    /**
     * An empty cursor means no keys are hidden from search; as with the other queries, null is
     * returned when the mode is NONE.
     */
    override fun queryNonIndexableKeys(projection: Array<String>?): MatrixCursor? {
        Logger2.info(TAG, "queryNonIndexableKeys")
        val mode: StylusMode2 = GlobalContext.get().get<SettingsProvider2>().getStylusMode()
        return if (mode != StylusMode2.NONE) {
            //Empty cursor for modes other than none, null otherwise.
            MatrixCursor(SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS)
        } else null
    }

    /**
     * No XML resources are listed, so the raw row from queryRawData is the only searchable data
     * this provider supplies.
     */
    override fun queryXmlResources(projection: Array<String>?): MatrixCursor? {
        Logger2.info(TAG, "queryXmlResources")
        val mode: StylusMode2 = GlobalContext.get().get<SettingsProvider2>().getStylusMode()
        return if (mode != StylusMode2.NONE)
            MatrixCursor(SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS) else
            null
    }

    companion object {
        private const val TAG = "StylusSettingSearchProvider"
    }
}
