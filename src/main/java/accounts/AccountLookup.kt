package accounts

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import app.account.AccountTypeUtil

/** Finds the system accounts that the account values of AiUtils are stored on. */
object AccountLookup {
    /** The account of the app's account type named [name], or null. */
    @JvmStatic
    fun findAccount(context: Context, name: String): Account? =
        AccountManager.get(context).getAccountsByType(AccountTypeUtil.getAccountType(context))
            .firstOrNull { it.name == name }

    /** The first account of [type], or null when there is none. */
    @JvmStatic
    fun getAccount(context: Context, type: String): Account? =
        AccountManager.get(context).getAccountsByType(type).firstOrNull()
}
