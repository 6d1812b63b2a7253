/*
 * Every name-based resource lookup, toast and format check funnels into three core methods:
 * getIdentifier, showToast(Context, String) and matches. The other methods only forward to these.
 * A toast by name resolves the string's id when it is called, so a message the app doesn't define
 * is skipped rather than raising an error. The account checks accept either Android's
 * Patterns.EMAIL_ADDRESS form or the phone pattern, and a null account or password fails every
 * check. No state is kept.
 */
package com.lenovo.lsf.lenovoid.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * The sign-in screens' helper: resources looked up by type and name (the screens call that one
 * lookup under many names), toasts of named messages, the account name and password checks,
 * and the network state.
 */
public final class ResourceHelper {
    /**
     * Private, so the class is never instantiated and is used only through its static methods.
     */
    private ResourceHelper() {
    }

    /** The id of the app's resource of the given type ("id", "layout", "string", ...) and name, 0 when there is none. */
    public static int getIdentifier(Context context, String type, String name) {
        // Resources.getIdentifier takes the name before the type, the reverse of this method's
        // order. Passing this app's own package means only resources built into the app are found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * This method and each one below it up to getLsfResourceId differ from getIdentifier only in
     * name, so any change to the lookup belongs in getIdentifier.
     */
    public static int getResourceId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int getResId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int lookupResourceId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int getViewId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int getId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int getIdResourceId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int getPrefixedResId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int getLsfResourceId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    /** The sign-in service's base URL, for its requests and its web pages. */
    public static String getServerUrl(Context context) {
        // The context argument is not used; the URL comes from AuthHttpApi alone.
        return http.AuthHttpApi.baseUrl();
    }

    public static boolean isNetworkAvailable(Context context) {
        // Both a missing ConnectivityManager and no active network lead to a null info, so either
        // case reports no network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, int resId) {
        // Expects a real string id. The name-based overload screens out 0 before calling here.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** Shows the string of that name; a name the app doesn't hold shows nothing. */
    public static void showToast(Context context, String name) {
        // For example, "motoid_lsf_no_network" resolves only if the app defines a string with that
        // name; otherwise resId is 0 and no toast appears.
        int resId = getIdentifier(context, "string", name);
        if (resId != 0) {
            showToast(context, resId);
        }
    }

    /**
     * The showMessage, showToastByName, showNamedMessage and showNamedTip variants all forward to
     * showToast unchanged.
     */
    public static void showMessage(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessage(Context context, String name) {
        showToast(context, name);
    }

    public static void showToastByName(Context context, String name) {
        showToast(context, name);
    }

    public static void showNamedMessage(Context context, String name) {
        showToast(context, name);
    }

    public static void showNamedTip(Context context, String name) {
        showToast(context, name);
    }

    /**
     * showNetworkUnavailable and showNoNetwork forward here, so this is the one place that picks
     * the message name.
     */
    public static void showNetworkError(Context context) {
        showToast(context, "motoid_lsf_no_network");
    }

    public static void showNetworkUnavailable(Context context) {
        showNetworkError(context);
    }

    public static void showNoNetwork(Context context) {
        showNetworkError(context);
    }

    public static void showEmailError(Context context) {
        showToast(context, "motoid_lsf_error_wrong_email");
    }

    public static void showInvalidEmail(Context context) {
        showEmailError(context);
    }

    public static void showEmailFormatError(Context context) {
        showEmailError(context);
    }

    public static void showPhoneError(Context context) {
        showToast(context, "motoid_lsf_error_wrong_phone");
    }

    public static void showInvalidPhone(Context context) {
        showPhoneError(context);
    }

    public static void showInvalidPhoneNumber(Context context) {
        showPhoneError(context);
    }

    public static void showPhoneFormatError(Context context) {
        showPhoneError(context);
    }

    public static void showInvalidAccount(Context context) {
        showToast(context, "motoid_lsf_error_wrong_account");
    }

    public static void showPasswordRuleError(Context context) {
        showToast(context, "check_password_rules");
    }

    /**
     * This overload ignores the default "check_password_rules" message and shows whichever named
     * string it is given.
     */
    public static void showPasswordRuleError(Context context, String name) {
        showToast(context, name);
    }

    public static boolean matches(String text, String regex) {
        // The null check comes first, so a null text returns false without compiling the pattern.
        // matches() needs the whole text to fit the pattern, not just a part of it.
        return text != null && Pattern.compile(regex).matcher(text).matches();
    }

    public static boolean matchesRegex(String text, String regex) {
        return matches(text, regex);
    }

    public static boolean isEmail(String account) {
        return account != null && Patterns.EMAIL_ADDRESS.matcher(account).matches();
    }

    public static boolean isValidEmail(String account) {
        return isEmail(account);
    }

    /** A phone number: digits, with an optional leading '+', 5 to 20 of them. */
    public static boolean isPhone(String account) {
        // For example, "+8613800000000" is a plus sign and 13 digits, so it passes; "1234" is too
        // short and "138-0000" fails on the dash.
        return matches(account, "\\+?[0-9]{5,20}");
    }

    public static boolean isPhoneNumber(String account) {
        return isPhone(account);
    }

    public static boolean isValidPhone(String account) {
        return isPhone(account);
    }

    public static boolean isValidPhoneNumber(String account) {
        return isPhone(account);
    }

    public static boolean isValidAccount(String account) {
        // The mail check runs first, so a phone number is tested only when the text is not a mail
        // address.
        return isEmail(account) || isPhone(account);
    }

    /** A password: 8 to 20 characters, no blank. */
    public static boolean isValidPassword(String password) {
        // \S rejects any whitespace, including tabs and newlines. For example, "abcd efgh" fails
        // on the space and "abcdefg" fails at 7 characters.
        return matches(password, "\\S{8,20}");
    }

    public static boolean isPasswordPatternValid(String password) {
        return isValidPassword(password);
    }
}
