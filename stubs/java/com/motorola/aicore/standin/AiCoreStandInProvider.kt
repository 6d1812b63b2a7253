/*
 * Stand-in for the AI core service app's content provider (authority com.motorola.aicore.provider;
 * the service app can't be had). It hands out job ids and reports which models the stand-in
 * service can run.
 */
package com.motorola.aicore.standin

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.motorola.aicore.sdk.model.UseCase
import java.util.concurrent.atomic.AtomicLong

/**
 * "job_id_create" answers one row with a new job id; "model_status" (model, status) rows, where a
 * model the stand-in service runs is installed (1) and every other one uninstalled (2), which the
 * SDK reports as not ready; "usecase_info" (model, version, login_required) rows. The SDK puts
 * "column = model name" into the selection; only the model name after '=' is used.
 */
class AiCoreStandInProvider : ContentProvider() {
    private val lastJobId = AtomicLong()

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
            "job_id_create" -> MatrixCursor(arrayOf("job_id")).apply { addRow(arrayOf(lastJobId.incrementAndGet())) }
            "model_status" -> MatrixCursor(arrayOf("model", "status")).apply {
                useCases.forEach { addRow(arrayOf(it.modelName, if (it in SERVED) INSTALLED else UNINSTALLED)) }
            }
            // No use case of the stand-in needs an account.
            "usecase_info" -> MatrixCursor(arrayOf("model", "version", "login_required")).apply {
                useCases.forEach { addRow(arrayOf(it.modelName, MODEL_VERSION, "false")) }
            }
            else -> null
        }
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        const val AUTHORITY = "com.motorola.aicore.provider"

        /** The models the stand-in service can run; no simple method serves the others. */
        val SERVED = setOf(UseCase.SUMMARIZATION, UseCase.IMAGE_GENERATION)

        private const val INSTALLED = 1
        private const val UNINSTALLED = 2
        private const val MODEL_VERSION = "1.0.0.0"
    }
}
