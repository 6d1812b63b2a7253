package aicallback

/** A callback AiUtils implements: an install result with its code and data, and a success. */
interface AiAwareCallback {
    /**
     * data is untyped and may be null.
     */
    fun onInstallResult(code: Int, data: Any?)

    fun onSuccess()
}
