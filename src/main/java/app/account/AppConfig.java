package app.account;

import android.content.Context;
import android.net.Uri;

import http.AuthHttpApi;

/**
 * The account SDK's configuration: the realm the app signs in to and the app's package, which
 * {@code LenovoIDApi.init} sets (a null realm keeps the app's own); and the sign-in service's base address (the setting
 * "stylus.account.url", see {@link AuthHttpApi#baseUrl()}).
 */
public final class AppConfig {
    /**
     * The single instance is made when the class loads; getInstance and getConfig both return it.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    /** The service's base address; read when a request is built. */
    public static Uri baseUri = Uri.parse(AuthHttpApi.baseUrl());

    /** The app's realm, in which it asks its tickets (as the sync's DriverService.REALM), unless init names another. */
    public volatile String realm = "com.motorola.stylus";
    /**
     * Stays null until set; volatile makes a value written on one thread visible to the others.
     */
    public volatile String packageName;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static AppConfig getConfig() {
        return INSTANCE;
    }

    /**
     * Whether the sign-in can keep the account in the device's account list: only when the device
     * has the account type's authenticator (the account app), which AccountManager.addAccount
     * hands the account to.
     */
    public static boolean isAddAccountSupported(Context context) {
        String type = AccountTypeUtil.getAccountType(context);
        for (android.accounts.AuthenticatorDescription authenticator
                : android.accounts.AccountManager.get(context).getAuthenticatorTypes()) {
            // The first authenticator whose type equals the app's account type ends the loop.
            if (type.equals(authenticator.type)) {
                return true;
            }
        }
        return false;
    }
}
