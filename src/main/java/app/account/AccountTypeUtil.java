package app.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlinx.coroutines.CoroutineScope;

/**
 * Helpers of the account code and of the screens that share its build class: the device
 * account's type, account name and result checks, and small view, bitmap and intent helpers.
 */
public final class AccountTypeUtil {
    private static final String TAG = "AccountTypeUtil";

    private AccountTypeUtil() {
    }

    /** The type of the device account the account SDK adds. */
    public static String getAccountType(Context context) {
        // context is not read; the type is fixed.
        return "com.motorola.account";
    }

    /** A name with an '@' signs in as an email address, any other as a phone number. */
    public static boolean isEmail(String userName) {
        // A null name counts as not an email, so it is treated as a phone number.
        return userName != null && userName.contains("@");
    }

    /** The query parameter that names an account to the account service: "email" or "phone". */
    public static String getAccountType(String account) {
        return isEmail(account) ? "email" : "phone";
    }

    /** Whether a name is one of the account service's own accounts, which sign in by mail address (type 2). */
    public static boolean isMotorolaAccount(String userName) {
        return isEmail(userName);
    }

    /** The sign-in type the app records: 2 for an email address, 1 otherwise (as LoginTask). */
    public static int toAccountType(String userName) {
        return isEmail(userName) ? 2 : 1;
    }

    /** The sign-in type the app records for a third party's sign-in: 3 for Google, 0 otherwise. */
    public static int getThirdPartyType(String thirdPartyName) {
        // The comparison is null-safe: a null name gives 0.
        return "google".equals(thirdPartyName) ? 3 : 0;
    }

    /** Whether the device has an authenticator of Google accounts to choose one from. */
    public static boolean isGoogleSignInAvailable(Context context) {
        for (android.accounts.AuthenticatorDescription type : android.accounts.AccountManager.get(context).getAuthenticatorTypes()) {
            if ("com.google".equals(type.type)) {
                return true;
            }
        }
        return false;
    }

    /** The client that sends a request: the app's package. */
    public static String getSource(Context context) {
        return context.getPackageName();
    }

