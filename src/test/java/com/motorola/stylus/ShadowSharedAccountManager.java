package com.motorola.stylus;

import android.accounts.AccountManager;
import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * Robolectric gives each context an AccountManager with accounts of its own, while on a device
 * they all read one store. The test run gives activities contexts of their own, as a device does,
 * so every context is handed the application's AccountManager.
 */
@Implements(AccountManager.class)
public class ShadowSharedAccountManager extends ShadowAccountManager {
    @Implementation
    protected static AccountManager get(Context context) {
        // A context not yet attached to an application gives null here; it then falls back to its
        // own AccountManager.
        Context app = context.getApplicationContext();
        return (AccountManager) (app != null ? app : context).getSystemService(Context.ACCOUNT_SERVICE);
    }
}
