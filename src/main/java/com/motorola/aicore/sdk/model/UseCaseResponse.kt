package com.motorola.aicore.sdk.model

/**
 * The response fields every use case shares, for results the SDK makes itself (such as the
 * failure it reports when no request could reach the service).
 */
object UseCaseResponse : UseCaseResponseImpl() {
    /**
     * Adds no keys of its own; only the shared failure keys apply to the failures the SDK reports
     * itself.
     */
    object Failure : UseCaseResponseImpl.Failure()
}
