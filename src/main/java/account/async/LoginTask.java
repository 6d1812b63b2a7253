/*
 * Logs a user in on a background thread and produces an STInfo for a listener. doInBackground
 * calls SingleUserAuthHelper.loginUser with login type 2 for e-mail names and 1 otherwise. A
 * result that isErrorCode accepts returns a failed STInfo at once. After a successful login with a
 * device id, the task fetches an STInfo for the account, records a timing event and writes the
 * user name to account user data. Without a device id, it only writes the user name under a
 * different key and returns the stInfo field unchanged.
 */
package account.async;

import android.accounts.Account;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.STInfo;

import analytics.KeyValuePair;
import app.account.AccountTypeUtil;
import app.ai.helper.AiUtils;
import app.login.SingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.userauth.AccountHelper;
import network.LoginResult;

public final class LoginTask extends AsyncTask<Void, Void, STInfo> {
    /**
     * Every input is a public field that the caller assigns before execute, because the
     * constructor sets nothing.
     */
    public Context context;
    public String userName;
    public String password;
    public String deviceId;
    public String sid;
    public StInfoCallback listener;
    /**
     * Assigned only on the device-id path, so the path without a device id returns whatever this
     * field already held.
     */
    public STInfo stInfo;

    public LoginTask() {
    }

    @Override
    public STInfo doInBackground(Void... params) {
        long startTime = System.currentTimeMillis();
        String userName = this.userName;
        int loginType = AccountTypeUtil.isEmail(userName) ? 2 : 1;
        String password = this.password;
        Context context = this.context;
        String deviceId = this.deviceId;
        LoginResult loginResult = SingleUserAuthHelper.loginUser(context, userName, password, loginType, deviceId);
        String resultCode = loginResult.errorCode;
        if (AccountTypeUtil.isErrorCode(resultCode)) {
            AccountTypeUtil.isEmail(userName);
            return AccountHelper.createStInfo(false, resultCode, null);
        } else {
            Log.i("g", "Login success !");
            // whole seconds since the login started
            float loginTime = (System.currentTimeMillis() - AccountHelper.getSavedTime(context, "start_login_time")) / 1000L;
            Log.d("g", "loginTime:" + (System.currentTimeMillis() - startTime));
            AccountTypeUtil.isEmail(userName);
            AccountTypeUtil.isEmail(userName);
            ParamMap paramMap = new ParamMap();
            if (!TextUtils.isEmpty(deviceId)) {
                AiUtils.getInstance();
                com.bumptech.glide.e_2.g(context, "UserName", userName);
                String accountId = loginResult.userName;
                // Uses the user name that loginResult reports, not the name that was typed in.
                stInfo = SingleUserAuthHelper.getStInfoForCredentials(this.context, this.deviceId, accountId, null, sid, null);
                // A failed STInfo is returned as is, which skips the tracking event and the
                // user-data write.
                if (!stInfo.isStinfo()) {
                    AccountTypeUtil.isEmail(userName);
                    return stInfo;
                } else {
                    Log.d("g", "stTime:" + (System.currentTimeMillis() - startTime));
                    // Reports the whole-second login duration together with the new ST.
                    AccountHelper.trackEvent(context, stInfo.getSt(), new KeyValuePair("ntsiia"), new KeyValuePair(Integer.valueOf((int) loginTime), "suen"));
                    AccountTypeUtil.isEmail(userName);
                    paramMap = new ParamMap();
                    AccountTypeUtil.isEmail(userName);
                    Account account = AccountHelper.findAccount(context, userName);
                    AiUtils.getInstance();
                    AiUtils.setAccountUserData(context, "LenovoUser", "UserName", userName, account);
                }
            } else {
                Account account = AccountHelper.findAccount(context, userName);
                AiUtils.getInstance();
                AiUtils.setAccountUserData(context, "DataCache", "UserName", userName, account);
            }
            return stInfo;
        }
    }

    @Override
    public void onPostExecute(STInfo stInfo) {
        // With no listener attached, the result is simply dropped.
        StInfoCallback listener = this.listener;
        if (listener != null) {
            listener.onStInfo(stInfo);
        }
    }


}
