/*
 * Requests a new TGT for a user on a background thread. On success it registers the account
 * locally and reports an empty string to the callback; otherwise the callback gets a USS error
 * code. The request and account registration run inside a lock on SingleUserAuthHelper.class, so
 * they do not interleave with other code synchronising on that class. A successful colon-separated
 * reply adds the account, records the login and starts a ZoomPercentController thread. After the
 * lock is released, the task logs a timing event with an STInfo. Its fields are assigned directly
 * by the caller before execute.
 */
package account.async;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.ui.TwoStepVerifyByCodeActivity;

import analytics.KeyValuePair;
import app.account.AccountTypeUtil;
import app.login.SingleUserAuthHelper;
import app.login.ZoomPercentController;
import com.lenovo.lsf.lenovoid.userauth.AccountHelper;

public final class RefreshTgtTask extends AsyncTask<String, String, String> {
    public StringCallback callback;
    public String userName;
    public String nickname;
    public TwoStepVerifyByCodeActivity activity;

    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.start();
        }
    }

    @Override
    public String doInBackground(String... params) {
        String result = "";
        // status stays 1 unless the reply is parsed and the account saved. Only 0 triggers the
        // tracking step after the lock.
        int status = 1;
        String loginId = null;

        TwoStepVerifyByCodeActivity activity = this.activity;
        String userNameRef = userName;
        String nicknameRef = nickname;
        Uri uri = SingleUserAuthHelper.USER_DATA_URI;
        synchronized (SingleUserAuthHelper.class) {
            Log.i("NormalSingleUserAuthHelper", "nickname refreshTgt:1");
            if (TextUtils.isEmpty(userNameRef)) {
                result = "USS-C0103";
                Log.i("NormalSingleUserAuthHelper", "nickname refreshTgt:USS-C0103");
            } else if (TextUtils.isEmpty("password")) {
                result = "USS-C0101";
                Log.i("NormalSingleUserAuthHelper", "nickname refreshTgt:USS-C0101");
            } else {
                // "tgt:scope:st[:accountName]" on success, an USS error code otherwise
                String res = AccountTypeUtil.requestTgt(activity, userNameRef);
                // The first three characters decide between error and success, so res must be at
                // least three characters long. An error reply such as USS-C0200 is passed through
                // unchanged.
                if (!res.substring(0, 3).equalsIgnoreCase("USS")) {
                    // A reply with fewer than three colon-separated parts throws at parts[1] or
                    // parts[2]. For example, a:b:c gives tgt a, scope b and st c, and with no
                    // fourth part the login id falls back to the user name.
                    String[] parts = res.split(":");
                    String tgt = parts[0];
                    if (tgt != null) {
                        String scope = parts[1];
                        if (scope != null) {
                            String st = parts[2];
                            if (st != null) {
                                // The account segment is optional; without it the user name is
                                // used.
                                String accountName = parts.length > 3 ? parts[3] : null;
                                if (accountName != null) {
                                    loginId = accountName;
                                } else {
                                    loginId = userNameRef;
                                }
                                // The account is stored with the nickname, st, tgt and scope
                                // before onLoginSuccess records the login from the raw segments.
                                SingleUserAuthHelper.addLenovoAccount(activity, nicknameRef, st, loginId, "password", tgt, scope);
                                SingleUserAuthHelper.onLoginSuccess(2, activity, loginId, parts[0], parts[1], parts[2]);
                                result = tgt;
                                status = 0;
                                // The follow-up thread is not joined, so doInBackground returns
                                // without waiting for it.
                                new Thread(new ZoomPercentController(1, activity, userNameRef)).start();
                            } else {
                                result = "USS-C0200";
                                Log.i("NormalSingleUserAuthHelper", "nickname refreshTgt:USS-C0200");
                            }
                        } else {
                            result = "USS-C0200";
                            Log.i("NormalSingleUserAuthHelper", "nickname refreshTgt:USS-C0200");
                        }
                    } else {
                        result = "USS-C0200";
                        Log.i("NormalSingleUserAuthHelper", "nickname refreshTgt:USS-C0200");
                    }
                } else {
                    result = res;
                }
            }
        }

        // On success the callback receives an empty string, and the tgt held in result is
        // overwritten.
        if (status == 0) {
            // Both durations use whole-second long division before the float conversion. sucoe
            // counts from the saved get_OTP_time and suen from start_login_time.
            float sucoe = (System.currentTimeMillis() - AccountHelper.getSavedTime(this.activity, "get_OTP_time")) / 1000L;
            float suen = (System.currentTimeMillis() - AccountHelper.getSavedTime(this.activity, "start_login_time")) / 1000L;
            // The STInfo for the event is fetched outside the lock, using the login id chosen
            // inside it.
            STInfo stInfo = SingleUserAuthHelper.getStInfoForCredentials(this.activity, this.nickname, loginId, null, null, null);
            TwoStepVerifyByCodeActivity activity1 = this.activity;
            String st = stInfo.getSt();
            KeyValuePair[] pairs = {
                    new KeyValuePair(Integer.valueOf((int) suen), "suen"),
                    new KeyValuePair("ntsiia"),
                    new KeyValuePair(Integer.valueOf((int) sucoe), "sucoe")
            };
            AccountHelper.trackEvent(activity1, st, pairs);
            result = "";
        }

        return result;
    }

    @Override
    public void onPostExecute(String result) {
        // With no callback attached, the result is dropped.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
