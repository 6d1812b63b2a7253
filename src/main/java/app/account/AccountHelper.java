package app.account;

import android.util.Log;

import com.lenovo.lsf.lenovoid.OnSTInfoListener;

/**
 * The sign-in answer of the screens that open the sign-in without waiting for it (the sketch
 * screen's sign-in sheet): they read the sign-in state from LenovoIDApi when they come back, so
 * the answer is only logged.
 */
public final class AccountHelper {
    /**
     * The callback only logs. It changes no sign-in state, since the screens read it again later.
     */
    public static final OnSTInfoListener loginCallback = stInfo -> Log.d("AccountHelper",
            stInfo.isStinfo() ? "signed in: " + stInfo.getAccount() : "not signed in: " + stInfo.getErrorCode());

    private AccountHelper() {
    }
}
