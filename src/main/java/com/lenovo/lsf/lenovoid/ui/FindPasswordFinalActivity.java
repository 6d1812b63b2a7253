/*
 * Final step of a password reset: it reads the account, rid, captcha, an optional prefilled
 * password, an app package name and a binding flag from the launching intent, then shows two
 * masked password fields, each with a show/hide toggle. On submit it checks the new password
 * locally, stopping at the first failed rule, and only then starts a SubmitPasswordTask. The task
 * fields also act as "already running" guards: a non-null reference blocks a second start, the
 * static setters let the holder clear it, and onDestroy cancels and drops both. The static
 * accessors hand this activity's private state to the helper classes that are constructed with it.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

import helper.EditTextHelper;

public class FindPasswordFinalActivity extends BaseActivity implements View.OnClickListener {
    private String currentAccount = null;
    private String rid;
    private String appPackageName;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * False while the first field is masked; only the toggle branch in onClick flips it, together
     * with the icon.
     */
    private boolean passwordVisible = false;
    /**
     * Non-null from the moment a submit starts until it is cleared through setSubmitTask or in
     * onDestroy; while set, further submit taps start nothing.
     */
    private SubmitPasswordTask submitTask;
    private Dialog progressDialog;
    private String taskResult;
    private String captcha;
    /**
     * Same guard for the captcha request: startCaptchaTask does nothing while this is non-null.
     */
    private ResetPasswordSignInTask captchaTask;
    /**
     * Optional prefilled password from the "pwd" extra; when it is null, onCreate leaves both
     * fields empty and posts the keyboard runnable instead.
     */
    private String password;
    private ImageView backImage;
    private ImageView logoImage;
    private EditText passwordInput;
    private EditText confirmInput;
    private Button submitButton;
    private ImageView passwordToggle;
    private ImageView confirmToggle;
    private boolean isBinding = false;
    private RelativeLayout passwordLayout;
    private RelativeLayout confirmLayout;
    private boolean confirmVisible = false;
    /**
     * Time of the last accepted click in epoch milliseconds; starting at 0 lets the first click
     * always pass the one-second gate.
     */
    private long lastClickTime = 0;

    public static EditText getPasswordInput(FindPasswordFinalActivity activity) {
        return activity.passwordInput;
    }

    public static EditText getConfirmInput(FindPasswordFinalActivity activity) {
        return activity.confirmInput;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression; passing
     * null re-arms the submit guard.
     */
    public static SubmitPasswordTask setSubmitTask(FindPasswordFinalActivity activity, SubmitPasswordTask submitTask) {
        activity.submitTask = submitTask;
        return submitTask;
    }

    /**
     * Resolves a string resource by prepending the library's fixed prefix to name, so
     * "reset_password" is looked up under its prefixed name.
     */
    public int getStringResId(String name) {
        return ResourceHelper.getResourceId(this, "string", "com_lenovo_lsf_" + name);
    }

    public static ResetPasswordSignInTask setCaptchaTask(FindPasswordFinalActivity activity, ResetPasswordSignInTask captchaTask) {
        activity.captchaTask = captchaTask;
        return captchaTask;
    }

    public static String setTaskResult(FindPasswordFinalActivity activity, String taskResult) {
        activity.taskResult = taskResult;
        return taskResult;
    }

    public static void showToast(FindPasswordFinalActivity activity, int resId) {
        ResourceHelper.showToast(activity, resId);
    }

    public static Dialog getProgressDialog(FindPasswordFinalActivity activity) {
        return activity.progressDialog;
    }

    public static boolean isBindingFlow(FindPasswordFinalActivity activity) {
        return activity.isBinding;
    }

    /**
     * Starts a captcha request only when none is held; a finished task must first be cleared with
     * setCaptchaTask(activity, null) before another can start.
     */
    public static void startCaptchaTask(FindPasswordFinalActivity activity) {
        if (activity.captchaTask == null) {
            activity.captchaTask = new ResetPasswordSignInTask(activity, null);
            activity.captchaTask.execute(new Void[0]);
        }
    }

    public static String getRid(FindPasswordFinalActivity activity) {
        return activity.rid;
    }

    public static String getAppPackageName(FindPasswordFinalActivity activity) {
        return activity.appPackageName;
    }

    public static Button getSubmitButton(FindPasswordFinalActivity activity) {
        return activity.submitButton;
    }

    public static RelativeLayout getPasswordLayout(FindPasswordFinalActivity activity) {
        return activity.passwordLayout;
    }

    public static RelativeLayout getConfirmLayout(FindPasswordFinalActivity activity) {
        return activity.confirmLayout;
    }

    public static String getTaskResult(FindPasswordFinalActivity activity) {
        return activity.taskResult;
    }

    public static String getCurrentAccount(FindPasswordFinalActivity activity) {
        return activity.currentAccount;
    }

    public static String getCaptcha(FindPasswordFinalActivity activity) {
        return activity.captcha;
    }

    @Override
    public void onClick(View view) {
        long timeInMillis = System.currentTimeMillis();
        // Ignore clicks that come within a second of the previous one
        if (Math.abs(timeInMillis - this.lastClickTime) >= 1000) {
            // Only accepted clicks move the timestamp, so taps at 0, 600 and 1100 ms give accept,
            // reject, accept, because 1100 − 0 ≥ 1000.
            this.lastClickTime = timeInMillis;
            if (view.getId() == ResourceHelper.getResourceId(this, "id", "iv_back")) {
                super.onBackPressed();
            } else if (view.getId() == ResourceHelper.getResourceId(this, "id", "bt_common_button")) {
                // Submit runs the checks below in order; the first that fails shows its message
                // and nothing is sent.
                String obj = this.passwordInput.getText().toString();
                // A mismatch between the two fields or an empty password both give the same toast;
                // the length test catches every empty string.
                if (!obj.equals(this.confirmInput.getText().toString()) || obj == "" || obj.length() == 0) {
                    ResourceHelper.showToast(this, getStringResId("erro_password"));
                } else if (!ResourceHelper.isNetworkAvailable(this)) {
                    ResourceHelper.showNetworkError(this);
                } else if (ResourceHelper.matches(this.passwordInput.getText().toString(), "(^\\s+.*)|(.*\\s+$)")) {
                    ResourceHelper.showMessage(this, "check_password_space_first_last");
                } else if (ResourceHelper.matches(this.passwordInput.getText().toString(), "^.*[^\\x00-\\xff].*$")) {
                    ResourceHelper.showMessage(this, "check_password_special");
                } else if (ResourceHelper.matches(this.passwordInput.getText().toString(), "^.*[^a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-].*$")) {
                    ResourceHelper.showMessage(this, "check_password_special");
                } else if (ResourceHelper.matches(this.passwordInput.getText().toString(), "^.*(.)\\1{2,}.*$")) {
                    ResourceHelper.showMessage(this, "check_password_repeat");
                } else if (!ResourceHelper.matches(this.passwordInput.getText().toString(), "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![a-z0-9]+$)(?![a-z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)[a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]{8,20}$")) {
                    ResourceHelper.showMessage(this, "check_password_rules");
                } else if (this.submitTask == null) {
                    this.submitTask = new SubmitPasswordTask(this, null);
                    this.submitTask.execute(new Void[0]);
                }
            } else if (view.getId() == ResourceHelper.getResourceId(this, "id", "iv_common_img")) {
                // When the text is shown, switch back to masking and restore the "visible" icon;
                // otherwise show plain text and switch to the "invisible" icon.
                if (this.passwordVisible) {
                    this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    this.passwordToggle.setBackgroundResource(ResourceHelper.getLsfResourceId(this, "drawable", "password_visible_icon_selector"));
                    this.passwordVisible = false;
                } else {
                    this.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    this.passwordToggle.setBackgroundResource(ResourceHelper.getLsfResourceId(this, "drawable", "password_invisible_icon_selector"));
                    this.passwordVisible = true;
                }
                // Keeps the caret at the end after the transformation method changes.
                EditTextHelper.moveCursorToEnd(this.passwordInput);
            } else if (view.getId() == ResourceHelper.getResourceId(this, "id", "iv_common_img_confirm")) {
                if (this.confirmVisible) {
                    this.confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    this.confirmToggle.setBackgroundResource(ResourceHelper.getLsfResourceId(this, "drawable", "password_visible_icon_selector"));
                    this.confirmVisible = false;
                } else {
                    this.confirmInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    this.confirmToggle.setBackgroundResource(ResourceHelper.getLsfResourceId(this, "drawable", "password_invisible_icon_selector"));
                    this.confirmVisible = true;
                }
                EditTextHelper.moveCursorToEnd(this.confirmInput);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceHelper.getLsfResourceId(this, "layout", "common_layout"));
        // None of these extras is checked for null here; only password decides a branch below.
        this.currentAccount = getIntent().getStringExtra("current_account");
        this.rid = getIntent().getStringExtra("rid");
        this.captcha = getIntent().getStringExtra("captcha");
        this.password = getIntent().getStringExtra("pwd");
        this.appPackageName = getIntent().getStringExtra("appPackageNameappPackageName");
        this.isBinding = getIntent().getBooleanExtra("isBinding", false);
        this.titleView = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "tv_title"));
        this.subtitleView = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "tv_subtitle"));
        this.backImage = (ImageView) findViewById(ResourceHelper.getResourceId(this, "id", "iv_back"));
        this.backImage.setOnClickListener(this);
        this.logoImage = (ImageView) findViewById(ResourceHelper.getResourceId(this, "id", "iv_lenovo_logo"));
        this.logoImage.setVisibility(View.VISIBLE);
        this.passwordToggle = (ImageView) findViewById(ResourceHelper.getResourceId(this, "id", "iv_common_img"));
        this.passwordToggle.setVisibility(View.VISIBLE);
        this.passwordToggle.setOnClickListener(this);
        this.passwordInput = (EditText) findViewById(ResourceHelper.getResourceId(this, "id", "et_common_input"));
        this.submitButton = (Button) findViewById(ResourceHelper.getResourceId(this, "id", "bt_common_button"));
        this.submitButton.setOnClickListener(this);
        this.titleView.setText(getStringResId("reset_password"));
        this.subtitleView.setText(getStringResId("findpwd_subtitle3"));
        this.subtitleView.setVisibility(View.VISIBLE);
        this.passwordInput.setHint(getStringResId("login_psw"));
        this.submitButton.setText(getStringResId("string_ok_and_login"));
        this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Caps typing at 20 characters, the same upper bound the rule pattern in onClick enforces.
        this.passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Created here but not shown here; other classes reach it through getProgressDialog.
        this.progressDialog = new ProgressDialog(this);
        this.passwordLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceId(this, "id", "rl_common_rl"));
        this.confirmInput = (EditText) findViewById(ResourceHelper.getResourceId(this, "id", "et_common_input_confirm"));
        this.confirmInput.setHint(getStringResId("sure_password"));
        this.confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.confirmInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        this.confirmToggle = (ImageView) findViewById(ResourceHelper.getResourceId(this, "id", "iv_common_img_confirm"));
        this.confirmToggle.setVisibility(View.VISIBLE);
        this.confirmToggle.setOnClickListener(this);
        // Both toggles start with the "visible" icon, matching the masked fields and the false
        // flags.
        this.passwordToggle.setBackgroundResource(ResourceHelper.getLsfResourceId(this, "drawable", "password_visible_icon_selector"));
        this.confirmToggle.setBackgroundResource(ResourceHelper.getLsfResourceId(this, "drawable", "password_visible_icon_selector"));
        this.confirmLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceId(this, "id", "rl_common_rl_confirm"));
        this.confirmLayout.setVisibility(View.VISIBLE);
        // With a prefilled password, both fields get the same text with the caret at the end, and
        // the button starts enabled and selected with white text, because the fields already
        // match.
        if (this.password != null) {
            this.passwordInput.setText(this.password);
            this.passwordInput.setSelection(this.password.length());
            this.confirmInput.setText(this.password);
            this.confirmInput.setSelection(this.password.length());
            this.submitButton.setEnabled(true);
            this.submitButton.setSelected(true);
            this.submitButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            // With no prefill, the keyboard runnable is posted to run 500 ms after creation.
            this.passwordInput.postDelayed(new ResetPasswordKeyboardRunnable(this), 500);
        }
        // Each field gets its own watcher instance of the same class.
        this.passwordInput.addTextChangedListener(new ResetPasswordTextWatcher(this));
        this.confirmInput.addTextChangedListener(new ResetPasswordTextWatcher(this));
        this.passwordLayout.setBackgroundResource(ResourceHelper.getLsfResourceId(this, "drawable", "edite_background"));
        this.confirmLayout.setBackgroundResource(ResourceHelper.getLsfResourceId(this, "drawable", "edite_background"));
        this.passwordInput.setOnFocusChangeListener(new ResetPasswordFocusListener(this));
        this.confirmInput.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
        this.passwordInput.setOnKeyListener(new ResetPasswordKeyListener(this));
        this.confirmInput.setOnKeyListener(new ResetPasswordKeyListener(this));
        // Sets up the D-pad and keyboard focus chain: back, then password, then confirmation, then
        // button, with each toggle reachable to the right of its field.
        this.backImage.setNextFocusDownId(ResourceHelper.getResourceId(this, "id", "et_common_input"));
        this.passwordInput.setNextFocusDownId(ResourceHelper.getResourceId(this, "id", "et_common_input_confirm"));
        this.passwordInput.setNextFocusRightId(ResourceHelper.getResourceId(this, "id", "iv_common_img"));
        this.passwordToggle.setNextFocusLeftId(ResourceHelper.getResourceId(this, "id", "et_common_input"));
        this.passwordToggle.setNextFocusDownId(ResourceHelper.getResourceId(this, "id", "et_common_input_confirm"));
        this.confirmInput.setNextFocusDownId(ResourceHelper.getResourceId(this, "id", "bt_common_button"));
        this.confirmInput.setNextFocusRightId(ResourceHelper.getResourceId(this, "id", "iv_common_img_confirm"));
        this.confirmToggle.setNextFocusLeftId(ResourceHelper.getResourceId(this, "id", "et_common_input_confirm"));
        this.confirmToggle.setNextFocusDownId(ResourceHelper.getResourceId(this, "id", "bt_common_button"));
        this.submitButton.setNextFocusUpId(ResourceHelper.getResourceId(this, "id", "et_common_input_confirm"));
        this.confirmInput.setNextFocusUpId(ResourceHelper.getResourceId(this, "id", "et_common_input"));
        this.passwordInput.setNextFocusUpId(ResourceHelper.getResourceId(this, "id", "iv_back"));
        this.confirmToggle.setNextFocusUpId(ResourceHelper.getResourceId(this, "id", "et_common_input"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both tasks are cancelled with interruption allowed, and their references are dropped so
        // nothing keeps pointing at them after the screen is gone.
        AsyncTask submitTask = this.submitTask;
        if (submitTask != null) {
            submitTask.cancel(true);
            this.submitTask = null;
        }
        AsyncTask captchaTask = this.captchaTask;
        if (captchaTask != null) {
            captchaTask.cancel(true);
            this.captchaTask = null;
        }
    }
}
