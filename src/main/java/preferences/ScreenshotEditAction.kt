package preferences

import java.security.MessageDigest

/** Writes a value's cache key into a digest, as AiUtils implements it. */
interface ScreenshotEditAction {
    /**
     * Updates the given digest in place; callers finish the hash.
     */
    fun updateDigest(keyBytes: ByteArray, value: Any?, digest: MessageDigest)
}
