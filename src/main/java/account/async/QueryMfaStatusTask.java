/*
 * Fetches the MFA status for the pending verification and delivers an MfaStatusResult to a
 * listener. The JSON request carries the shared preMfaCode and realm, plus a sign over preMfaCode,
 * realm and packageName. On HTTP 200, AppContainer.parseMfaStatus fills the result. JSON, HTTP and
 * non-200 failures all return the same object with its empty list and null errorCode, while the
 * server's Code is only written to the log.
 */
package account.async;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountTypeUtil;
import app.account.AppConfig;
import app.account.ViewModelProviderHolder;
import app.ai.helper.CoroutineBuilders;
import http.AuthHttpApi;
import network.HttpException;
import network.HttpResponse;
import network.MfaStatusResult;
import parser.AppContainer;

public final class QueryMfaStatusTask extends AsyncTask<Void, Void, MfaStatusResult> {
    public final ResultCallback listener;

    public QueryMfaStatusTask(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public MfaStatusResult doInBackground(Void... params) {
        Log.d("h", "get mfa list");
        // The list is created up front so the listener gets an empty list, never null, on every
        // early return.
        MfaStatusResult result = new MfaStatusResult();
        result.mfaList = new ArrayList<>();
        String code = null;
        result.errorCode = null;

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        String body;
        try {
            JSONObject args = new JSONObject();
            args.put("preMfaCode", (String) ViewModelProviderHolder.getInstance().preMfaCode);
            args.put("lenovoid_realm", (String) AppConfig.getInstance().realm);
            // The sign input joins preMfaCode, realm and package name with no separators, in the
            // same order as CheckMfaCodeTask but without the user name.
            args.put("sign", AccountTypeUtil.makeSign((String) ViewModelProviderHolder.getInstance().preMfaCode
                    + (String) AppConfig.getInstance().realm + (String) AppConfig.getInstance().packageName));
            body = args.toString();
            Log.i("LenovoIdServerApi", "queryMfaStatus request");
        } catch (JSONException e) {
            return result;
        }

        try {
            HttpResponse response = AuthHttpApi.postJson("mfa/1.0/queryMfaStatus", body, headers);
            // Only a 200 reply is passed to parseMfaStatus. Every other status falls through to
            // the error logging.
            if (response.statusCode == 200) {
                AppContainer.parseMfaStatus(response, result);
                return result;
            }
            try {
                String errorBody = response.getBody();
                Log.d("HttpJsonParser", "parseError:".concat(errorBody));
                try {
                    JSONObject errorObj = new JSONObject(errorBody);
                    code = errorObj.optString("Code");
                } catch (Exception e) {
                    e.printStackTrace();
                    // An error body that is not valid JSON is logged as the generic USS-C0203.
                    code = "USS-C0203";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("LenovoIdServerApi", "queryMFAStatus exist = " + code);
        } catch (HttpException e) {
            CoroutineBuilders.logException("queryMFAStatus", e);
        }
        return result;
    }

    @Override
    public void onPostExecute(MfaStatusResult result) {
        // With no listener attached, the result is dropped.
        if (listener != null) {
            listener.onResult(result);
        }
    }

}
