package standin.cloudsync

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.lenovo.lsf.lenovoid.LOGIN_STATUS
import com.lenovo.lsf.lenovoid.LenovoIDApi

/**
 * Stand-in for the cloud sync app's option provider (content://com.lenovo.leos.cloud.sync.option),
 * an app of the device that can't be had. It answers is_user_login, which LeCloudStore asks, from
 * the device's signed-in account: "1" when one is signed in, "-1" when not. Tests install it
 * the way a device would have it.
 */
class CloudSyncOptionProvider : ContentProvider() {
    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        if (uri.lastPathSegment != "is_user_login") return null
        val signedIn = LenovoIDApi.getStatus(context!!) == LOGIN_STATUS.ONLINE
        return MatrixCursor(arrayOf("is_user_login")).apply { addRow(arrayOf(if (signedIn) "1" else "-1")) }
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
