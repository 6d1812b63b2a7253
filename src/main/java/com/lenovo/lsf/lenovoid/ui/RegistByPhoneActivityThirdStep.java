/*
 * Runs the last step of phone registration, where the user enters a password twice and the code
 * checks it locally before starting a PasswordRegisterTask. onCreate reads the account, rid,
 * captcha, an optional preset password and the package name from the launching Intent. It then
 * wires both password fields, their show/hide toggles and the commit button to onClick, and
 * attaches focus, text and key listeners. The static accessors let other classes read the inputs
 * and Intent values and replace registerTask. onDestroy dismisses the progress dialog and cancels
 * any running task.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;
import com.lenovo.lsf.lenovoid.utility.ToastUtil;

import helper.EditTextHelper;

public class RegistByPhoneActivityThirdStep extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private Button commitButton;
    private ProgressDialog progressDialog;
    private PasswordRegisterTask registerTask;
    private EditText passwordInput;
    private EditText confirmInput;
    private TextView subtitleView;
    private TextView titleView;
    private ImageView logoView;
    private ImageView passwordToggle;
    private RelativeLayout passwordLayout;
    private RelativeLayout confirmLayout;
    /**
     * Tracks whether the password field shows plain text, so each toggle click flips it;
     * confirmVisible does the same for the confirm field.
     */
    private boolean passwordVisible;
    private boolean confirmVisible;
    private String currentAccount;
    private String rid;
    private String captcha;
    private String pwd;
    private String appPackageName;
    private ImageView confirmToggle;
    /**
     * Time of the last accepted click, in milliseconds; onClick uses it to drop rapid repeat
     * clicks.
     */
    private long lastClickTime;
    
    /**
     * Taken once, when the activity object is created, not in onCreate.
     */
    String deviceId = CountryCodeUtils.getCode();
    String region = "cn";

    public static EditText getPasswordInput(RegistByPhoneActivityThirdStep activity) {
        return activity.passwordInput;
    }

    /**
     * Returns the task it stores, so a caller can assign and use it in one expression; storing
     * null lets the next commit click start a fresh task, because onClick only starts one when
     * registerTask is null.
     */
    public static PasswordRegisterTask setRegisterTask(RegistByPhoneActivityThirdStep activity, PasswordRegisterTask task) {
        activity.registerTask = task;
        return task;
    }

    /**
     * Called once per input, so the focus-order links below are set twice to the same values. Up
     * from the commit button goes to the confirm field, up from the confirm field goes to the
     * password field, and down from back goes to the password field, for key navigation.
     */
    private void bindFocusListener(View input, final ViewGroup layout) {
        input.setOnFocusChangeListener(new PhoneRegisterPasswordFocusListener(this, input, layout));
        commitButton.setNextFocusUpId(
                ResourceHelper.getViewId(this, "id", "et_common_input_confirm"));
        confirmInput.setNextFocusUpId(
                ResourceHelper.getViewId(this, "id", "et_common_input"));
        backButton.setNextFocusDownId(
                ResourceHelper.getViewId(this, "id", "et_common_input"));
    }

    /**
     * Status 0 shows a toast from the string resource named by key, status 1 cancels the current
     * toast, and any other status does nothing.
     */
    public static void handleResult(RegistByPhoneActivityThirdStep activity,
                                    int status, String key) {
        switch (status) {
            case 0:
                ToastUtil.show(activity, ResourceHelper.getResId(activity, "string", key));
                break;
            case 1:
                ToastUtil.cancel();
                break;
        }
    }

    public static EditText getConfirmInput(RegistByPhoneActivityThirdStep activity) {
        return activity.confirmInput;
    }

    public static Button getCommitButton(RegistByPhoneActivityThirdStep activity) {
        return activity.commitButton;
    }

    public static String getCurrentAccount(RegistByPhoneActivityThirdStep activity) {
        return activity.currentAccount;
    }

    public static String getCaptcha(RegistByPhoneActivityThirdStep activity) {
        return activity.captcha;
    }

    public static String getRid(RegistByPhoneActivityThirdStep activity) {
        return activity.rid;
    }

    public static String getAppPackageName(RegistByPhoneActivityThirdStep activity) {
        return activity.appPackageName;
    }

    @Override
    public void onClick(View view) {
        // Ignore clicks within one second of the previous one
        long now = System.currentTimeMillis();
        // abs also drops clicks when the clock has moved back by under a second. lastClickTime
        // only moves on accepted clicks: with the last accepted click at 5000, a click at 5600 is
        // dropped and one at 6100 is accepted. This covers back, commit and both toggles.
        if (Math.abs(now - lastClickTime) < 1000) return;
        lastClickTime = now;

        int id = view.getId();
        if (id == ResourceHelper.getViewId(this, "id", "iv_back")) {
            super.onBackPressed();
        } else if (id == ResourceHelper.getViewId(this, "id", "bt_common_button")) {
            // The network check comes before any password check, so an offline user gets only the
            // network error.
            if (!ResourceHelper.isNetworkAvailable(this)) {
                ResourceHelper.showNetworkError(this);
                return;
            }
            String pwd = passwordInput.getText().toString();
            String confirm = confirmInput.getText().toString();
            // Rejects a mismatch with the confirm field or an empty password; the checks below
            // then run only on the password field.
            if (!pwd.equals(confirm) || pwd.equals("") || pwd.length() == 0) {
                ResourceHelper.showToast(this,
                        ResourceHelper.getResId(this, "string", "erro_password"));
            } else if (ResourceHelper.matches(passwordInput.getText().toString(), "(^\\s+.*)|(.*\\s+$)")) {
                ResourceHelper.showToastByName(this, "check_password_space_first_last");
            } else if (ResourceHelper.matches(passwordInput.getText().toString(), "^.*[^\\x00-\\xff].*$")) {
                ResourceHelper.showToastByName(this, "check_password_special");
            } else if (ResourceHelper.matches(passwordInput.getText().toString(), "^.*[^a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-].*$")) {
                ResourceHelper.showToastByName(this, "check_password_special");
            } else if (ResourceHelper.matches(passwordInput.getText().toString(), "^.*(.)\\1{2,}.*$")) {
                ResourceHelper.showToastByName(this, "check_password_repeat");
            } else if (!ResourceHelper.matches(passwordInput.getText().toString(), "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![a-z0-9]+$)(?![a-z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)[a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]{8,20}$")) {
                ResourceHelper.showToastByName(this, "check_password_rules");
            } else {
                // Allows only one registration task at a time; it stays set until setRegisterTask
                // or onDestroy clears it.
                if (registerTask == null) {
                    registerTask = new PasswordRegisterTask(this, null);
                    registerTask.execute(new String[0]);
                }
            }
        } else if (id == ResourceHelper.getViewId(this, "id", "iv_common_img")) {
            if (passwordVisible) {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordToggle.setBackgroundResource(ResourceHelper.getResId(this, "drawable", "password_visible_icon_selector"));
                passwordVisible = false;
            } else {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordToggle.setBackgroundResource(ResourceHelper.getResId(this, "drawable", "password_invisible_icon_selector"));
                passwordVisible = true;
            }
            // Puts the cursor at the end after the display mode changes, so typing continues after
            // the existing text.
            EditTextHelper.moveCursorToEnd(passwordInput);
        } else if (id == ResourceHelper.getViewId(this, "id", "iv_common_img_confirm")) {
            if (confirmVisible) {
                confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmToggle.setBackgroundResource(ResourceHelper.getResId(this, "drawable", "password_visible_icon_selector"));
                confirmVisible = false;
            } else {
                confirmInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmToggle.setBackgroundResource(ResourceHelper.getResId(this, "drawable", "password_invisible_icon_selector"));
                confirmVisible = true;
            }
            EditTextHelper.moveCursorToEnd(confirmInput);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResId(this, "layout", "common_layout"));
        // Any extra may be null; only pwd is checked for null in this method.
        currentAccount = getIntent().getStringExtra("current_account");
        rid = getIntent().getStringExtra("rid");
        captcha = getIntent().getStringExtra("captcha");
        pwd = getIntent().getStringExtra("pwd");
        appPackageName = getIntent().getStringExtra("appPackageName");

        titleView = (TextView) findViewById(ResourceHelper.getViewId(this, "id", "tv_title"));
        subtitleView = (TextView) findViewById(ResourceHelper.getViewId(this, "id", "tv_subtitle"));
        backButton = (ImageView) findViewById(ResourceHelper.getViewId(this, "id", "iv_back"));
        logoView = (ImageView) findViewById(ResourceHelper.getViewId(this, "id", "iv_lenovo_logo"));
        logoView.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        passwordInput = (EditText) findViewById(ResourceHelper.getViewId(this, "id", "et_common_input"));
        commitButton = (Button) findViewById(ResourceHelper.getViewId(this, "id", "bt_common_button"));
        commitButton.setOnClickListener(this);
        passwordToggle = (ImageView) findViewById(ResourceHelper.getViewId(this, "id", "iv_common_img"));
        passwordToggle.setVisibility(View.VISIBLE);
        passwordToggle.setOnClickListener(this);
        titleView.setText(ResourceHelper.getResId(this, "string", "setting_password"));
        subtitleView.setText(ResourceHelper.getResId(this, "string", "findpwd_subtitle3"));
        subtitleView.setVisibility(View.VISIBLE);
        passwordInput.setHint(ResourceHelper.getResId(this, "string", "login_psw"));
        commitButton.setText(ResourceHelper.getResId(this, "string", "commit_login"));

        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The 20-character cap matches the upper bound of the complexity rule in onClick.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        confirmInput = (EditText) findViewById(ResourceHelper.getViewId(this, "id", "et_common_input_confirm"));
        confirmInput.setHint(ResourceHelper.getResId(this, "string", "sure_password"));
        confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        confirmToggle = (ImageView) findViewById(ResourceHelper.getViewId(this, "id", "iv_common_img_confirm"));
        confirmToggle.setVisibility(View.VISIBLE);
        confirmToggle.setOnClickListener(this);
        passwordToggle.setBackgroundResource(ResourceHelper.getResId(this, "drawable", "password_visible_icon_selector"));
        confirmToggle.setBackgroundResource(ResourceHelper.getResId(this, "drawable", "password_visible_icon_selector"));
        passwordLayout = (RelativeLayout) findViewById(ResourceHelper.getViewId(this, "id", "rl_common_rl"));
        confirmLayout = (RelativeLayout) findViewById(ResourceHelper.getViewId(this, "id", "rl_common_rl_confirm"));
        confirmLayout.setVisibility(View.VISIBLE);
        passwordLayout.setBackgroundResource(ResourceHelper.getResId(this, "drawable", "edite_background"));
        confirmLayout.setBackgroundResource(ResourceHelper.getResId(this, "drawable", "edite_background"));
        bindFocusListener(passwordInput, passwordLayout);
        bindFocusListener(confirmInput, confirmLayout);
        // A preset password fills both fields and enables the commit button at once. Otherwise the
        // password field is focused after a 500 ms delay.
        if (pwd != null) {
            passwordInput.setText(pwd);
            passwordInput.setSelection(pwd.length());
            confirmInput.setText(pwd);
            confirmInput.setSelection(pwd.length());
            commitButton.setEnabled(true);
            commitButton.setSelected(true);
            commitButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            passwordInput.postDelayed(new DelayedFocusTask(this), 500L);
        }
        // Watchers and key listeners are added after the preset text is set, so that setText call
        // does not fire them.
        passwordInput.addTextChangedListener(new PhoneRegisterPasswordTextWatcher(this));
        confirmInput.addTextChangedListener(new PhoneRegisterPasswordTextWatcher(this));
        passwordInput.setOnKeyListener(new PhoneRegisterPasswordKeyListener(this));
        confirmInput.setOnKeyListener(new PhoneRegisterPasswordKeyListener(this));
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (registerTask != null) {
            // cancel(true) may interrupt a running task so it does not finish against a destroyed
            // activity.
            registerTask.cancel(true);
            registerTask = null;
        }
        super.onDestroy();
    }
}
