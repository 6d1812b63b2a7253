/*
 * Queries a content provider for per-model status and version rows and turns them into ModelStatus
 * and ModelVersion lists. Both read methods parse a fixed content URI and optionally filter by the
 * use case. They then walk the cursor and map the model column back to a UseCase by matching
 * modelName, dropping rows whose name matches no UseCase. Status integers become AiStatus through
 * a private extension, and any unrecognised value becomes Unknown.
 */
package com.motorola.aiservices.sdk.provider

import android.content.Context
import android.net.Uri
import android.util.Log
import com.motorola.aiservices.annotation.HardCouplingLogic
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.ModelStatus
import com.motorola.aiservices.sdk.model.ModelVersion
import com.motorola.aiservices.sdk.model.UseCase

/**
 * Provider for reading model status and model version
 */
class AiContentProvider(
    private val context: Context,
) {
    /**
     * Reads all models status
     */
    fun readStatusList(useCase: UseCase? = null): List<ModelStatus> {
        val tag = Logger.tag
        if (Logger.DEBUG) Log.d(tag, "readStatusList")
        val modelStatusList = mutableListOf<ModelStatus>()

        val uri = Uri.parse(MODEL_STATUS_URI)
        // A null use case leaves the selection null, so the provider is asked for every row; the
        // filter text is built by plain interpolation with no selection arguments.
        val selection = useCase?.let { "$STATUS_COLUMN_NAME = ${it.modelName}" }

        // ContentResolver.query can return null, and in that case the loop is skipped and an empty
        // list is returned.
        val cursor = context.contentResolver.query(uri, null, selection, null, null, null)

        cursor?.let { _cursor ->
            while (_cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the
                // column, which ends the whole read.
                val modelNameIndex = _cursor.getColumnIndexOrThrow(MODEL_COLUMN_NAME)
                // A name that matches no UseCase gives null here, and that row is skipped at the
                // add below.
                val modelUseCase =
                    _cursor.getString(modelNameIndex).let { modelName ->
                        UseCase.values().find { it.modelName == modelName }
                    }

                val statusIndex = _cursor.getColumnIndexOrThrow(STATUS_COLUMN_NAME)
                // For example, a stored 3 becomes Downloading, while 0 or 4 become Unknown.
                val modelAvailability = _cursor.getInt(statusIndex).getModelAvailability()

                modelUseCase?.let {
                    modelStatusList.add(ModelStatus(it, modelAvailability))
                }
            }
        }
        // The cursor is closed after the loop, and the list, possibly empty, is returned either
        // way.
        cursor?.close()
        return modelStatusList
    }

    /**
     * Reads all version list
     */
    fun readVersionList(useCase: UseCase?): List<ModelVersion> {
        val tag = Logger.tag
        if (Logger.DEBUG) Log.d(tag, "readVersionList")
        val modelVersionList = mutableListOf<ModelVersion>()

        val uri = Uri.parse(MODEL_VERSION_URI)
        // As in readStatusList, a null use case means no filter and every version row is read.
        val selection = useCase?.let { "$VERSION_COLUMN_NAME = ${it.modelName}" }

        val cursor = context.contentResolver.query(uri, null, selection, null, null, null)

        cursor?.let { _cursor ->
            while (_cursor.moveToNext()) {
                val modelNameIndex = _cursor.getColumnIndexOrThrow(MODEL_COLUMN_NAME)
                val modelUseCase =
                    _cursor.getString(modelNameIndex).let { modelName ->
                        UseCase.values().find { it.modelName == modelName }
                    }
                val versionIndex = _cursor.getColumnIndexOrThrow(VERSION_COLUMN_NAME)
                // The stored version string is passed into ModelVersion as read, with no parsing.
                val version = _cursor.getString(versionIndex)

                modelUseCase?.let {
                    modelVersionList.add(ModelVersion(it, version))
                }
            }
        }
        cursor?.close()
        return modelVersionList
    }

    // This is internal file that is dependent to the content provider returned result
    @HardCouplingLogic
    private fun Int.getModelAvailability(): AiStatus =
        when (this) {
            // Only -1, 1, 2 and 3 are recognised; note that 1 maps to Available rather than to a
            // value named Installed.
            UNAVAILABLE_STATUS -> AiStatus.Unavailable
            INSTALLED_STATUS -> AiStatus.Available
            UNINSTALLED_STATUS -> AiStatus.Uninstalled
            DOWNLOADING_STATUS -> AiStatus.Downloading
            else -> AiStatus.Unknown
        }

    /**
     * These column names, status codes and URIs must match what the provider returns, or the
     * column lookups throw and statuses fall to Unknown.
     */
    companion object {
        @HardCouplingLogic
        private const val MODEL_COLUMN_NAME = "model"
        @HardCouplingLogic
        private const val STATUS_COLUMN_NAME = "status"
        @HardCouplingLogic
        private const val VERSION_COLUMN_NAME = "version"
        @HardCouplingLogic
        private const val UNAVAILABLE_STATUS = -1
        @HardCouplingLogic
        private const val INSTALLED_STATUS = 1
        @HardCouplingLogic
        private const val UNINSTALLED_STATUS = 2
        @HardCouplingLogic
        private const val DOWNLOADING_STATUS = 3
        @HardCouplingLogic
        private const val MODEL_STATUS_URI =
            "content://com.motorola.aiservices.provider/model_status"
        @HardCouplingLogic
        private const val MODEL_VERSION_URI =
            "content://com.motorola.aiservices.provider/model_version"
    }
}
