/*
 * Sign-in screen. onCreate fills the account field from the "username" extra and wires the back
 * and login buttons. signIn checks the fields and starts one LoginTask whose listener is
 * onSignedIn. onSignedIn clears that task, then either shows a message chosen by the error code or
 * returns the ticket and its lifetime with RESULT_OK.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.data.ResourceHelper;

import account.async.LoginTask;

/**
 * The sign-in with name and password that the registration screen opens for an account that
 * exists ("username", "rid", "package_name"): it signs in through LoginTask and answers with
 * "ret", "st" and "ttl", as RegisterAccountByEmail reads them.
 */
public class PsLoginActivity extends NewBaseActivity {
    private EditText accountInput;
    private EditText passwordInput;
    /**
     * Non-null while a sign-in runs; signIn starts no second task until onSignedIn clears it, so
     * repeated taps send one request.
     */
    private LoginTask loginTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getIdentifier(this, "layout", "motoid_lsf_activity_login"));
        accountInput = findViewById(ResourceHelper.getIdentifier(this, "id", "et_account"));
        passwordInput = findViewById(ResourceHelper.getIdentifier(this, "id", "et_password"));
        accountInput.setText(getIntent().getStringExtra("username"));
        findViewById(ResourceHelper.getIdentifier(this, "id", "img_back")).setOnClickListener(v -> goBack());
        findViewById(ResourceHelper.getIdentifier(this, "id", "btn_login")).setOnClickListener(v -> signIn());
    }

    private void signIn() {
        // The name is trimmed but the password is kept as typed, so its spaces count.
        String name = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // Checks run in order (empty name, empty password, no network), and only the first failure
        // shows.
        if (name.isEmpty()) {
            ErrorDialog.make(this, ResourceHelper.getIdentifier(this, "string", "motoid_lsf_error_empty_email")).show();
        } else if (password.isEmpty()) {
            ErrorDialog.make(this, ResourceHelper.getIdentifier(this, "string", "com_lenovo_lsf_erro_password")).show();
        } else if (!ResourceHelper.isNetworkAvailable(this)) {
            ErrorDialog.make(this, ResourceHelper.getIdentifier(this, "string", "motoid_lsf_no_network")).show();
        } else if (loginTask == null) {
            loginTask = new LoginTask();
            loginTask.context = this;
            loginTask.userName = name;
            loginTask.password = password;
            // LoginTask asks the ticket of this realm for this package after the sign-in.
            loginTask.deviceId = getIntent().getStringExtra("rid");
            loginTask.sid = getIntent().getStringExtra("package_name");
            loginTask.listener = this::onSignedIn;
            loginTask.execute();
        }
    }

    private void onSignedIn(STInfo stInfo) {
        loginTask = null;
        // A null result, or one that isStinfo rejects, is a failure; getErrorCode is read only
        // when a result exists. Example: "uss-0103" matches regardless of case and picks
        // motoid_lsf_error_uss_0103, while a null or unknown code picks the generic login error.
        if (stInfo == null || !stInfo.isStinfo()) {
            String code = stInfo == null ? null : stInfo.getErrorCode();
            // The messages of the service's error table (a wrong password, no such account).
            String name = "USS-0101".equalsIgnoreCase(code) ? "motoid_lsf_psauthen_error4"
                    : "USS-0103".equalsIgnoreCase(code) ? "motoid_lsf_error_uss_0103"
                    : "motoid_lsf_lenovouser_login_error20";
            int message = ResourceHelper.getIdentifier(this, "string", name);
            ErrorDialog.make(this, message).show();
            return;
        }
        // On success, "ret" true, the ticket and its ttl go back in the result intent before the
        // screen closes.
        Intent data = new Intent();
        data.putExtra("ret", true);
        data.putExtra("st", stInfo.getSt());
        data.putExtra("ttl", stInfo.getStTTL());
        setResult(RESULT_OK, data);
        finish();
    }
}
