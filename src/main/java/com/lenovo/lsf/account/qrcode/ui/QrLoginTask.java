package com.lenovo.lsf.account.qrcode.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.ui.ServiceCall;

/**
 * A web sign-in by QR code: the service is told the scanned value, the user it is for and the
 * user's ticket ("qrcode/1.0/scan", "confirm" or "cancel"). After the scan the confirmation screen
 * opens; a confirmation or cancel ends it with result 12 or 13.
 */
class QrLoginTask extends AsyncTask<Void, Void, String> {
    final Context context;
    final String qrCodeValue;
    final String userName;
    private final String action;

    QrLoginTask(CaptureActivity activity, String qrCodeValue, String userName) {
        // The scan step always starts from the capture screen, which onPostExecute relies on to
        // open the confirmation.
        this(activity, qrCodeValue, userName, "scan");
    }

    QrLoginTask(Context context, String qrCodeValue, String userName, String action) {
        this.context = context;
        this.qrCodeValue = qrCodeValue;
        this.userName = userName;
        this.action = action;
    }

    @Override
    public String doInBackground(Void... params) {
        // Runs off the main thread. A missing ticket is sent as empty, and the service decides.
        String st = com.bumptech.glide.d_2.i(context, (String) app.account.AppConfig.getInstance().realm);
        // A null user or ticket goes as an empty string, so every parameter is always sent.
        return ServiceCall.post(context, "qrcode/1.0/" + action, "qrcode_value", qrCodeValue,
                "username", userName == null ? "" : userName, "lpsust", st == null ? "" : st);
    }

    @Override
    public void onPostExecute(String error) {
        // A non-null result is an error; on the scan screen scanning restarts, so the user can try
        // again.
        if (error != null) {
            ServiceCall.showError(context, error);
            if (context instanceof CaptureActivity) {
                CaptureActivity.getMessageHandler((CaptureActivity) context).sendEmptyMessage(1);
            }
            return;
        }
        if (context instanceof CaptureActivity) {
            // Request code 11 lets the capture screen match the confirmation's result of 12 or 13.
            Intent intent = new Intent(context, WebLoginConfirmActivity.class).putExtra("qrcode_value", qrCodeValue);
            ((CaptureActivity) context).startActivityForResult(intent, 11);
        } else if (context instanceof WebLoginConfirmActivity) {
            WebLoginConfirmActivity activity = (WebLoginConfirmActivity) context;
            // Any action but confirm reports 13.
            activity.setResult("confirm".equals(action) ? 12 : 13);
            activity.finish();
        }
    }
}
