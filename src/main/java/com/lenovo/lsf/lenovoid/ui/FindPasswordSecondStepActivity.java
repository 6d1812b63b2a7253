/*
 * Handles the second step of password recovery. The user types a new password twice, and the
 * screen checks it locally. It then sends the password, with the account and captcha from the
 * launching intent, through ModifyPasswordTask. If that succeeds, FindPasswordTask logs in with
 * the new password. The change callback is what starts the login task, so the two tasks always run
 * in that order. Each task field is checked before a start and nulled when the task ends, so only
 * one of each runs at a time. The outcome becomes the activity result and is broadcast through
 * closeAllActivity.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.bumptech.glide.d_2;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.motorola.stylus.R;
import com.lenovo.lsf.lenovoid.STInfo;
import account.async.ModifyPasswordTask;
import account.async.PasswordChangeCallback;
import analytics.KeyValuePair;
import app.account.AccountTypeUtil;
import app.account.AppUtils;
import app.login.SingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.userauth.AccountHelper;
import network.LoginResult;

public class FindPasswordSecondStepActivity extends NewBaseActivity implements View.OnClickListener {
    private static final String TAG = "FindPasswordSecondStepActivity";
    /**
     * Set to this in onCreate, before super.onCreate, and handed to ModifyPasswordTask.
     */
    private FindPasswordSecondStepActivity activity;
    private ImageView backImage;
    private TextInputLayout passwordLayout;
    private TextInputLayout confirmPasswordLayout;
    private TextInputEditText passwordEditText;
    private TextInputEditText confirmPasswordEditText;
    private TextView nextButton;
    /**
     * Reread from the first field on every Next click, so FindPasswordTask logs in with the value
     * that passed validation.
     */
    private String password;
    /**
     * account, captcha and realmId come from the launching intent's extras; realmId may be null or
     * empty, which skips the STInfo step.
     */
    private String account;
    private String captcha;
    private String realmId;
    /**
     * Null while no change request is running; onClick only starts one when this is null.
     */
    private ModifyPasswordTask modifyPasswordTask;
    private FindPasswordTask findPasswordTask;

    /**
     * The login step after a successful change. doInBackground does the network work off the main
     * thread, and onPostExecute reports the result on the main thread.
     */
    public final class FindPasswordTask extends AsyncTask<Void, Void, LoginResult> {
        private STInfo stInfo = null;

        private FindPasswordTask() {
        }

        /**
         * The int argument is ignored; startFindPasswordTask passes 0.
         */
        public FindPasswordTask(int i) {
            this();
        }

        @Override // android.os.AsyncTask
        public final LoginResult doInBackground(Void[] voidArr) {
            String loggedInAccount = d_2.h(FindPasswordSecondStepActivity.this);
            if (!FindPasswordSecondStepActivity.this.account.equalsIgnoreCase(loggedInAccount) && !TextUtils.isEmpty(loggedInAccount)) {
                Log.d(TAG, "user use different account find password logout");
                SingleUserAuthHelper.logoutAsync(FindPasswordSecondStepActivity.this, loggedInAccount, false);
            }
            // Motorola accounts get type 2 and all others get 1; the value is passed to loginUser.
            int i = AccountTypeUtil.isMotorolaAccount(FindPasswordSecondStepActivity.this.account) ? 2 : 1;
            FindPasswordSecondStepActivity findPasswordSecondStepActivity = FindPasswordSecondStepActivity.this;
            LoginResult loginUser = SingleUserAuthHelper.loginUser(findPasswordSecondStepActivity, findPasswordSecondStepActivity.account, FindPasswordSecondStepActivity.this.password, i, FindPasswordSecondStepActivity.this.realmId);
            // stInfo is filled only after a successful login with a non-empty realmId; otherwise
            // it stays null and onPostExecute adds no st extras.
            if (!loginUser.failed && !TextUtils.isEmpty(FindPasswordSecondStepActivity.this.realmId)) {
                String currentAccount = d_2.h(FindPasswordSecondStepActivity.this);
                FindPasswordSecondStepActivity findPasswordSecondStepActivity2 = FindPasswordSecondStepActivity.this;
                this.stInfo = d_2.g(findPasswordSecondStepActivity2, findPasswordSecondStepActivity2.realmId, currentAccount, true, null);
                String st = this.stInfo.getSt();
                // An empty st skips tracking, but stInfo is still set, so onPostExecute puts the
                // empty value into the result.
                if (!TextUtils.isEmpty(st)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long otpTime = AccountHelper.getSavedTime(FindPasswordSecondStepActivity.this, "get_OTP_time");
                    // Both durations are measured from timestamps kept by AccountHelper.
                    // "start_login_time" is written in onClick just before the change request. The
                    // division truncates to whole seconds before any cast, so 2999 ms gives 2.
                    long otpElapsed = currentTimeMillis - otpTime;
                    long currentTimeMillis2 = System.currentTimeMillis();
                    long loginStartTime = AccountHelper.getSavedTime(FindPasswordSecondStepActivity.this, "start_login_time");
                    long loginElapsed = currentTimeMillis2 - loginStartTime;
                    // The first duration is boxed as an Integer and the second as a Float. For
                    // example, otpElapsed 65400 ms gives 65 and loginElapsed 2300 ms gives 2.0.
                    AccountHelper.trackEvent(FindPasswordSecondStepActivity.this, st, new KeyValuePair[]{new KeyValuePair("ufpf"), new KeyValuePair(Integer.valueOf((int) (float) (otpElapsed / 1000)), "sucoe"), new KeyValuePair("ntsiia"), new KeyValuePair(Float.valueOf((float) (loginElapsed / 1000)), "suen")});
                }
            }
            // Failed results are also returned, so onPostExecute handles both outcomes.
            return loginUser;
        }

        @Override // android.os.AsyncTask
        public final void onPreExecute() {
        }

        @Override // android.os.AsyncTask
        public final void onPostExecute(LoginResult loginResult) {
            // Clearing the field first lets startFindPasswordTask launch a fresh task later.
            FindPasswordSecondStepActivity.this.findPasswordTask = null;
            FindPasswordSecondStepActivity.this.dismissProgressDialog();
            Intent intent = new Intent();
            // On success the result carries the new credentials, plus the STInfo values when a
            // realm login produced them.
            if (!loginResult.failed) {
                intent.putExtra("UserName", FindPasswordSecondStepActivity.this.account);
                intent.putExtra("Password", FindPasswordSecondStepActivity.this.password);
                STInfo sTInfo = this.stInfo;
                if (sTInfo != null) {
                    intent.putExtra("st", sTInfo.getSt());
                    intent.putExtra("ret", this.stInfo.isStinfo());
                    intent.putExtra("ttl", this.stInfo.getStTTL());
                }
                // Result code 10003 marks success. closeAllActivity then sends the same intent as
                // the MOTOID_LOGIN_FINISHED local broadcast.
                FindPasswordSecondStepActivity.this.setResult(10003, intent);
                FindPasswordSecondStepActivity.this.closeAllActivity(intent);
                // The slide animation runs only in the com.motorola.account package, with no
                // realmId and no signed-in account; both branches return.
                if ("com.motorola.account".equals(FindPasswordSecondStepActivity.this.getPackageName()) && TextUtils.isEmpty(FindPasswordSecondStepActivity.this.realmId) && !FindPasswordSecondStepActivity.this.hasLogin()) {
                    FindPasswordSecondStepActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    return;
                }
                return;
            }
            // A failed login shows an error dialog, sets result 53 and still broadcasts the finish
            // intent, which has no extras.
            new ErrorDialog(FindPasswordSecondStepActivity.this, ResourceHelper.getIdentifier(FindPasswordSecondStepActivity.this, "string", "motoid_lsf_expired_identity_login_again")).show();
            FindPasswordSecondStepActivity.this.setResult(53);
            FindPasswordSecondStepActivity.this.closeAllActivity(intent);
        }
    }

    /**
     * These static accessors give code outside the instance read or clear access to single private
     * fields; none has side effects beyond that.
     */
    public static TextInputLayout getPasswordLayout(FindPasswordSecondStepActivity findPasswordSecondStepActivity) {
        return findPasswordSecondStepActivity.passwordLayout;
    }

    /**
     * The error shows only when the given field is et_password. Every call here passes
     * passwordEditText, so messages always land on the first layout.
     */
    private void showPasswordError(int i, TextInputEditText textInputEditText) {
        if (textInputEditText.getId() == ResourceHelper.getIdentifier(this, "id", "et_password")) {
            this.passwordLayout.setError(getString(i));
        }
    }

    public static TextInputEditText getConfirmPasswordEditText(FindPasswordSecondStepActivity findPasswordSecondStepActivity) {
        return findPasswordSecondStepActivity.confirmPasswordEditText;
    }

    public static String getPassword(FindPasswordSecondStepActivity findPasswordSecondStepActivity) {
        return findPasswordSecondStepActivity.password;
    }

    public static String getRealmId(FindPasswordSecondStepActivity findPasswordSecondStepActivity) {
        return findPasswordSecondStepActivity.realmId;
    }

    public static void clearFindPasswordTask(FindPasswordSecondStepActivity findPasswordSecondStepActivity) {
        findPasswordSecondStepActivity.findPasswordTask = null;
    }

    public static TextView getNextButton(FindPasswordSecondStepActivity findPasswordSecondStepActivity) {
        return findPasswordSecondStepActivity.nextButton;
    }

    public static TextInputLayout getConfirmPasswordLayout(FindPasswordSecondStepActivity findPasswordSecondStepActivity) {
        return findPasswordSecondStepActivity.confirmPasswordLayout;
    }

    public static TextInputEditText getPasswordEditText(FindPasswordSecondStepActivity findPasswordSecondStepActivity) {
        return findPasswordSecondStepActivity.passwordEditText;
    }

    public static void clearModifyPasswordTask(FindPasswordSecondStepActivity findPasswordSecondStepActivity) {
        findPasswordSecondStepActivity.modifyPasswordTask = null;
    }

    // Logs in with the new password unless a login is already running.
    public static void startFindPasswordTask(FindPasswordSecondStepActivity findPasswordSecondStepActivity) {
        // A running task is left alone, so a repeated success callback cannot start a second
        // login.
        if (findPasswordSecondStepActivity.findPasswordTask == null) {
            findPasswordSecondStepActivity.findPasswordTask = findPasswordSecondStepActivity.new FindPasswordTask(0);
            findPasswordSecondStepActivity.findPasswordTask.execute(new Void[0]);
        }
    }

    public static FindPasswordSecondStepActivity getActivity(FindPasswordSecondStepActivity findPasswordSecondStepActivity) {
        return findPasswordSecondStepActivity.activity;
    }

    public static String getAccount(FindPasswordSecondStepActivity findPasswordSecondStepActivity) {
        return findPasswordSecondStepActivity.account;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Taps within 500 ms of the last accepted tap are dropped before any other check.
        if (isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (id == ResourceHelper.getIdentifier(this, "id", "img_back")) {
            goBack();
        } else if (id == ResourceHelper.getIdentifier(this, "id", "btn_next")) {
            this.password = this.passwordEditText.getText().toString();
            // No network shows a dialog and starts nothing; the password was already saved to the
            // field above.
            if (!ResourceHelper.isNetworkAvailable(this)) {
                String string = getString(ResourceHelper.getIdentifier(this, "string", "motoid_lsf_error_net_exception"));
                AppUtils.showLenovoDialog(this, getString(ResourceHelper.getIdentifier(this, "string", "motoid_lsf_network_error")), string, ResourceHelper.getIdentifier(this, "string", "motoid_lsf_lenovouser_btn_ok"), new FloatingViewController());
            } else if (!this.password.equals(this.confirmPasswordEditText.getText().toString()) || "".equals(this.password) || this.password.length() == 0) {
                showPasswordError(ResourceHelper.getIdentifier(this, "string", "com_lenovo_lsf_erro_password"), this.passwordEditText);
            } else if (ResourceHelper.matches(this.password, "(^\\s+.*)|(.*\\s+$)")) {
                showPasswordError(ResourceHelper.getIdentifier(this, "string", "com_lenovo_lsf_check_password_space_first_last"), this.passwordEditText);
            } else if (ResourceHelper.matches(this.password, "^.*[^\\x00-\\xff].*$")) {
                showPasswordError(ResourceHelper.getIdentifier(this, "string", "com_lenovo_lsf_check_password_special"), this.passwordEditText);
            } else if (ResourceHelper.matches(this.password, "^.*[^a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-].*$")) {
                showPasswordError(ResourceHelper.getIdentifier(this, "string", "com_lenovo_lsf_check_password_special"), this.passwordEditText);
            } else if (ResourceHelper.matches(this.password, "^.*(.)\\1{2,}.*$")) {
                showPasswordError(ResourceHelper.getIdentifier(this, "string", "com_lenovo_lsf_check_password_repeat"), this.passwordEditText);
            } else if (!ResourceHelper.matches(this.password, "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![a-z0-9]+$)(?![a-z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)[a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]{8,20}$")) {
                showPasswordError(ResourceHelper.getIdentifier(this, "string", "com_lenovo_lsf_check_password_rules"), this.passwordEditText);
            } else if (this.modifyPasswordTask == null) {
                showProgressDialog(getString(ResourceHelper.getIdentifier(this, "string", "motoid_lsf_updating")));
                // Saved so that FindPasswordTask can measure time since this request.
                AccountHelper.putLong(this, "start_login_time", System.currentTimeMillis());
                ModifyPasswordTask task = new ModifyPasswordTask();
                task.activity = this.activity;
                task.account = this.account;
                task.verifyCode = this.captcha;
                task.newPassword = this.password;
                // The callback clears modifyPasswordTask in both paths before acting. Success
                // leaves the progress dialog up for the login task to dismiss.
                task.callback = new PasswordChangeCallback() {

                    @Override // account.async.PasswordChangeCallback
                    public final void onSuccess() {
                        FindPasswordSecondStepActivity.clearModifyPasswordTask(FindPasswordSecondStepActivity.this);
                        FindPasswordSecondStepActivity.startFindPasswordTask(FindPasswordSecondStepActivity.this);
                    }

                    @Override // account.async.PasswordChangeCallback
                    public final void onFailure(int i) {
                        FindPasswordSecondStepActivity.clearModifyPasswordTask(FindPasswordSecondStepActivity.this);
                        FindPasswordSecondStepActivity.this.dismissProgressDialog();
                        // Each known code maps to its own message; any other code falls to the
                        // generic login error.
                        if (i == -203) {
                            new ErrorDialog(FindPasswordSecondStepActivity.this, ResourceHelper.getIdentifier(FindPasswordSecondStepActivity.this, "string", "motoid_lsf_no_network")).show();
                        } else if (i == 103) {
                            new ErrorDialog(FindPasswordSecondStepActivity.this, ResourceHelper.getIdentifier(FindPasswordSecondStepActivity.this, "string", "motoid_lsf_error_uss_0103")).show();
                        } else if (i == 111) {
                            // Opens AccountAbnormalActivity with the code formatted as "uss-111".
                            FindPasswordSecondStepActivity.this.showAccountLocked(String.format("uss-%d", Integer.valueOf(i)), FindPasswordSecondStepActivity.this.account);
                        } else if (i == 135) {
                            new ErrorDialog(FindPasswordSecondStepActivity.this, ResourceHelper.getIdentifier(FindPasswordSecondStepActivity.this, "string", "motoid_lsf_error_uss_0135")).show();
                        } else if (i == 140) {
                            new ErrorDialog(FindPasswordSecondStepActivity.this, ResourceHelper.getIdentifier(FindPasswordSecondStepActivity.this, "string", "motoid_lsf_string_wrong_captcha_return")).show();
                        } else if (i == 151) {
                            new ErrorDialog(FindPasswordSecondStepActivity.this, ResourceHelper.getIdentifier(FindPasswordSecondStepActivity.this, "string", "motoid_lsf_error_uss_0151")).show();
                            // Code 151 shows a dialog and also opens the account screen with
                            // "uss-151".
                            FindPasswordSecondStepActivity.this.showAccountLocked(String.format("uss-%d", Integer.valueOf(i)), FindPasswordSecondStepActivity.this.account);
                        } else {
                            new ErrorDialog(FindPasswordSecondStepActivity.this, ResourceHelper.getIdentifier(FindPasswordSecondStepActivity.this, "string", "motoid_lsf_lenovouser_login_error20")).show();
                        }
                    }
                };
                // Stored before execute so that a second tap sees a running task.
                this.modifyPasswordTask = task;
                task.execute(new Void[0]);
            }
        }
    }

    @Override // com.lenovo.lsf.lenovoid.ui.NewBaseActivity, android.app.Activity
    public final void onCreate(Bundle bundle) {
        this.activity = this;
        super.onCreate(bundle);
        setContentView(ResourceHelper.getIdentifier(this, "layout", "motoid_lsf_activity_reset_password_step_2"));
        Intent intent = getIntent();
        this.account = intent.getStringExtra("current_account");
        this.captcha = intent.getStringExtra("captcha");
        this.realmId = intent.getStringExtra("realm_id");
        this.backImage = (ImageView) findViewById(ResourceHelper.getIdentifier(this, "id", "img_back"));
        this.passwordLayout = (TextInputLayout) findViewById(ResourceHelper.getIdentifier(this, "id", "til_password"));
        this.confirmPasswordLayout = (TextInputLayout) findViewById(ResourceHelper.getIdentifier(this, "id", "til_password_confirm"));
        this.passwordEditText = (TextInputEditText) findViewById(ResourceHelper.getIdentifier(this, "id", "et_password"));
        this.confirmPasswordEditText = (TextInputEditText) findViewById(ResourceHelper.getIdentifier(this, "id", "et_password_confirm"));
        this.nextButton = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "btn_next"));
        // The watchers receive this activity, presumably so they can use the static accessors
        // above.
        this.passwordEditText.addTextChangedListener(new PasswordWatcher(this));
        this.confirmPasswordEditText.addTextChangedListener(new ConfirmPasswordWatcher(this));
        this.backImage.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
    }
}
