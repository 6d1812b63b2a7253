/*
 * Stand-in for the AI service app's content provider (authority com.motorola.aiservices.provider;
 * the service app can't be had). It reports which models the stand-in service can run.
 */
package com.motorola.aiservices.standin

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.motorola.aiservices.sdk.model.UseCase

/**
 * Answers "model_status" with (model, status) rows and "model_version" with (model, version)
 * rows. A model the stand-in service runs is installed (1); every other one is uninstalled (2),
 * which the SDK reports as not ready. The SDK puts "column = model name" into the selection; only
 * the model name after '=' is used, and no selection means every model.
 */
class AiServicesStandInProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val modelName = selection?.substringAfter('=')?.trim()
        val useCases = UseCase.values().filter { modelName == null || it.modelName == modelName }
        return when (uri.lastPathSegment) {
            "model_status" -> MatrixCursor(arrayOf("model", "status")).apply {
                useCases.forEach { addRow(arrayOf(it.modelName, if (it in SERVED) INSTALLED else UNINSTALLED)) }
            }
            "model_version" -> MatrixCursor(arrayOf("model", "version")).apply {
                useCases.forEach { addRow(arrayOf(it.modelName, MODEL_VERSION)) }
            }
            else -> null
        }
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        const val AUTHORITY = "com.motorola.aiservices.provider"

        /** The models the stand-in service can run; no simple method serves the others. */
        val SERVED = setOf(UseCase.SHAPE_RECOGNITION, UseCase.IMAGE_CAPTION, UseCase.KEY_EXTRACTION, UseCase.TEXT_RECOGNITION)

        private const val INSTALLED = 1
        private const val UNINSTALLED = 2
        private const val MODEL_VERSION = "1.0.0.0"
    }
}
