/*
 * Uploads a portrait bitmap as Base64 in the background and reports the outcome to the callback,
 * which gets start first on the UI thread. The callback and activity fields must be set before
 * execute; activity supplies the context for the request and for the error text.
 */
package account.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.motorola.stylus.R;
import com.lenovo.lsf.lenovoid.ui.AccountInfoActivity;

import app.account.AccountTypeUtil;
import app.account.AppConfig;
import app.account.MultiHolder;
import com.bumptech.glide.d_2;
import network.PortraitInfo;

public final class PortraitUploadTask extends AsyncTask<Bitmap, Integer, PortraitInfo> {
    public PortraitUploadCallback callback;
    public AccountInfoActivity activity;

    @Override
    public final PortraitInfo doInBackground(Bitmap[] params) {
        String realm = (String) AppConfig.getInstance().realm;

        PortraitInfo result = null;
        String deviceId = d_2.i(activity,realm);
        String base64Potrait = AccountTypeUtil.bitmapToBase64((Bitmap) params[0]);
        // If Base64 conversion yields null, no upload happens and the null result becomes the
        // network-error message.
        if (base64Potrait != null) {
            result = AccountTypeUtil.uploadPortrait(activity,realm, deviceId, base64Potrait);
        }
        return result;
    }

    @Override
    public final void onPostExecute(PortraitInfo result) {
        // Success needs a non-null result with an empty errorCode; otherwise a server code is
        // turned into a message through MultiHolder.
        if (result != null && TextUtils.isEmpty(result.errorCode)) {
            if (this.callback != null) {
                this.callback.onUploaded(result);
            }
            return;
        }
        Context context = activity;
        String errorCode = result != null ? MultiHolder.getInstance().getErrorMessage(context,
                result.errorCode) : context.getString(R.string.com_lenovo_lsf_error_net_exception);
        if (this.callback != null) {
            this.callback.onError(errorCode);
        }
    }

    @Override
    public final void onPreExecute() {
        if (this.callback != null) {
            this.callback.start();
        }
    }
}
