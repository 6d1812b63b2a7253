/*
 * Fetches a captcha image on a background thread under a new random token. When it succeeds, the
 * image goes into the dialog's image view and the token becomes the dialog's captcha code. The
 * dialog's task slot is cleared at the end either way.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.util.UUID;

import app.account.AccountTypeUtil;
import app.ai.helper.CoroutineBuilders;
import http.AuthHttpApi;
import network.HttpException;
import network.HttpResponse;

/**
 * Loads a new captcha image (capt/1.2/getimage) for the captcha dialog under a fresh token, which
 * the dialog hands on with the typed code; then lets the dialog load again.
 */
public final class CaptchaLoadTask extends AsyncTask<Void, Void, Drawable> {
    private final ImgDialogUtils utils;
    private String token;

    public CaptchaLoadTask(ImgDialogUtils utils, Object unused) {
        this.utils = utils;
    }

    @Override
    public Drawable doInBackground(Void... params) {
        // A UUID has 32 hex digits once its dashes are removed; the first 20 become the "t"
        // parameter.
        token = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 20);
        android.content.Context context = ImgDialogUtils.getContext(utils);
        try {
            HttpResponse response = AuthHttpApi.request(1, "capt/1.2/getimage", new String[]{"source",
                    AccountTypeUtil.getSource(context), "lang", AccountTypeUtil.getLanguage(context), "t", token}, null);
            // A non-200 status or a missing body yields null, as does an HttpException once it has
            // been reported.
            if (response.statusCode == 200 && response.body != null) {
                return Drawable.createFromStream(new ByteArrayInputStream(response.body), "");
            }
        } catch (HttpException e) {
            CoroutineBuilders.reportError("captGetImage", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(Drawable image) {
        // The token is stored only together with a shown image, so the dialog's code always
        // matches the picture on screen; a failed load keeps the previous image and token.
        if (image != null && ImgDialogUtils.getCodeImage(utils) != null) {
            ImgDialogUtils.getCodeImage(utils).setImageDrawable(image);
            ImgDialogUtils.setCaptchaCode(utils, token);
        }
        // Cleared in every case, so the dialog can start another load.
        ImgDialogUtils.setCaptchaTask(utils, null);
    }
}