    /** The device's language, such as "en_US", in which the service writes its messages. */
    public static String getLanguage(Context context) {
        java.util.Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // Example: "en_US". A locale with no country gives "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /** The device id sent with sign-in requests: the Android id, null when there is none. */
    public static String getDeviceId(Context context) {
        // May be null, and is then sent as is.
        return android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceIdType() {
        return "androidId";
    }

    /** The account service answers a failure with its error code, "USS-...". */
    public static boolean isErrorCode(String result) {
        // A null reply also counts as an error.
        return result == null || result.startsWith("USS");
    }

    public static boolean isErrorResult(String result) {
        return isErrorCode(result);
    }

    /** The width and height that fit a picture of the given aspect ratio into maxWidth x maxHeight. */
    public static void computeInsets(float aspectRatio, int maxWidth, int maxHeight, int[] out) {
        // Example: ratio 2.0 in 1000x800 gives 2.0 ≥ 1.25, so 1000x500. Ratio 0.5 gives 400x800.
        // out needs at least 2 slots.
        if (aspectRatio >= (float) maxWidth / maxHeight) {
            out[0] = maxWidth;
            out[1] = Math.round(maxWidth / aspectRatio);
        } else {
            out[0] = Math.round(maxHeight * aspectRatio);
            out[1] = maxHeight;
        }
    }

    /** Writes the bitmap as JPEG (a ".jpg" name) or PNG into dirPath; null when that fails. */
    public static File saveBitmap(Bitmap bitmap, String dirPath, String fileName, boolean recycle) {
        File dir = new File(dirPath);
        // The result is ignored. If the folder can't be made, FileOutputStream throws and null is
        // returned.
        dir.mkdirs();
        File file = new File(dir, fileName);
        // Only a lowercase ".jpg" gives JPEG; ".jpeg" or ".JPG" give PNG.
        Bitmap.CompressFormat format = fileName.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100; PNG ignores the quality value.
            if (!bitmap.compress(format, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            Log.w(TAG, "saveBitmap " + file, e);
            return null;
        } finally {
            // Recycling runs on every path, failure too. With recycle true, the caller must not
            // use the bitmap afterwards.
            if (recycle) {
                bitmap.recycle();
            }
        }
        return file;
    }

    public static void postDelayed(View view, long delayMillis, Runnable action) {
        view.postDelayed(action, delayMillis);
    }

    public static CoroutineScope getScope(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    public static void putTextExtra(Intent intent, String name, String text) {
        intent.putExtra(name, text);
    }

    /** The request's sign: the lowercase hex MD5 of the text. */
    public static String makeSign(String text) {
        // Android's default charset is UTF-8, so the sign is of the UTF-8 bytes.
        return hashSignature(text.getBytes());
    }

    /** The device id is the Android id, which needs no set-up: nothing to do. */
    public static void initDeviceInfo(Context context) {
    }

    /**
     * Signs in with name and password (authen/1.2/tgt): "tgt:ttl:userId:name" from the reply's
     * TicketInfo, or the service's error code.
     */
    public static String fetchTgt(Context context, String userName, String password) {
        // The password is sent only as its MD5 hex, never as plain text.
        return requestTgt(context, userName, new String[]{"password", Md5Util.md5Hex(password), "passwordEncryptionType", "1"});
    }

    /**
     * The ticket after a two-step sign-in: as fetchTgt, with the code that the service's two-step
     * check handed out (ViewModelProviderHolder.preStCode) in place of the password.
     */
    public static String requestTgt(Context context, String userName) {
        return requestTgt(context, userName, new String[]{"prestcode", (String) ViewModelProviderHolder.getInstance().preStCode});
    }

    /** The ticket of a sign-in by phone number with the code texted to it: as fetchTgt, with the code in place of the password. */
    public static String fetchTgtWithCode(Context context, String phone, String code) {
        return requestTgt(context, phone, new String[]{"smscode", code});
    }

    private static String requestTgt(Context context, String userName, String[] credentials) {
        // params are flat name/value pairs: even indexes are names, odd indexes are values.
        String[] common = {"lang", getLanguage(context), "source", getSource(context), "username", userName,
                "deviceidtype", getDeviceIdType(), "deviceid", getDeviceId(context)};
        // The credential pairs are appended after the common ones.
        String[] params = java.util.Arrays.copyOf(common, common.length + credentials.length);
        System.arraycopy(credentials, 0, params, common.length, credentials.length);
        try {
            network.HttpResponse response = http.AuthHttpApi.post("authen/1.2/tgt", params, null);
            // Any non-200 reply gives the service's error text.
            if (response.statusCode != 200) {
                return http.AuthHttpApi.errorMessage(response);
            }
            java.util.Map<String, String> info = readElements(response.bodyAsString());
            String tgt = info.get("value");
            String ttl = info.get("ttl");
            String userId = info.get("userid");
            // If any of the three elements is missing, the result is this fixed code.
            if (tgt == null || ttl == null || userId == null) {
                return "USS-C0200";
            }
            // Example: value "abc", ttl "3600", userid "42" and no username gives "abc:3600:42:"
            // plus userName.
            return tgt + ":" + ttl + ":" + userId + ":" + (info.get("username") != null ? info.get("username") : userName);
        } catch (network.HttpException e) {
            // A network failure maps to a fixed code instead of throwing.
            return "USS-C0203";
        }
    }

    /**
     * Asks the service to send a verification code to the account (type 1 registration), with
     * the answer of an image captcha and its image's id when the service asked for one: null when
     * it was sent, the service's error code otherwise. No line of the tree names the service's
     * path; accounts/1.4/sendCode is the stand-in's.
     */
    public static String sendSmsCode(int type, Context context, String account, String countryCode,
                                     String captcha, String captchaId) {
        // A null captcha or captcha id is sent as "".
        String[] params = {"lang", getLanguage(context), "source", getSource(context), "account", account,
                "type", String.valueOf(type), "countrycode", countryCode,
                "captcha", captcha == null ? "" : captcha, "t", captchaId == null ? "" : captchaId};
        try {
            network.HttpResponse response = http.AuthHttpApi.post("accounts/1.4/sendCode", params, null);
            // null means the code was sent.
            return response.statusCode == 200 ? null : http.AuthHttpApi.errorMessage(response);
        } catch (network.HttpException e) {
            return "USS-C0203";
        }
    }

    /** The text of each element of an XML reply by its lowercase name (the last one wins). */
    private static java.util.Map<String, String> readElements(String xml) {
        java.util.Map<String, String> values = new java.util.HashMap<>();
        try {
            org.xmlpull.v1.XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(new java.io.StringReader(xml));
            // The element whose text comes next; a nested start tag takes its place.
            String name = null;
            for (int event = parser.getEventType(); event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == org.xmlpull.v1.XmlPullParser.START_TAG) {
                    // ROOT keeps lowercasing independent of the device language, so "UserId"
                    // always becomes "userid".
                    name = parser.getName().toLowerCase(java.util.Locale.ROOT);
                } else if (event == org.xmlpull.v1.XmlPullParser.TEXT && name != null) {
                    // Only the first text after a start tag is kept. Clearing name skips the text
                    // that follows an end tag.
                    values.put(name, parser.getText());
                    name = null;
                }
            }
        } catch (Exception e) {
            // On a parse error, the entries read so far are returned. An empty reply gives an
            // empty map.
            Log.w(TAG, "readElements", e);
        }
        return values;
    }

    /** The app's signing certificate as the service knows it: its MD5, in hex. */
    public static String hashSignature(byte[] certificate) {
        try {
            byte[] hash = java.security.MessageDigest.getInstance("MD5").digest(certificate);
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // >> binds before &, and the mask drops sign bits. Example: byte 0xAB (-85) >> 4
                // is -6, & 0xf is 0xa, so "ab".
                hex.append(Md5Util.HEX_DIGITS_LOWER[b >> 4 & 0xf]).append(Md5Util.HEX_DIGITS_LOWER[b & 0xf]);
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // "" is returned when the runtime has no MD5.
            return "";
        }
    }

    /** Drops the locally kept ticket-granting ticket and the user values kept with it. */
    public static void clearTgtData(Context context, String tgtKey) {
        // tgtKey is not read; everything kept is cleared at once.
        com.bumptech.glide.e_2.c(context);
    }

    /** The user's profile (accounts/1.4/userinfo, asked with the realm's ticket). */
    public static profile.UserProfile getUserInfo(Context context, String realm, String st) {
        profile.UserProfile profile = new profile.UserProfile();
        java.util.Map<String, String> info = new java.util.HashMap<>();
        // On an error, nickName and gender stay null.
        profile.error = askWithTicket(context, "accounts/1.4/userinfo", realm, st, info);
        profile.nickName = info.get("nickname");
        profile.gender = info.get("gender");
        return profile;
    }

    /** The user's portrait: its version and address (accounts/1.4/portrait). */
    public static network.PortraitInfo getPortrait(Context context, String realm, String st) {
        network.PortraitInfo portrait = new network.PortraitInfo();
        java.util.Map<String, String> info = new java.util.HashMap<>();
        portrait.errorCode = askWithTicket(context, "accounts/1.4/portrait", realm, st, info);
        portrait.version = info.get("version");
        portrait.url = info.get("url");
        return portrait;
    }

    /** Asks the service with the ticket; null when it answered, otherwise the error code. */
    private static String askWithTicket(Context context, String path, String realm, String st, java.util.Map<String, String> into) {
        // This uses method 1; uploadPortrait uses method 2.
        return askWithTicket(context, 1, path, realm, st, into);
    }

    private static String askWithTicket(Context context, int method, String path, String realm, String st, java.util.Map<String, String> into, String... more) {
        // Without a ticket, no request is sent.
        if (st == null) {
            return "USS-C0202";
        }
        // lpsust carries the realm's ticket.
        String[] base = {"lpsust", st, "realm", realm, "lang", getLanguage(context), "source", getSource(context)};
        String[] params = java.util.Arrays.copyOf(base, base.length + more.length);
        System.arraycopy(more, 0, params, base.length, more.length);
        try {
            network.HttpResponse response = http.AuthHttpApi.request(method, path, params, null);
            if (response.statusCode != 200) {
                return http.AuthHttpApi.errorMessage(response);
            }
            // putAll keeps any entries the caller put in into before.
            into.putAll(readElements(response.bodyAsString()));
            return null;
        } catch (network.HttpException e) {
            return "USS-C0203";
        }
    }

    /** Where the user's portrait is kept: files/portrait/<user>.png. */
    public static String getPortraitPath(Context context, String userName) {
        // userName is used unchanged as the file name.
        return new File(new File(context.getFilesDir(), "portrait"), userName + ".png").getPath();
    }

    public static void savePortrait(Context context, Bitmap portrait, String userName) {
        File file = new File(getPortraitPath(context, userName));
        // false, so the caller keeps its bitmap.
        saveBitmap(portrait, file.getParent(), file.getName(), false);
    }

    /** The portrait as PNG in Base64 (no line breaks), as the service takes it; null when it can't be written. */
    public static String bitmapToBase64(Bitmap bitmap) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // A null bitmap gives null as well.
        if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            return null;
        }
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }

    /** Sets the user's portrait (a POST to accounts/1.4/portrait): its new version and address. */
    public static network.PortraitInfo uploadPortrait(Context context, String realm, String st, String base64Portrait) {
        network.PortraitInfo portrait = new network.PortraitInfo();
        java.util.Map<String, String> info = new java.util.HashMap<>();
        portrait.errorCode = askWithTicket(context, 2, "accounts/1.4/portrait", realm, st, info, "portrait", base64Portrait);
        portrait.version = info.get("version");
        portrait.url = info.get("url");
        return portrait;
    }

    /** The kept portrait of the user, or null. */
    public static Bitmap loadPortrait(Context context, String userName) {
        // decodeFile gives null when the file is missing or can't be decoded.
        return android.graphics.BitmapFactory.decodeFile(getPortraitPath(context, userName));
    }
}
