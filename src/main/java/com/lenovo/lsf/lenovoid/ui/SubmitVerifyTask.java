package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.AsyncTask;

/**
 * Checks the phone number's registration code; when the service accepts it the password step
 * opens with the number, the code and the caller's realm, and its result comes back to this step.
 */
final class SubmitVerifyTask extends AsyncTask<String, Void, String> {
    private final RegistByPhoneActivitySecondStep step;
    private String phone;
    private String code;

    SubmitVerifyTask(RegistByPhoneActivitySecondStep step, Object unused) {
        this.step = step;
    }

    @Override
    public String doInBackground(String... params) {
        // params are (phone, code); both are kept because onPostExecute needs them for the next
        // step's extras.
        phone = params[0];
        code = params[1];
        return ServiceCall.post(step, "accounts/1.2/v/checkcode", "account", phone, "verifycode", code);
    }

    @Override
    public void onPostExecute(String error) {
        RegistByPhoneActivitySecondStep.setSubmitVerifyTask(step, null);
        if (error != null) {
            ServiceCall.showError(step, error);
            return;
        }
        Intent intent = new Intent(step, RegistByPhoneActivityThirdStep.class)
                .putExtra("current_account", phone)
                .putExtra("captcha", code)
                .putExtra("rid", RegistByPhoneActivitySecondStep.getRid(step))
                .putExtra("appPackageName", RegistByPhoneActivitySecondStep.getAppPackageName(step))
                .putExtra("pwd", RegistByPhoneActivitySecondStep.getOldPsw(step));
        // Request code 1 brings the password step's result back to this step.
        step.startActivityForResult(intent, 1);
    }
}
