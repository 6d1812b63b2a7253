/*
 * Reads the cloud URL from a content provider by querying one URI and taking the cloud_url column
 * of the first row.
 */
package com.motorola.aiservices.cloudsdk.provider

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri

class CloudDataProvider(private val context: Context) {

    /**
     * Queried afresh on each read; null when the provider returns no cursor.
     */
    val cloudUrl: String?
        @SuppressLint("Range")
        get() {
            val uri = Uri.parse(MODEL_STATUS_URI)
            context.contentResolver.query(uri, null, null, null, null).use { cursor ->
                if (cursor == null) return null
                // Returns null when the cursor has no rows.
                if (!cursor.moveToNext()) return null
                // getColumnIndexOrThrow throws IllegalArgumentException if the column is absent;
                // use still closes the cursor.
                return cursor.getString(cursor.getColumnIndexOrThrow(CLOUD_URL_COLUMN_NAME))
            }
        }

    companion object {
        private const val MODEL_STATUS_URI = "content://com.motorola.aiservices.cloudprovider/cloud_url"
        private const val CLOUD_URL_COLUMN_NAME = "cloud_url"
    }
}
