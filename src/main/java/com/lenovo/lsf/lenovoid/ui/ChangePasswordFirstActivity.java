/*
 * First step of a password change: the user types the current password, which is checked locally
 * and then handed to a VerifyOldPasswordTask. startCompleteActivity opens
 * ChangePasswordCompleteActivity under request code 3, passing the account and that password. A
 * link opens FindPasswordFirstStepActivity under request code 1, forwarding the account and the
 * lock flag from the launching intent. onActivityResult closes this screen with result 4 when
 * either child returns its matching code, so the flow unwinds together. verifyTask guards against
 * parallel checks and is cancelled in onDestroy, and the static accessors hand its fields to
 * outside code holding the instance.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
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

public class ChangePasswordFirstActivity extends BaseActivity
    implements View.OnClickListener {
    private String account;
    private TextView titleView;
    private TextView subtitleView;
    private EditText passwordInput;
    private ImageView backButton;
    private Button submitButton;
    private ImageView visibilityIcon;
    private RelativeLayout layout;
    private boolean passwordVisible;
    private String password;
    /**
     * Read from the disable_account_change extra and only forwarded to the find-password screen.
     */
    private boolean accountLocked;
    /**
     * Package-private, so code in this package can reset it directly; while it is non-null, a
     * submit tap starts no new task.
     */
    VerifyOldPasswordTask verifyTask;

    public ChangePasswordFirstActivity() {
        passwordVisible = false;
        accountLocked = false;
        verifyTask = null;
    }

    public static RelativeLayout getLayout(ChangePasswordFirstActivity changepasswordfirstactivity) {
        return changepasswordfirstactivity.layout;
    }

    public static String getAccount(ChangePasswordFirstActivity changepasswordfirstactivity) {
        return changepasswordfirstactivity.account;
    }

    public static String getPassword(ChangePasswordFirstActivity changepasswordfirstactivity) {
        return changepasswordfirstactivity.password;
    }

    public static Button getSubmitButton(ChangePasswordFirstActivity changepasswordfirstactivity) {
        return changepasswordfirstactivity.submitButton;
    }

    public static EditText getPasswordInput(ChangePasswordFirstActivity first) {
        return first.passwordInput;
    }

    /**
     * Stores the password and returns it, so outside code can overwrite what startCompleteActivity
     * passes on.
     */
    public static String setPassword(ChangePasswordFirstActivity changepasswordfirstactivity,
        String s) {
        changepasswordfirstactivity.password = s;

        return s;
    }

    /**
     * Public so outside code can advance the flow. It sends the password last captured by onClick
     * or setPassword as changePwdPassword, which the next screen refuses to accept as the new
     * password.
     */
    public void startCompleteActivity() {
        Intent intent = new Intent(this, ChangePasswordCompleteActivity.class);
        intent.putExtra("changePwdAccount", account);
        intent.putExtra("changePwdPassword", password);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);

        // Result 4 from the complete screen (request 3) and result 8 from find-password (request
        // 1) both pass result 4 to this screen's caller and finish it; any other pair leaves it
        // open.
        if ((i == 3) && (j == 4)) {
            setResult(4);
            finish();
        } else if ((i == 1) && (j == 8)) {
            setResult(4);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();

        if (i == ResourceHelper.lookupResourceId(this, "id", "bt_common_button")) {
            // Stored before any check, so the field holds the latest typed text even when
            // validation fails.
            password = passwordInput.getText().toString();

            if (!ResourceHelper.isNetworkAvailable(this)) {
                ResourceHelper.showNetworkError(ChangePasswordFirstActivity.this);
            } else if (TextUtils.isEmpty(password)) {
                ResourceHelper.showToast(this,
                    ResourceHelper.lookupResourceId(this, "string", "com_lenovo_lsf_string_password_is_empty"));
            } else if (!ResourceHelper.isPasswordPatternValid(password)) {
                ResourceHelper.showToast(this,
                    ResourceHelper.lookupResourceId(this, "string", "com_lenovo_lsf_string_password_pattern_is_wrong"));
            } else if (verifyTask == null) {
                verifyTask = new VerifyOldPasswordTask(this, null);

                verifyTask.execute(new Void[0]);
            }
        } else if (i == ResourceHelper.lookupResourceId(this, "id", "iv_common_img")) {
            if (!passwordVisible) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            }

            // Same toggle as on the complete screen: the flag flips after the transformation
            // changes, and the icon follows the new value.
            passwordVisible = !passwordVisible;

            if (passwordVisible) {
                visibilityIcon.setBackgroundResource(ResourceHelper.lookupResourceId(
                        this, "drawable", "com_lenovo_lsf_password_invisible_icon_selector"));
            } else {
                visibilityIcon.setBackgroundResource(ResourceHelper.lookupResourceId(
                        this, "drawable", "com_lenovo_lsf_password_visible_icon_selector"));
            }

            // Keeps the cursor at the end of the text after the transformation change.
            passwordInput.setSelection(passwordInput.length());
        } else if (i == ResourceHelper.lookupResourceId(this, "id", "tv_change_pwd_findPW")) {
            // Request code 1 pairs with the result-8 branch in onActivityResult.
            Intent intent = new Intent(this, FindPasswordFirstStepActivity.class);
            intent.putExtra("current_account", account);
            intent.putExtra("disable_account_change", accountLocked);

            startActivityForResult(intent, 1);
        } else if (i == ResourceHelper.lookupResourceId(this, "id", "iv_back")) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceHelper.getResourceId(this, "layout", "common_layout"));

        // Defaults to false when the extra is absent.
        accountLocked = getIntent().getBooleanExtra("disable_account_change", false);

        account = getIntent().getStringExtra("current_account");

        titleView = (TextView) findViewById(ResourceHelper.lookupResourceId(this, "id", "tv_title"));

        subtitleView = (TextView) findViewById(ResourceHelper.lookupResourceId(this, "id", "tv_subtitle"));

        backButton = (ImageView) findViewById(ResourceHelper.lookupResourceId(this, "id", "iv_back"));
        backButton.setOnClickListener(this);

        layout = (RelativeLayout) findViewById(ResourceHelper.lookupResourceId(this, "id", "rl_common_rl"));

        passwordInput = (EditText) findViewById(ResourceHelper.lookupResourceId(this, "id", "et_common_input"));

        submitButton = (Button) findViewById(ResourceHelper.lookupResourceId(this, "id", "bt_common_button"));
        submitButton.setOnClickListener(this);

        visibilityIcon = (ImageView) findViewById(ResourceHelper.lookupResourceId(this, "id", "iv_common_img"));
        visibilityIcon.setVisibility(View.VISIBLE);
        visibilityIcon.setOnClickListener(this);

        visibilityIcon.setBackgroundResource(ResourceHelper.lookupResourceId(
                this, "drawable", "com_lenovo_lsf_password_visible_icon_selector"));

        titleView.setText(ResourceHelper.getResourceId(this, "string", "modify_password_title"));

        subtitleView.setText(ResourceHelper.getResourceId(this, "string", "modify_password_subtitle"));

        submitButton.setText(ResourceHelper.getResourceId(this, "string", "modify_verify_rightnow"));

        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Limits input to 20 characters.
        passwordInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(20)
            });
        passwordInput.addTextChangedListener(new VerifyPasswordTextWatcher(this));
        // Queues a DelayedFocusRunnable on the input to run 500 ms later.
        passwordInput.postDelayed(new DelayedFocusRunnable(this), 500L);
        passwordInput.setOnKeyListener(new VerifyKeyListener(this));
        passwordInput.setOnFocusChangeListener(new VerifyFocusListener(this));
        backButton.setNextFocusDownId(ResourceHelper.lookupResourceId(this, "id", "et_common_input"));
        passwordInput.setNextFocusDownId(ResourceHelper.lookupResourceId(this, "id", "bt_common_button"));
        // Unlike the complete screen, moving right from the input reaches the eye icon and moving
        // left comes back.
        passwordInput.setNextFocusRightId(ResourceHelper.lookupResourceId(this, "id", "iv_common_img"));
        visibilityIcon.setNextFocusLeftId(ResourceHelper.lookupResourceId(this, "id", "et_common_input"));
        submitButton.setNextFocusUpId(ResourceHelper.lookupResourceId(this, "id", "et_common_input"));
        passwordInput.setNextFocusUpId(ResourceHelper.lookupResourceId(this, "id", "iv_back"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a running check with interruption allowed and clears the reference.
        if (verifyTask != null) {
            verifyTask.cancel(true);
            verifyTask = null;
        }
    }
}
