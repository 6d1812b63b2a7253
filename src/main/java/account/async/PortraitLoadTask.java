/*
 * Loads the signed-in user's portrait in the background and prefers a locally saved copy while the
 * server's portrait version matches the one stored in the "pay_default" preferences. It first
 * obtains an STInfo and sets the analytics user id, then asks the server for portrait info. When
 * the version has changed it downloads and saves the image, and it finally reports either the
 * bitmap or errorCode to the callback.
 */
package account.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.STInfo;

import app.account.AccountTypeUtil;
import app.account.AppConfig;
import app.ai.helper.AiUtils;
import com.bumptech.glide.d_2;
import network.PortraitInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public final class PortraitLoadTask extends AsyncTask<Void, Object, Bitmap> {

    public final Context context;
    public final PortraitCallback callback;
    /**
     * Set on the background thread only on failure paths and read by onPostExecute; it stays null
     * when the server reports no portrait URL or the download fails.
     */
    public String errorCode;
    public final String userId;

    public PortraitLoadTask(Context context, String userId, PortraitCallback callback) {
        this.context = context;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public final Bitmap doInBackground(Void[] params) {
        Context context = this.context;
        SharedPreferences prefsBase = context.getSharedPreferences("pay_default", 0);
        SharedPreferences.Editor edit = prefsBase.edit();
        String realm = (String) AppConfig.getInstance().realm;
        String loginUser = d_2.h(context);
        STInfo stInfo = d_2.g(context, realm, loginUser, true, null);
        String userAccount = d_2.h(context);
        String ua = null;
        // Without a login user, the analytics id is set to the literal code "USS-C0202" rather
        // than left unset.
        if (userAccount == null) {
            ua = "USS-C0202";
        } else {
            ua = AiUtils.getInstance().getAccountValue(context, "Userid", userAccount);
        }
        if (ua != null) {
            AnalyticsTracker.getInstance().setUserId(ua);
        }

        Bitmap result = null;
        // An invalid STInfo ends the task with its error code and no server call.
        if (!stInfo.isStinfo()) {
            this.errorCode = stInfo.getErrorCode();
            return result;
        }
        PortraitInfo portraitInfo = AccountTypeUtil.getPortrait(context,realm, stInfo.getSt());
        String errCode = portraitInfo.errorCode;
        String oldVersion;
        if (TextUtils.isEmpty(errCode)) {
            oldVersion = prefsBase.getString("protrait_version", "");
            String version = portraitInfo.version;
            String portraitPath = portraitInfo.url;
            // The version check is case-insensitive, and a null server version never matches,
            // which forces a download. A matching version whose cache file is missing also falls
            // through to the download.
            if (oldVersion.equalsIgnoreCase(version)) {
                result = AccountTypeUtil.loadPortrait(context,userId);
                if (result != null) {
                    return result;
                }
            }
            Bitmap bm = null;
            if (!TextUtils.isEmpty(portraitPath)) {
                try {
                    InputStream is = new URL(portraitPath).openStream();
                    bm = BitmapFactory.decodeStream(is);
                } catch (Exception localException) {
                    bm = null;
                }
                if (bm != null) {
                    AccountTypeUtil.savePortrait(context,bm, userId);
                    // The version is recorded only after a successful download and save, so a
                    // failed download leaves the old version and the next run tries again.
                    edit.putString("protrait_version", version);
                    edit.commit();
                    return bm;
                }
            } else {
                // An empty URL deletes the cached file and null is returned.
                File portFile = new File(AccountTypeUtil.getPortraitPath(context,userId));
                if (portFile.exists()) {
                    portFile.delete();
                }
            }
        } else {
            // On a server error the cached portrait is still returned; onPostExecute reports
            // errorCode only when that cache is empty too.
            result = AccountTypeUtil.loadPortrait(context,userId);
            this.errorCode = errCode;
        }
        return result;
    }

    @Override
    public final void onPostExecute(Bitmap portrait) {
        PortraitCallback callback = this.callback;
        if (callback != null) {
            if (portrait == null) {
                callback.onError(this.errorCode);
            } else {
                callback.onPortrait(portrait);
            }
        }
    }

    @Override
    public final void onPreExecute() {
    }
}
