/*
 * Carries the result of a request: a SUCCESS or FAILED flag, a finer status code, an optional
 * context id and a list of denied permissions. It travels as a Parcelable.
 */
package com.motorola.aiservices.contextengine.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class Status(
    val status: Int = SUCCESS,
    var statusCode: Int = 0,
    val contextId: String? = null,
    var deniedPermissions: ArrayList<String>? = null
): Parcelable {

    companion object {
        const val SUCCESS = 0
        const val FAILED = 1 //any failure

        const val STATUS_NONE = 2
        const val STATUS_UNSUPPORTED_RULE = 301
        const val STATUS_INTERNAL_FAILURE = 302
        const val STATUS_PERMISSION_DISABLED = 303
        const val STATUS_PERMISSION_GRANTED = 304
        const val STATUS_LOCATION_OFF = 305
        const val STATUS_PERMISSION_DO_NOT_ASK = 306
        const val STATUS_PERMISSION_GRANTED_APP_IN_FOREGROUND = 307
        const val STATUS_LEARNING_DISABLED = 307
        const val STATUS_MISSING_OPTIONAL_PERMISSIONS = 310
    }

    /**
     * These constructors set contextId to an empty string where the primary default is null. The
     * permission constructors report FAILED with STATUS_PERMISSION_DISABLED, and the context-id
     * constructor reports SUCCESS with STATUS_NONE and an empty list.
     */
    constructor(status: Int, statusCode: Int) : this(status, statusCode, "", null)
    constructor(contextId: String): this(status = SUCCESS, STATUS_NONE, contextId, arrayListOf())
    constructor(permissionsFailure: ArrayList<String>) : this(FAILED, STATUS_PERMISSION_DISABLED, "", permissionsFailure)
    constructor(contextId: String, permissionsFailure: ArrayList<String>) :
            this(FAILED, STATUS_PERMISSION_DISABLED, contextId, permissionsFailure)

    override fun describeContents(): Int {
        return 0
    }
}
