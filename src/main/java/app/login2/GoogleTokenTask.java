/*
 * Obtains a Google OAuth token for one account off the UI thread, then hands it to
 * ThirdSsoLoginTask along with the same progress dialog and callback. onPreExecute shows the
 * dialog and doInBackground fetches the token. onPostExecute either starts the SSO login or, when
 * no token came back, dismisses the dialog.
 */
package app.login2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import app.account.AppUtils;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.motorola.stylus.note.checklist.DispatchRunnable;

import java.io.IOException;

/**
 * Fetches a Google OAuth token in the background and passes it to
 * {@link ThirdSsoLoginTask} to complete the SSO login.
 */
public final class GoogleTokenTask extends AsyncTask {

    public final String accountName;

    public final String appKey;
    public final String appPackage;
    public final String appSignature;
    public final LoginCallback callback;
    public final String scope;

    public final Activity activity;
    public ProgressDialog progressDialog;

    public GoogleTokenTask(Activity activity, ProgressDialog progressDialog, String accountName, String appKey, String appPackage, String appSignature, LoginCallback callback) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.accountName = accountName;
        // The scope is fixed to profile and email for every instance.
        this.scope = "oauth2:profile email";
        this.appKey = appKey;
        this.appPackage = appPackage;
        this.appSignature = appSignature;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Void[] voids = (Void[]) params;
        String token = null;
        try {
            try {
                token = GoogleAuthUtil.getToken(this.activity, this.accountName, this.scope);
            } catch (UserRecoverableAuthException e) {
                // The recoverable case launches the exception's intent on the UI thread with
                // request code 1001; token stays null, so onPostExecute closes the dialog.
                this.activity.runOnUiThread(() -> this.activity.startActivityForResult(e.getIntent(), 1001));
            } catch (GoogleAuthException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            // An IOException from getToken reaches this outer block, and it too leaves token null.
            this.activity.runOnUiThread(new DispatchRunnable(7, this.activity));
        }
        return token;
    }

    @Override
    public final void onPostExecute(Object object) {
        String token = (String) object;
        if (token != null) {
            AppUtils.setProgressTips(this.progressDialog, this.activity.getResources().getString(ResourceHelper.getIdentifier(this.activity, "string", "motoid_lsf_login_common_logining")));
            // Arguments line up with the constructor so that the empty string lands in appKey,
            // this task's appKey lands in rid, and the token lands in accessToken. idToken is
            // null, which sends doInBackground down the access-token path. The dialog is passed on
            // and closed by that task.
            new ThirdSsoLoginTask(this.activity, this.progressDialog, "", this.appPackage, this.appKey, this.appSignature, token, null, "google", this.callback).execute(new Void[0]);
            return;
        }
        if (this.progressDialog != null) {

            try {
                this.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Clearing the field in finally means a later call finds no dialog to dismiss,
                // even when dismiss threw.
                this.progressDialog = null;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        AppUtils.showProgressDialog(this.activity, this.progressDialog, this.activity.getResources().getString(ResourceHelper.getIdentifier(this.activity, "string", "motoid_lsf_third_google_fetching_token")));
    }
}
