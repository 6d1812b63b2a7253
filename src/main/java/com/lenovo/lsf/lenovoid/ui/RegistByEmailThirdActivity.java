/*
 * Collects and confirms the password for an email registration, checks it against a chain of
 * pattern rules, and starts an EmailRegisterTask when every rule passes. onCreate reads account,
 * captcha, rid, appPackageName and an optional pwd from the launching intent and wires the fields
 * to this activity as their click listener. Static accessors that take the activity as a parameter
 * expose its fields, and setRegisterTask replaces the pending task from outside. A request-1000
 * result carrying st and ttl is passed back to the caller before finishing. A CloseSdkReceiver is
 * registered in onResume and released in onDestroy, where any pending task is also cancelled.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.receiver.CloseSdkReceiver;
import com.lenovo.lsf.lenovoid.utility.ToastUtil;

import helper.EditTextHelper;

public class RegistByEmailThirdActivity extends BaseActivity implements android.view.View.OnClickListener {

    private EditText passwordField;
    private EditText confirmPasswordField;
    private Button showPasswordButton;
    private Button showConfirmPasswordButton;
    private Button nextButton;
    private ImageButton titleBackButton;
    private RelativeLayout passwordLayout;
    private RelativeLayout confirmPasswordLayout;
    /**
     * These five values come from intent extras in onCreate; pwd is null when the caller gives no
     * password to prefill.
     */
    private String account;
    private String captcha;
    private String rid;
    private String appPackageName;
    private String pwd;
    /**
     * Both flags start false, matching the hidden input and the visible icon set in onCreate.
     */
    private boolean passwordVisible;
    private boolean confirmPasswordVisible;
    private CloseSdkReceiver closeSdkReceiver;
    /**
     * Time of the last accepted click, used by onClick to drop clicks less than 500 ms apart.
     */
    private long lastClickTime;
    /**
     * Non-null while a registration is pending; onClick starts a new task only when this is null.
     */
    private EmailRegisterTask registerTask;

    public static EditText getPasswordField(RegistByEmailThirdActivity activity) {
        return activity.passwordField;
    }

    /**
     * Returns the task it stores. Storing null lets a later Next click start a fresh task.
     */
    public static EmailRegisterTask setRegisterTask(RegistByEmailThirdActivity activity, EmailRegisterTask task) {
        activity.registerTask = task;
        return task;
    }

    // state 0 shows the given string resource as a toast, state 1 cancels it
    public static void handleMessage(RegistByEmailThirdActivity activity, int state, String message) {
        // Any state other than 0 or 1 is ignored. message is read only in state 0, as the name of
        // a string resource looked up at runtime.
        if (state != 0) {
            if (state == 1) {
                ToastUtil.cancelToast();
            }
        } else {
            ToastUtil.showToast(activity, ResourceHelper.getResourceId(activity, "string", message));
        }
    }

    public static EditText getConfirmPasswordField(RegistByEmailThirdActivity activity) {
        return activity.confirmPasswordField;
    }

    public static Button getNextButton(RegistByEmailThirdActivity activity) {
        return activity.nextButton;
    }

    public static String getAccount(RegistByEmailThirdActivity activity) {
        return activity.account;
    }

    public static String getCaptcha(RegistByEmailThirdActivity activity) {
        return activity.captcha;
    }

    public static String getRid(RegistByEmailThirdActivity activity) {
        return activity.rid;
    }

    public static String getAppPackageName(RegistByEmailThirdActivity activity) {
        return activity.appPackageName;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes only for RESULT_OK on request 1000 with non-null data; any other
        // result leaves it open. Missing st or ttl extras are passed on as null.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                if (data != null) {
                    String st = data.getStringExtra("st");
                    String ttl = data.getStringExtra("ttl");
                    Intent intent = new Intent();
                    intent.putExtra("ret", true);
                    intent.putExtra("st", st);
                    intent.putExtra("ttl", ttl);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        final long now = System.currentTimeMillis();
        // Only accepted clicks update lastClickTime. With an accepted click at 1000 ms, one at
        // 1300 is dropped and one at 1600 is accepted. Math.abs also drops clicks when the clock
        // has stepped back by under 500 ms.
        if (Math.abs(now - lastClickTime) < 500) {
            return;
        }
        lastClickTime = now;

        if (isFinishing())
            return;
        int id = view.getId();
        // View ids are resolved by name through ResourceHelper at runtime, so these names must
        // match the layout.
        if (id == ResourceHelper.getIdResourceId(this, "id", "base_title_imb")) {
            onBackPressed();
            return;
        }
        final String registerBtnNext = "bt_login_next_or_login";
        final String bShowPW = "b_showPW";
        final String bShowPW_again = "b_showPW_again";
        if (id == ResourceHelper.getIdResourceId(this, "id", registerBtnNext)) {
            String pwd = passwordField.getText().toString();
            String confirmPwd = confirmPasswordField.getText().toString();
            // Mismatched or empty passwords are rejected first, before the network check and the
            // content rules.
            if (!pwd.equals(confirmPwd) || pwd == "" || pwd.length() == 0) {
                ResourceHelper.showToast(this, ResourceHelper.getResourceId(this, "string", "erro_password"));
                return;
            }
            if (!ResourceHelper.isNetworkAvailable(this)) {
                ResourceHelper.showNetworkError(this);
                return;
            }
            // Rejects leading or trailing whitespace, such as " Abcd1234".
            if (ResourceHelper.matches(passwordField.getText().toString(), "(^\\s+.*)|(.*\\s+$)")) {
                ResourceHelper.showMessage(this, "check_password_space_first_last");
                return;
            }
            // Rejects any character above 0xFF, such as CJK text.
            if (ResourceHelper.matches(passwordField.getText().toString(), "^.*[^\\x00-\\xff].*$")) {
                ResourceHelper.showMessage(this, "check_password_special");
                return;
            }
            // Rejects any character outside letters, digits, whitespace and the listed
            // punctuation.
            if (ResourceHelper.matches(passwordField.getText().toString(),
                    "^.*[^a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-].*$")) {
                ResourceHelper.showMessage(this, "check_password_special");
                return;
            }
            // The backreference needs two more copies of a character, so three in a row fail:
            // "Xaaa1234" is rejected, "Xaa12345" passes this rule.
            if (ResourceHelper.matches(passwordField.getText().toString(), "^.*(.)\\1{2,}.*$")) {
                ResourceHelper.showMessage(this, "check_password_repeat");
                return;
            }
            // Needs 8 to 20 allowed characters. The lookaheads reject strings made only of
            // letters, uppercase and digits, uppercase and symbols, lowercase and digits,
            // lowercase and symbols, or digits and symbols. So "abcd1234" fails, while "Abcd1234"
            // and "abc!1234" pass.
            if (!ResourceHelper.matches(passwordField.getText().toString(),
                    "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![a-z0-9]+$)(?![a-z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)[a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]{8,20}$")) {
                ResourceHelper.showMessage(this, "check_password_rules");
                return;
            }
            // The null check keeps repeated Next clicks from starting a second registration while
            // one is pending.
            if (registerTask == null) {
                registerTask = new EmailRegisterTask(this, null);
                registerTask.execute();
            }
        } else if (id == ResourceHelper.getIdResourceId(this, "id", bShowPW)) {
            // Each click flips the flag. Hiding uses the text class with the password variation,
            // and showing sets the visible-password variation. The icon is swapped to match the
            // new state.
            if (passwordVisible) {
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                TextView field = passwordField;
                // Sets the field's current typeface again right after its input type changes.
                field.setTypeface(field.getTypeface());
                showPasswordButton.setBackgroundResource(ResourceHelper.getResourceId(this,
                        "drawable", "password_visible_icon_selector"));
                passwordVisible = false;
            } else {
                passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                TextView field = passwordField;
                field.setTypeface(field.getTypeface());
                showPasswordButton.setBackgroundResource(ResourceHelper.getResourceId(this,
                        "drawable", "password_invisible_icon_selector"));
                passwordVisible = true;
            }
            // Puts the caret after the last character once the input type has changed.
            EditTextHelper.moveCursorToEnd(passwordField);
        } else if (id == ResourceHelper.getIdResourceId(this, "id", bShowPW_again)) {
            // Same toggle for the confirm field, using its own flag and button.
            if (confirmPasswordVisible) {
                confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                TextView field = confirmPasswordField;
                field.setTypeface(field.getTypeface());
                showConfirmPasswordButton.setBackgroundResource(ResourceHelper.getResourceId(this,
                        "drawable", "password_visible_icon_selector"));
                confirmPasswordVisible = false;
            } else {
                confirmPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                TextView field = confirmPasswordField;
                field.setTypeface(field.getTypeface());
                showConfirmPasswordButton.setBackgroundResource(ResourceHelper.getResourceId(this,
                        "drawable", "password_invisible_icon_selector"));
                confirmPasswordVisible = true;
            }
            EditTextHelper.moveCursorToEnd(confirmPasswordField);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by resource name, not by generated constants.
        setContentView(ResourceHelper.getResourceId(this, "layout", "activity_setting_password_layout"));
        account = getIntent().getStringExtra("account");
        captcha = getIntent().getStringExtra("captcha");
        rid = getIntent().getStringExtra("rid");
        appPackageName = getIntent().getStringExtra("appPackageName");
        pwd = getIntent().getStringExtra("pwd");
        titleBackButton = (ImageButton)findViewById(ResourceHelper.getIdResourceId(this, "id", "base_title_imb"));
        titleBackButton.setOnClickListener(this);
        passwordField = (EditText)findViewById(ResourceHelper.getIdResourceId(this, "id", "et_password"));
        confirmPasswordField = (EditText)findViewById(ResourceHelper.getIdResourceId(this, "id",
                "et_password_agian"));
        showPasswordButton = (Button)findViewById(ResourceHelper.getIdResourceId(this, "id", "b_showPW"));
        showConfirmPasswordButton = (Button)findViewById(ResourceHelper
                .getIdResourceId(this, "id", "b_showPW_again"));
        showPasswordButton.setOnClickListener(this);
        showConfirmPasswordButton.setOnClickListener(this);
        // Both toggles start on the visible icon because both fields start hidden.
        showPasswordButton.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable",
                "password_visible_icon_selector"));
        showConfirmPasswordButton.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable",
                "password_visible_icon_selector"));
        passwordLayout = (RelativeLayout)findViewById(ResourceHelper.getIdResourceId(this, "id", "re_password"));
        confirmPasswordLayout = (RelativeLayout)findViewById(ResourceHelper.getIdResourceId(this, "id",
                "re_password_agian"));
        nextButton = (Button)findViewById(ResourceHelper.getIdResourceId(this, "id",
                "bt_login_next_or_login"));
        nextButton.setOnClickListener(this);
        // Each field gets its own focus listener, paired with the layout that wraps it.
        passwordField.setOnFocusChangeListener(new PasswordFocusListener(this, passwordField, passwordLayout));
        confirmPasswordField.setOnFocusChangeListener(new PasswordFocusListener(this, confirmPasswordField,
                confirmPasswordLayout));
        passwordLayout.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable", "edite_background"));
        confirmPasswordLayout.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable", "edite_background"));
        passwordField.setOnKeyListener(new PasswordKeyListener(this));
        confirmPasswordField.setOnKeyListener(new PasswordKeyListener(this));
        // With a prefilled password, both fields get it with the caret at the end, and Next is
        // enabled and selected with white text right away. Otherwise the keyboard task runs on the
        // password field after 500 ms.
        if (pwd != null) {
            passwordField.setText(pwd);
            passwordField.setSelection(pwd.length());
            confirmPasswordField.setText(pwd);
            confirmPasswordField.setSelection(pwd.length());
            nextButton.setEnabled(true);
            nextButton.setSelected(true);
            nextButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            passwordField.postDelayed(new ShowKeyboardTask(this), 500);
        }
        // The watchers are added after the prefill, so the setText calls above do not notify them.
        passwordField.addTextChangedListener(new EmailRegisterPasswordTextWatcher(this));
        confirmPasswordField.addTextChangedListener(new EmailRegisterPasswordTextWatcher(this));
        // Pressing down from the back button moves focus to the password field.
        titleBackButton.setNextFocusDownId(ResourceHelper.getIdResourceId(this, "id", "et_password"));
    }

    @Override
    public void onDestroy() {
        // Cancels a pending registration, interrupting it if it is running, so it cannot finish
        // against a destroyed screen.
        if (registerTask != null) {
            registerTask.cancel(true);
            registerTask = null;
        }
        // The receiver is null if onResume never ran, so unregistering is skipped in that case.
        if (closeSdkReceiver != null) {
            unregisterReceiver(closeSdkReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check registers one receiver per instance even though onResume runs on every
        // return to the screen. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (closeSdkReceiver == null) {
            closeSdkReceiver = new CloseSdkReceiver(this);
            IntentFilter closeSdkFilter = new IntentFilter();
            closeSdkFilter.addAction("CLOSE_SDK_ALL_ACTIVITIES");
            registerReceiver(closeSdkReceiver, closeSdkFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }
}
