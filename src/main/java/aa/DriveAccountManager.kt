package aa

import android.accounts.Account
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import signin.SignInRepository

/** Holds the Google account that Drive sync uses, as the sign-in screen set it. */
class DriveAccountManager private constructor() {

    /**
     * Volatile, so a thread reading the account sees the latest one set.
     */
    @Volatile
    var driveAccount: Account? = null
        private set

    /** Sets the account, or clears it with null. */
    fun setAccount(account: Account?) {
        driveAccount = account
    }

    /** Takes the signed-in account for Drive and hands it to the repository's observers. */
    fun signIn(account: GoogleSignInAccount) {
        // A Google account without an email clears the Drive account to null, yet it is still
        // posted below.
        setAccount(account.email?.let { Account(it, "com.google") })
        SignInRepository.signedInAccount.postValue(account)
    }

    companion object {
        /**
         * JvmStatic lets Java call it as getInstance(). The lazy delegate builds the one instance
         * under a lock.
         */
        @JvmStatic
        val instance: DriveAccountManager by lazy { DriveAccountManager() }
    }
}
