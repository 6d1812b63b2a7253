package app.login2;

import android.content.Intent;

import com.lenovo.lsf.lenovoid.STInfo;

/**
 * Callback interface for third-party login result and intent dispatch.
 */
public interface LoginCallback {

    void onIntentResult(Intent intent);

    /**
     * completed tells whether an ST was obtained; stInfo is passed either way.
     */
    void onLoginResult(boolean completed, String email, STInfo stInfo);
}
