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
        return "com.motorola.account";
    }

    /** A name with an '@' signs in as an email address, any other as a phone number. */
    public static boolean isEmail(String userName) {
        return userName != null && userName.contains("@");
    }

    /** The query parameter that names an account to the account service: "email" or "phone". */
    public static String getAccountType(String account) {
        return isEmail(account) ? "email" : "phone";
    }

    /** The client that sends a request: the app's package. */
    public static String getSource(Context context) {
        return context.getPackageName();
    }

    /** The device's language, such as "en_US", in which the service writes its messages. */
    public static String getLanguage(Context context) {
        java.util.Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /** The device id sent with sign-in requests: the Android id, null when there is none. */
    public static String getDeviceId(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceIdType() {
        return "androidId";
    }

    /** The account service answers a failure with its error code, "USS-...". */
    public static boolean isErrorCode(String result) {
        return result == null || result.startsWith("USS");
    }

    public static boolean isErrorResult(String result) {
        return isErrorCode(result);
    }

    /** The width and height that fit a picture of the given aspect ratio into maxWidth x maxHeight. */
    public static void computeInsets(float aspectRatio, int maxWidth, int maxHeight, int[] out) {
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
        dir.mkdirs();
        File file = new File(dir, fileName);
        Bitmap.CompressFormat format = fileName.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            Log.w(TAG, "saveBitmap " + file, e);
            return null;
        } finally {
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
}
