package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;

import account.async.AccountExistTask;

/**
 * Whether a name is free for a new account or a changed name (the service's name check, as
 * {@link AccountExistTask} asks it): null when no account has it, USS-0105 when one has, else the
 * check's error (USS-0100 a malformed name, USS-C0203 no answer).
 */
final class AccountNameCheck {
    private AccountNameCheck() {
    }

    static String check(Context context, String name) {
        // Runs the task's work on the caller's thread; the callers here call it from
        // doInBackground.
        int result = new AccountExistTask(name, null).doInBackground(null);
        if (result == 0) {
            return "USS-0105";
        }
        // 103 means no account has the name, so it is free.
        if (result == 103) {
            return null;
        }
        // 100 gives "USS-0100" and 7 gives "USS-0007"; a negative result gives USS-C0203.
        // Locale.ROOT keeps the digits ASCII.
        return result > 0 ? String.format(java.util.Locale.ROOT, "USS-%04d", result) : "USS-C0203";
    }
}
