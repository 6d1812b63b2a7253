package app.metrics.upload

import android.accounts.AccountManager
import android.content.Context

/** The signed-in vendor account's id token, which metrics uploads are authorised with. */
object AccountHelper {
    private const val ACCOUNT_TYPE = "com.motorola.account"

    fun fetchAccountToken(context: Context): String? {
        val manager = AccountManager.get(context)
        // Only the first account of the type is used; with no such account, the result is null.
        val account = manager.getAccountsByType(ACCOUNT_TYPE).firstOrNull() ?: return null
        // peekAuthToken only reads a cached token and never prompts; if none is cached, the result
        // is null.
        return manager.peekAuthToken(account, "id_token")
    }
}
