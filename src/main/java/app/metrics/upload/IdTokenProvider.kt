package app.metrics.upload

import android.content.Context

/** Fetches the account's id token for a post. */
class IdTokenProvider {
    /**
     * Null when no vendor account is signed in or no token is cached.
     */
    fun retrieveIdToken(context: Context): String? = AccountHelper.fetchAccountToken(context)
}
