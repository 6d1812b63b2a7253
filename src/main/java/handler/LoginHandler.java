package handler;

import com.lenovo.sdk.fsssdk.api.LoginCallback;
import com.lenovo.sdk.fsssdk.bean.LoginResultBean;
import com.lenovo.sdk.fsssdk.util.OkHttpUtil;

import auth.AuthHeaders;
import okhttp3.Request;

/**
 * Keeps the access token of a login for the Authorization header of later calls, and hands the
 * reply to its callback.
 */
public final class LoginHandler extends OkHttpUtil.ResultCallback<LoginResultBean> {
    private final LoginCallback callback;

    public LoginHandler(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(LoginResultBean result) {
        // The token is stored as "<tokenType> <accessToken>", for example "Bearer abc". It is set
        // before the callback runs, so calls the callback makes already carry it.
        AuthHeaders.TOKEN = result.tokenType + " " + result.accessToken;
        callback.onSuccess(result);
    }

    @Override
    public void onFailure2(int code, Request request, Exception e) {
        // The text comes from TransferHelper.message: the store's text, else the exception's, else
        // "error <code>".
        callback.onError(code, TransferHelper.message(code, e));
    }
}
