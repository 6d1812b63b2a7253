package com.bumptech.glide;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.location.LocationListener;
import android.location.LocationManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.FlowExtKt;
import androidx.lifecycle.Lifecycle;
import com.motorola.android.provider.MotorolaSettings;
import com.motorola.stylus.note.SharedRects;
import com.motorola.stylus.sync.SyncSettings;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import kotlin.io.ByteStreamsKt;
import kotlinx.coroutines.flow.Flow;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;
import stylus.TranscriptionLanguage;
import stylus.notification.StylusDeviceInfo;

/**
 * App helpers that R8 merged into one class of the Glide package: UI-thread posting, the
 * location state of the stylus attach listener, the vendor account's user data and small
 * conversions.
 */
public final class e_2 {
    /**
     * One private file holds both plain keys and type#key copies; c clears all of them.
     */
    private static final String USER_DATA = "lenovoid_user_data";

    /** Location manager and listener of the running location request (LocationAttachListener). */
    public static LocationManager sLocationManager;
    /**
     * Static fields outlive any screen; what they hold stays reachable until they are reset.
     */
    public static LocationListener sListener;

    private e_2() {
    }

    /** Runs the task on the UI thread of the fragment's activity, if it is still attached. */
    public static void Q(Fragment fragment, Runnable runnable) {
        FragmentActivity activity = fragment.getActivity();
        // Unlike FragmentUtils.runOnUiThread, only a null activity drops the task here.
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public static long t(InputStream in, OutputStream out, int bufferSize) throws IOException {
        // Returns the number of bytes copied; neither stream is closed here.
        return ByteStreamsKt.copyTo(in, out, bufferSize);
    }

    /** Peak amplitude of a buffer of 16-bit little-endian PCM samples. */
    public static int k(byte[] buffer) {
        int peak = 0;
        // The i + 1 bound skips a trailing odd byte.
        for (int i = 0; i + 1 < buffer.length; i += 2) {
            // The low byte is masked to unsigned and the high byte keeps its sign; the short cast
            // makes a signed sample. For example, bytes 0x00, 0x80 give -32768, so abs is 32768.
            int sample = Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
            if (sample > peak) {
                peak = sample;
            }
        }
        return peak;
    }

    public static <T> Flow<T> x(Flow<? extends T> flow, Lifecycle lifecycle) {
        // Collection stops below STARTED and restarts the upstream flow when the lifecycle is
        // started again.
        return FlowExtKt.flowWithLifecycle((Flow<T>) flow, lifecycle, Lifecycle.State.STARTED);
    }

    public static StylusDeviceInfo V(String json) throws org.json.JSONException {
        JSONObject o = new JSONObject(json);
        // A missing key gives null through the explicit fallback; malformed json throws
        // JSONException.
        return new StylusDeviceInfo(o.optString("address", null), o.optString("stylusName", null),
                o.optString("serialNumber", null), o.optString("hardwareVersion", null),
                o.optString("firmwareVersion", null));
    }

    private static SharedPreferences userData(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
    }

    /** The locally kept value of the signed-in user's key, or null. */
    public static String a(Context context, String key) {
        return userData(context).getString(key, null);
    }

    /** Keeps all the given user values. */
    public static void f(Context context, Map<String, String> values) {
        SharedPreferences.Editor editor = userData(context).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // A null value removes its key instead of storing null.
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply writes to disk later, but reads in this process see the new values at once.
        editor.apply();
    }

    public static void g(Context context, String key, String value) {
        userData(context).edit().putString(key, value).apply();
    }

    /** Clears the locally kept user values. */
    public static void c(Context context) {
        userData(context).edit().clear().apply();
    }

    /** Drops the locally kept copy of the account's type#key value. */
    public static void d(Context context, String type, String key) {
        // The key must keep the type#key form that j writes.
        userData(context).edit().remove(type + "#" + key).apply();
    }

    /** The account's user data under type#key. */
    public static String b(Context context, String type, String key, Account account) {
        if (account == null) {
            return null;
        }
        // With no account, null is returned without asking the account manager.
        return AccountManager.get(context).getUserData(account, type + "#" + key);
    }

    public static void e(Context context, String type, String key, String value, Account account) {
        if (account != null) {
            // With no account, nothing is written and no error is raised.
            AccountManager.get(context).setUserData(account, type + "#" + key, value);
        }
    }

    /** Keeps a second, local copy of the account's type#key value. */
    public static void j(Context context, String type, String key, String value, Account account) {
        userData(context).edit().putString(type + "#" + key, value).apply();
    }

    /** The language chosen for AI transcription and summaries (setting moto_ai_lang), or null. */
    public static TranscriptionLanguage z(Context context) {
        // An unset or unknown code matches no language, so null is returned.
        String code = MotorolaSettings.Secure.getString(context.getContentResolver(), "moto_ai_lang");
        for (TranscriptionLanguage language : TranscriptionLanguage.values()) {
            if (language.code.equals(code)) {
                return language;
            }
        }
        return null;
    }

    public static void S(Context context, TranscriptionLanguage language) {
        MotorolaSettings.Secure.putString(context.getContentResolver(), "moto_ai_lang", language.code);
    }

    /** Whether cloud sync is on. */
    public static boolean l() {
        // Looked up through Koin on every call; this throws if SyncSettings has no definition.
        SyncSettings syncSettings = KoinJavaComponent.get(SyncSettings.class);
        return syncSettings.isSyncOn();
    }

    /** The identity that the stylus service reports for the pen at the given address. */
    public static StylusDeviceInfo U(String info, String address) throws org.json.JSONException {
        // Unlike V, the address comes from the caller, not from the json.
        JSONObject o = new JSONObject(info);
        return new StylusDeviceInfo(address, o.optString("stylusName", null), o.optString("serialNumber", null),
                o.optString("hardwareVersion", null), o.optString("firmwareVersion", null));
    }

    /** Grows the target's bounds by the rect; unset bounds take the rect itself. */
    public static void X(SharedRects target, RectF rect) {
        // The bounds are changed through the rect getRect returns; nothing is set back on the
        // target.
        RectF bounds = target.getRect();
        if (bounds.equals(SharedRects.ZERO)) {
            bounds.set(rect);
        } else {
            bounds.union(rect);
        }
    }
}
