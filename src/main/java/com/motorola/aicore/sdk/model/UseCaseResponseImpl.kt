package com.motorola.aicore.sdk.model

/**
 * The status strings an [com.motorola.aicore.apibridge.dataV1.OutputData] carries, shared by every
 * use case. Each use case's response object extends this class and its [Failure] and
 * [Failure.Safety], adding the keys of its own. A FAILED result carries one of the [Failure] keys
 * as its first text entry.
 */
open class UseCaseResponseImpl {
    /**
     * These are instance vals rather than consts, so each response object inherits them and
     * callers read, for example, SummarizationResponse.FAILED.
     */
    val IN_PROGRESS = "in_progress"
    val COMPLETE = "complete"
    val FAILED = "failed"
    val USAGE_COMPLETE = "usage_complete"
    val USER_APPROVAL_NEEDED = "user_approval_needed"

    /**
     * Reasons a request failed.
     */
    open class Failure {
        /**
         * A FAILED result's first text entry holds one of these values, so each must match the
         * string the service sends.
         */
        val BINDING = "binding"
        val INTERNET = "internet"
        val AUTHENTICATION = "authentication"
        val INPUT = "input"
        val INPUT_CONTENT_SAFETY = "input_content_safety"
        val LIMIT = "limit"

        /**
         * Failures found by the service's safety checks.
         */
        open class Safety
    }

    /**
     * The "msgSubType" of a USER_APPROVAL_NEEDED message.
     */
    class ApprovalType {
        /**
         * These must match the service's strings for the msgSubType of a USER_APPROVAL_NEEDED
         * message.
         */
        val ACTION_APPROVAL_REQUEST = "action_approval_request"
        val PERMISSION_REQUEST = "permission_request"
    }
}
