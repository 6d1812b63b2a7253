/*
 * Asks the account server on a background thread whether an account name exists and hands the
 * integer answer to a callback. onPreExecute calls the callback's start on the UI thread.
 * doInBackground builds the query from the account type and name, signs the lower-cased name with
 * an MD5 hex digest and sends the request. onPostExecute then delivers the parsed value. A null
 * callback skips both notifications, and any HttpException becomes -203.
 */
package account.async;

import android.os.AsyncTask;
import android.util.Log;

import java.security.MessageDigest;
import java.util.HashMap;

import app.account.AccountTypeUtil;
import app.account.Md5Util;
import app.ai.helper.CoroutineBuilders;
import http.AuthHttpApi;
import network.HttpException;
import network.HttpResponse;
import parser.AppContainer;
import util.BundleHelper;

public final class AccountExistTask extends AsyncTask<Void, Void, Integer> {
    public final String accountName;
    public final IntegerCallback callback;

    public AccountExistTask(String accountName, IntegerCallback callback) {
        this.accountName = accountName;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.start();
        }
    }

    @Override
    public Integer doInBackground(Void[] params) {
        String accName = accountName;
        // The query carries the account type first and the name second, in the order buildQuery
        // receives them.
        String[] queryParams = new String[2];
        queryParams[0] = AccountTypeUtil.getAccountType(accName);
        queryParams[1] = accName;

        String queryString = BundleHelper.newBuilder("accounts/1.4/getIsExistBtName?").append(AuthHttpApi.buildQuery(queryParams)).toString();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        Md5Util.getInstance();
        StringBuilder sb = new StringBuilder();
        // The signed text is the lower-cased name followed by a fixed suffix, so names that differ
        // only in letter case produce the same sign.
        sb.append(accName.toLowerCase()).append("lenovo.getIsExistBtName4sdk");
        String signSource = sb.toString();
        String sign;
        if (signSource == null) {
            sign = null;
        } else {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(signSource.getBytes());
                byte[] hash = digest.digest();
                StringBuilder hex = new StringBuilder(hash.length * 2);
                // Each digest byte becomes two characters from HEX_DIGITS_LOWER, high nibble
                // first. The & 0xf after the shift removes the sign bits that >> copies from
                // negative bytes, so a byte of -1 maps to index 15 twice rather than to a negative
                // index.
                for (int i = 0; i < hash.length; i++) {
                    char[] hexDigits = Md5Util.HEX_DIGITS_LOWER;
                    hex.append(hexDigits[hash[i] >> 4 & 0xf]);
                    hex.append(hexDigits[hash[i] & 0xf]);
                }
                sign = hex.toString();
            } catch (Exception e) {
                e.printStackTrace();
                sign = "";
            }
        }
        String[] formParams = new String[]{"sign", sign};

        int existResult;
        try {
            // The signature travels as a form field next to the URL query, matching the
            // form-urlencoded header set above.
            HttpResponse response = AuthHttpApi.request(2, queryString, formParams, headers);
            existResult = AppContainer.parseExistResult(response);
            Log.d("LenovoIdServerApi", "isAccountExist exist = " + existResult);
        } catch (HttpException e) {
            CoroutineBuilders.logException("isAccountExist", e);
            // Network failures are reported as -203 instead of propagating out of the background
            // thread.
            existResult = -203;
        }
        return existResult;
    }

    @Override
    public void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
