/*
 * Reads AI service state from a content provider whose authority is the AI services package name
 * plus ".provider", and turns cursor rows into SDK values. Each call runs its own query, walks
 * every row and closes the cursor before returning, so calls share nothing but the Context. Job
 * IDs come from a single column. Status and version rows are keyed by model name and matched
 * against UseCase entries, so rows for unknown models are dropped. Numeric status codes pass
 * through a private mapping into AiStatus.
 */
package com.motorola.aicore.sdk.provider

import android.content.Context
import android.net.Uri
import android.util.Log
import com.motorola.aicore.annotation.HardCouplingLogic
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.ModelStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.model.UseCaseInfo
import com.motorola.aicore.sdk.provider.AiServiceDataProvider.Companion.AI_SERVICES_PACKAGE

class AiContentProvider(private val context: Context) {
    /**
     * Computed afresh on each read: every access runs a new query, so two reads can return
     * different IDs. The result is -1 when the resolver returns no cursor, the cursor has no rows,
     * or the job_id column is absent.
     */
    val newJobId: Long
        get() {
            if (Logger.DEBUG) Log.d(Logger.tag, "readVersionList")
            val readVersionList =
                Uri.parse("content://$AI_SERVICES_PACKAGE.provider/job_id_create")
            var jobId: Long = -1
            val cursor = context.contentResolver.query(
                readVersionList,
                null,
                null,
                null,
                null,
                null
            )
            if (cursor != null) {
                try {
                    // The last row returned wins
                    while (cursor.moveToNext()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException when job_id is
                        // missing; the catch ends the loop and keeps whatever jobId held, which is
                        // -1 if the first row failed.
                        val id = cursor.getColumnIndexOrThrow(JOB_ID_COLUMN_NAME)
                        jobId = cursor.getLong(id)
                    }
                } catch (e: IllegalArgumentException) {
                    Log.w(Logger.tag, "Invalid column name: $e")
                }
            }
            cursor?.close()
            return jobId
        }

    /**
     * A null useCase queries with no selection, so every row comes back. Each row needs model and
     * status columns, and a missing one makes getColumnIndexOrThrow throw out of this method. Rows
     * whose model text equals no UseCase.modelName are skipped, so the list may be shorter than
     * the cursor or empty.
     */
    fun readStatusList(useCase: UseCase? = null): List<ModelStatus> {
        if (Logger.DEBUG) Log.d(Logger.tag, "readStatusList ${useCase?.modelName}")
        val resList = mutableListOf<ModelStatus>()
        val queryUri = Uri.parse("content://$AI_SERVICES_PACKAGE.provider/model_status")
        val where = if (useCase != null) "status = ${useCase.modelName}" else null
        val cursor = context.contentResolver
            .query(
                queryUri,
                null,
                where,
                null,
                null,
                null
            )
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val columnModelName = cursor.getColumnIndexOrThrow(MODEL_COLUMN_NAME)
                val modelName = cursor.getString(columnModelName)
                val useCaseResult = UseCase.values().find { it.modelName == modelName }
                val columnModelStatus = cursor.getColumnIndexOrThrow(STATUS_COLUMN_NAME)
                val modelStatusInt = cursor.getInt(columnModelStatus)
                useCaseResult?.let {
                    // The raw int goes through getModelAvailability; for example, a status of 3
                    // becomes Downloading and 0 becomes Unknown.
                    resList += ModelStatus(it, getModelAvailability(modelStatusInt))
                }
            }
        }
        cursor?.close()
        return resList
    }

    /**
     * Row handling matches readStatusList: model, version and login_required are read from each
     * row, and rows for unknown models are dropped.
     */
    fun readVersionList(useCase: UseCase?): List<UseCaseInfo> {
        if (Logger.DEBUG) Log.d(Logger.tag, "readVersionList")
        val resList = mutableListOf<UseCaseInfo>()
        val queryUri = Uri.parse("content://$AI_SERVICES_PACKAGE.provider/usecase_info")
        val where = if (useCase != null) "version = ${useCase.modelName}" else null
        val cursor = context.contentResolver
            .query(
                queryUri,
                null,
                where,
                null,
                null,
                null
            )
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val columnModelName = cursor.getColumnIndexOrThrow(MODEL_COLUMN_NAME)
                val modelName = cursor.getString(columnModelName)
                val useCaseResult = UseCase.entries.find { it.modelName == modelName }
                val columnModelVersion = cursor.getColumnIndexOrThrow(VERSION_COLUMN_NAME)
                val version = cursor.getString(columnModelVersion)
                val loginRequiredIndex = cursor.getColumnIndexOrThrow(LOGIN_REQ_COLUMN_NAME)
                // Boolean.parseBoolean returns true only for "true" in any letter case, so a NULL
                // cell, "1" or "yes" all give false.
                val loginRequired = java.lang.Boolean.parseBoolean(
                    if (cursor.isNull(loginRequiredIndex)) null else cursor.getString(loginRequiredIndex)
                )
                useCaseResult?.let {
                    resList += UseCaseInfo(useCase = it, version = version, loginRequired = loginRequired)
                }
            }
        }
        cursor?.close()
        return resList
    }

    // Maps the provider's status codes to AiStatus
    @HardCouplingLogic
    private fun getModelAvailability(status: Int): AiStatus =
        when (status) {
            -1 -> AiStatus.Unavailable
            // Only -1, 1, 2 and 3 have named states; any other code, such as 0 or 4, falls through
            // to Unknown.
            1 -> AiStatus.Available
            2 -> AiStatus.Uninstalled
            3 -> AiStatus.Downloading
            else -> AiStatus.Unknown
        }

    companion object {
        /**
         * These names must match the provider's columns exactly, because getColumnIndexOrThrow
         * looks them up by name.
         */
        private const val JOB_ID_COLUMN_NAME = "job_id"
        private const val MODEL_COLUMN_NAME = "model"
        private const val STATUS_COLUMN_NAME = "status"
        private const val VERSION_COLUMN_NAME = "version"
        private const val LOGIN_REQ_COLUMN_NAME = "login_required"
        private const val UNAVAILABLE_STATUS = -1
        private const val INSTALLED_STATUS = 1
        private const val UNINSTALLED_STATUS = 2
        private const val DOWNLOADING_STATUS = 3
        private const val MODEL_STATUS_URI = "content://$AI_SERVICES_PACKAGE.provider/model_status"
        private const val USECASE_INFO_URI = "content://$AI_SERVICES_PACKAGE.provider/usecase_info"
        private const val JOB_ID_CREATE_URI = "content://$AI_SERVICES_PACKAGE.provider/job_id_create"
    }
}
