package ticket;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.userauth.LsfUserAccount;

/**
 * The sign-in code's service-ticket helpers: the device account of a user, the answer of a
 * ticket request, and the ticket a sign-out hands to the service.
 */
public final class StInfoHelper {
    /** The ticket the last sign-out was asked with. */
    public static volatile String lastSt;

    private StInfoHelper() {
    }

    /** The device account of type "com.motorola.account" named userName, or null. */
    public static Account getAccount(Context context, String userName) {
        // Names are compared ignoring case, and the first match wins.
        for (Account account : AccountManager.get(context).getAccountsByType("com.motorola.account")) {
            if (account.name.equalsIgnoreCase(userName)) {
                return account;
            }
        }
        return null;
    }

    /** The answer: on success the ticket and its time to live, otherwise the error code. */
    public static STInfo createStInfo(boolean success, String stOrError, String ttl) {
        STInfo stInfo = LsfUserAccount.buildStInfo(success, stOrError, ttl);
        if (!success) {
            // On failure stOrError is the error code, which is also set on the answer as such.
            stInfo.setErrorCode(stOrError);
        }
        return stInfo;
    }

    /**
     * Kept in a volatile field so that a read on another thread sees the latest ticket.
     */
    public static void recordSt(String st) {
        lastSt = st;
    }
}
