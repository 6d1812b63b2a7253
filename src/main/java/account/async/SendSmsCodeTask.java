/*
 * Requests an SMS code for an account on a background thread through AccountTypeUtil.sendSmsCode
 * and reports start, cancellation and outcome through a TaskCallback.
 */
package account.async;

import android.content.Context;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.ui.NewBaseActivity;

import app.account.AccountTypeUtil;

/**
 * Sends an SMS code; a null result goes to onSuccess and a non-null one to onError.
 */
public final class SendSmsCodeTask extends AsyncTask<String, Integer, String> {
    public final String account;
    public final TaskCallback callback;
    public final String countryCode;
    public final Context context;
    /**
     * Volatile, so writes made on the calling thread in the constructor and in onPostExecute are
     * visible to the worker thread that reads them in doInBackground.
     */
    public volatile String nonce;
    public volatile String ticket;
    public final int type;

    @Override
    public final void onCancelled() {
        super.onCancelled();
        // AsyncTask calls this instead of onPostExecute when the task is cancelled, so neither
        // onSuccess nor onError is delivered in that case.
        this.callback.onCancel();
    }

    public SendSmsCodeTask(NewBaseActivity newBaseActivity, TaskCallback taskCallback, String account, int type, String ticket, String nonce) {
        this.ticket = "";
        this.nonce = "";
        this.callback = taskCallback;
        this.context = newBaseActivity;
        this.account = account;
        this.type = type;
        // The country code is fixed for every request, and no constructor argument changes it.
        this.countryCode = "+86";
        this.ticket = ticket;
        this.nonce = nonce;
    }

    @Override // android.os.AsyncTask
    public final String doInBackground(String... params) {
        return AccountTypeUtil.sendSmsCode(this.type, this.context, this.account, this.countryCode, this.ticket, this.nonce);
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        this.callback.onStart();
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(String result) {
        // ticket and nonce are cleared after use, before the outcome is delivered.
        this.ticket = "";
        this.nonce = "";
        if (result == null) {
            this.callback.onSuccess();
        } else {
            this.callback.onError(result);
        }
    }
}
