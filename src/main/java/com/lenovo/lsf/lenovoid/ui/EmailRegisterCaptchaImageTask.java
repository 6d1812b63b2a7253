/*
 * Fetches a new captcha image in the background, then drops the screen's task reference and shows
 * the image; a failed fetch leaves the old image in place.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.util.UUID;

import app.account.AccountTypeUtil;
import http.AuthHttpApi;
import network.HttpException;
import network.HttpResponse;

/** Loads a new image captcha (the service's "capt/1.2/getimage") into the mail registration's code image. */
final class EmailRegisterCaptchaImageTask extends AsyncTask<Void, Void, Drawable> {
    private final RegistByEmailActivity activity;

    EmailRegisterCaptchaImageTask(RegistByEmailActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public Drawable doInBackground(Void... params) {
        // A random UUID with its dashes removed gives 32 hex digits, and the first 20 of them are
        // sent as the t parameter.
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        try {
            HttpResponse response = AuthHttpApi.request(1, "capt/1.2/getimage", new String[]{"source",
                    AccountTypeUtil.getSource(activity), "lang", AccountTypeUtil.getLanguage(activity), "t", token}, null);
            // Only a 200 reply with a body is decoded; any other status, or an HTTP exception,
            // gives null.
            if (response.statusCode == 200 && response.body != null) {
                return Drawable.createFromStream(new ByteArrayInputStream(response.body), "");
            }
        } catch (HttpException e) {
            return null;
        }
        return null;
    }

    @Override
    public void onPostExecute(Drawable image) {
        RegistByEmailActivity.setVerifyCodeTask(activity, null);
        // A null image leaves the previous picture in place instead of clearing the view.
        if (image != null) {
            RegistByEmailActivity.getVerifyCodeImage(activity).setImageDrawable(image);
        }
    }
}
