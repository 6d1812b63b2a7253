/*
 * Lets the user choose a new password for an account whose old password was already checked,
 * reading the account and the old password from the launching intent. onCreate binds the shared
 * common layout, routes clicks to this activity and sets up a masked input. onClick then toggles
 * masking, closes the screen, or runs the typed password through a fixed chain of checks and
 * starts one ChangePasswordSubmitTask. The submitTask field is both the guard against parallel
 * submits and the handle onDestroy cancels. The static accessors give outside code that holds this
 * instance its fields, and the only outside way to replace the task.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

public class ChangePasswordCompleteActivity extends BaseActivity
    implements View.OnClickListener {
    private String account;
    /**
     * Old password, passed in as changePwdPassword; onClick rejects a new password equal to it.
     */
    private String password;
    private TextView titleView;
    private TextView subtitleView;
    private EditText passwordInput;
    private ImageView backButton;
    private Button submitButton;
    private ImageView visibilityIcon;
    private RelativeLayout layout;
    /**
     * False while the input is masked; each tap on the eye icon flips it together with the
     * transformation and the icon drawable.
     */
    private boolean passwordVisible;
    /**
     * Non-null while a submit is in flight. onClick starts a task only when this is null, so it
     * must be cleared through setSubmitTask or onDestroy before another submit can run.
     */
    private ChangePasswordSubmitTask submitTask;

    public static Button getSubmitButton(ChangePasswordCompleteActivity changepasswordcompleteactivity) {
        return changepasswordcompleteactivity.submitButton;
    }

    /**
     * Replaces the task field from outside and returns the value stored; passing null lets the
     * next submit tap start a fresh task.
     */
    public static ChangePasswordSubmitTask setSubmitTask(
            ChangePasswordCompleteActivity changepasswordcompleteactivity,
            ChangePasswordSubmitTask changepasswordsubmittask) {
        changepasswordcompleteactivity.submitTask = changepasswordsubmittask;
        return changepasswordsubmittask;
    }

    public static EditText getPasswordInput(ChangePasswordCompleteActivity changepasswordcompleteactivity) {
        return changepasswordcompleteactivity.passwordInput;
    }

    public static RelativeLayout getLayout(ChangePasswordCompleteActivity changepasswordcompleteactivity) {
        return changepasswordcompleteactivity.layout;
    }

    public static String getPassword(ChangePasswordCompleteActivity changepasswordcompleteactivity) {
        return changepasswordcompleteactivity.password;
    }

    public static String getAccount(ChangePasswordCompleteActivity changepasswordcompleteactivity) {
        return changepasswordcompleteactivity.account;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        String s;

        // Submit branch: the checks run in order and return at the first failure, so only one
        // message is shown per tap.
        if (i == ResourceHelper.lookupResourceId(this, "id", "bt_common_button")) {
            s = passwordInput.getText().toString();

            if (!ResourceHelper.isNetworkAvailable(this)) {
                ResourceHelper.showNetworkError(this);
            } else if (TextUtils.isEmpty(s)) {
                ResourceHelper.showToast(this,
                    ResourceHelper.lookupResourceId(this, "string", "com_lenovo_lsf_string_password_is_empty"));
            } else if (s.equals(password)) {
                ResourceHelper.showToast(this,
                    ResourceHelper.lookupResourceId(this, "string", "com_lenovo_lsf_string_same_password"));
            } else {
                if (!ResourceHelper.isNetworkAvailable(this)) {
                    ResourceHelper.showNetworkError(this);
                    return;
                }    

                // Rejects leading or trailing whitespace, e.g. " abc123XY" or "abc123XY ".
                if (ResourceHelper.matchesRegex(s, "(^\\s+.*)|(.*\\s+$)")) {
                    ResourceHelper.showPasswordRuleError(this,
                        "check_password_space_first_last");

                    return;
                }

                // The first pattern catches any character above 0xFF. The second catches anything
                // outside letters, digits, whitespace and the listed punctuation, e.g. 'é' (0xE9)
                // passes the first but fails the second.
                if (ResourceHelper.matchesRegex(s, "^.*[^\\x00-\\xff].*$")
                        || ResourceHelper.matchesRegex(s,
                                "^.*[^a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"\';:_-].*$")) {
                    ResourceHelper.showPasswordRuleError(this,
                        "check_password_special");

                    return;
                }

                // Rejects any character repeated three or more times in a row: "abc111XY" fails,
                // "abc11XY1" passes.
                if (ResourceHelper.matchesRegex(s, "^.*(.)\\1{2,}.*$")) {
                    ResourceHelper.showPasswordRuleError(this,
                        "check_password_repeat");

                    return;
                }

                // Needs 8 to 20 allowed characters and rejects strings drawn from only two classes
                // among uppercase, lowercase, digits and symbols, with whitespace counted as a
                // symbol. So at least three classes are needed: "abcd1234" fails, while "Abcd1234"
                // and "abcd12!?" pass.
                if (!ResourceHelper.matchesRegex(s,
                            "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"\';:_-]+$)(?![a-z0-9]+$)(?![a-z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"\';:_-]+$)(?![0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"\';:_-]+$)[a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"\';:_-]{8,20}$")) {
                    ResourceHelper.showPasswordRuleError(this,
                        "check_password_rules");

                    return;
                }

                // Guard against parallel submits: while a task is held, further taps do nothing.
                if (submitTask == null) {
                    submitTask = new ChangePasswordSubmitTask(this, null);

                    submitTask.execute(new Void[0]);
                }
            }
        } else if (i == ResourceHelper.lookupResourceId(this, "id", "iv_common_img")) {
            // Unmasking switches to HideReturnsTransformationMethod, which shows the text as
            // typed; masking restores the dot transformation.
            if (!passwordVisible) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            }

            passwordVisible = !passwordVisible;

            // The icon follows the new state: the invisible selector while text is shown, the
            // visible one while masked, matching the drawable set in onCreate.
            if (passwordVisible) {
                visibilityIcon.setBackgroundResource(ResourceHelper.lookupResourceId(
                        this, "drawable", "com_lenovo_lsf_password_invisible_icon_selector"));
            } else {
                visibilityIcon.setBackgroundResource(ResourceHelper.lookupResourceId(
                        this, "drawable", "com_lenovo_lsf_password_visible_icon_selector"));
            }

            // Changing the transformation can move the cursor, so it is put back at the end of the
            // text.
            passwordInput.setSelection(passwordInput.length());
        } else if (i == ResourceHelper.lookupResourceId(this, "id", "iv_back")) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(ResourceHelper.getResourceId(this, "layout",
                "common_layout"));

        // Extras written by ChangePasswordFirstActivity.startCompleteActivity; either is null if a
        // caller leaves it out.
        account = getIntent().getStringExtra("changePwdAccount");
        password = getIntent().getStringExtra("changePwdPassword");

        titleView = (TextView) findViewById(ResourceHelper.lookupResourceId(
                    this, "id", "tv_title"));

        subtitleView = (TextView) findViewById(ResourceHelper.lookupResourceId(
                    this, "id", "tv_subtitle"));

        backButton = (ImageView) findViewById(ResourceHelper.lookupResourceId(
                    this, "id", "iv_back"));
        backButton.setOnClickListener(this);

        layout = (RelativeLayout) findViewById(ResourceHelper.lookupResourceId(
                    this, "id", "rl_common_rl"));

        passwordInput = (EditText) findViewById(ResourceHelper.lookupResourceId(
                    this, "id", "et_common_input"));

        submitButton = (Button) findViewById(ResourceHelper.lookupResourceId(
                    this, "id", "bt_common_button"));
        submitButton.setOnClickListener(this);

        visibilityIcon = (ImageView) findViewById(ResourceHelper.lookupResourceId(
                    this, "id", "iv_common_img"));
        visibilityIcon.setVisibility(View.VISIBLE);
        visibilityIcon.setOnClickListener(this);
        // The input starts masked, so the icon starts with the visible selector and
        // passwordVisible is false.
        visibilityIcon.setBackgroundResource(ResourceHelper.lookupResourceId(
                this, "drawable", "com_lenovo_lsf_password_visible_icon_selector"));

        titleView.setText(ResourceHelper.getResourceId(this, "string",
                "modify_password_title"));
        subtitleView.setText(ResourceHelper.getResourceId(this, "string",
                "string_setting_new_password_is"));
        submitButton.setText(ResourceHelper.getResourceId(this, "string",
                "change_string_changepassword"));
        passwordInput.setTransformationMethod(PasswordTransformationMethod
            .getInstance());

        // Caps typing at 20 characters, the same upper bound the rules pattern in onClick
        // enforces.
        passwordInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(20)
            });
        passwordInput.addTextChangedListener(new NewPasswordTextWatcher(this));
        // Queues a FocusInputRunnable on the input to run 500 ms later, after onCreate has
        // returned.
        passwordInput.postDelayed(new FocusInputRunnable(this), 500L);
        passwordInput.setOnKeyListener(new NewPasswordKeyListener(this));
        passwordInput.setOnFocusChangeListener(new NewPasswordFocusListener(this));
        // Explicit D-pad order: going down moves from the back icon to the input to the submit
        // button, and going up reverses it.
        backButton.setNextFocusDownId(ResourceHelper.lookupResourceId(this, "id",
                "et_common_input"));
        passwordInput.setNextFocusDownId(ResourceHelper.lookupResourceId(this,
                "id", "bt_common_button"));
        submitButton.setNextFocusUpId(ResourceHelper.lookupResourceId(this, "id",
                "et_common_input"));
        passwordInput.setNextFocusUpId(ResourceHelper.lookupResourceId(this,
                "id", "iv_back"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels an in-flight submit with interruption allowed and drops the reference so the
        // task is not held past this activity.
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
    }
}
