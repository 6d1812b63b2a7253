@file:JvmName("DevMode")

package settingsutil

import android.provider.Settings
import app.settings.AppContextHolder
import app.settings.ContentSettingValue

/** The notes' developer mode: the global setting moto_note_dev_mode. */
val motoNoteDevMode: Boolean
    get() = ContentSettingValue(
        Settings.Global::class.java, AppContextHolder.mContext.contentResolver, "moto_note_dev_mode", false, null, false
    ).readValue() as Boolean
