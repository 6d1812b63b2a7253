/*
 * Final step of changing the account's email or phone. The screen collects the current password,
 * with a toggle that shows or masks it, and on submit starts a ModifyAccountTask. onCreate reads
 * the new account name, the current account and the verification code from the launching intent.
 * Those values, the password captured on submit and the progress dialog are read by helper classes
 * through the static accessors. The title is the mail or phone variant, depending on whether the
 * current account contains "@". onDestroy cancels any task still held.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;

import helper.EditTextHelper;

public class UpdateAccountNameActivityStepForth extends BaseActivity implements View.OnClickListener {
    private TextView titlte;
    private TextView description;
    private ImageView ivBack;
    private EditText etCommonInput;
    private Button btCommonButton;
    private ImageView ivVisibility;
    private String tag = "UpdateAccountNameActivityStepForth";
    private String newAccountName;
    private String accountName;
    private ProgressDialog mProgressDialog;
    private String currentAccount;
    private String pendingAccount;
    private boolean visibility = false;
    private String verifyCode;
    private String password;
    /**
     * Submit creates and runs a task only while this is null, so repeated submits do not start a
     * second one. onDestroy cancels it and sets it back to null, and setModifyAccountTask lets
     * helper classes replace or clear it.
     */
    private ModifyAccountTask modifyAccontTask;
    /**
     * Wall-clock time in milliseconds of the last click onClick accepted. It starts at 0, so the
     * first click passes the one-second check.
     */
    private long lastClickTime;

    // Accessors for the task, watcher and runnable classes of this screen
    public static Button getSubmitButton(UpdateAccountNameActivityStepForth forth) {
        return forth.btCommonButton;
    }

    public static EditText getInputEditText(UpdateAccountNameActivityStepForth forth) {
        return forth.etCommonInput;
    }

    /**
     * Both setters return the value they store, so a caller can assign and use it in one
     * expression.
     */
    public static String setPendingAccount(UpdateAccountNameActivityStepForth forth, String pendingAccount) {
        forth.pendingAccount = pendingAccount;
        return pendingAccount;
    }

    public static String setAccountName(UpdateAccountNameActivityStepForth forth, String accountName) {
        forth.accountName = accountName;
        return accountName;
    }

    public static ModifyAccountTask setModifyAccountTask(UpdateAccountNameActivityStepForth forth,
                                                         ModifyAccountTask task) {
        forth.modifyAccontTask = task;
        return task;
    }

    public static String getTag(UpdateAccountNameActivityStepForth forth) {
        return forth.tag;
    }

    public static String getPendingAccount(UpdateAccountNameActivityStepForth forth) {
        return forth.pendingAccount;
    }

    public static String getAccountName(UpdateAccountNameActivityStepForth forth) {
        return forth.accountName;
    }

    public static String getCurrentAccount(UpdateAccountNameActivityStepForth forth) {
        return forth.currentAccount;
    }

    public static String getPassword(UpdateAccountNameActivityStepForth forth) {
        return forth.password;
    }

    public static String getNewAccountName(UpdateAccountNameActivityStepForth forth) {
        return forth.newAccountName;
    }

    public static String getVerifyCode(UpdateAccountNameActivityStepForth forth) {
        return forth.verifyCode;
    }

    public static ProgressDialog getProgressDialog(UpdateAccountNameActivityStepForth forth) {
        return forth.mProgressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceId(this, "layout", "common_layout"));
        // currentAccount must be present in the intent, because the title choice below calls
        // contains on it. verifyCode and newAccountName are only held here for the accessors.
        newAccountName = getIntent().getStringExtra("newAccountname");
        currentAccount = getIntent().getStringExtra("current_account");
        verifyCode = getIntent().getStringExtra("verifyCode");
        titlte = (TextView) findViewById(ResourceHelper.lookupResourceId(this, "id", "tv_title"));
        description = (TextView) findViewById(ResourceHelper.lookupResourceId(this, "id", "tv_subtitle"));
        ivBack = (ImageView) findViewById(ResourceHelper.lookupResourceId(this, "id", "iv_back"));
        ivBack.setOnClickListener(this);
        etCommonInput = (EditText) findViewById(ResourceHelper.lookupResourceId(this, "id", "et_common_input"));
        btCommonButton = (Button) findViewById(ResourceHelper.lookupResourceId(this, "id", "bt_common_button"));
        btCommonButton.setOnClickListener(this);
        ivVisibility = (ImageView) findViewById(ResourceHelper.lookupResourceId(this, "id", "iv_common_img"));

        ivVisibility.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable",
                "password_visible_icon_selector"));
        ivVisibility.setVisibility(View.VISIBLE);
        ivVisibility.setOnClickListener(this);

        InputMethodManager inm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        inm.showSoftInput(etCommonInput, 0);

        description.setText(ResourceHelper.getResourceId(this, "string",
                "string_change_account_last_step_function_description"));
        etCommonInput.setHint(ResourceHelper.getResourceId(this, "string",
                "string_change_account_last_step_please_input_password"));
        btCommonButton.setText(ResourceHelper.getResourceId(this, "string", "string_set_safemail_ok"));

        // The field starts masked, which matches visibility being false and the visible-icon
        // drawable set above.
        etCommonInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Caps the password at 20 characters, so longer typed or pasted text is cut at the filter.
        InputFilter[] filers = new InputFilter[1];
        filers[0] = new InputFilter.LengthFilter(20);
        etCommonInput.setFilters(filers);


        // Any "@" in the current account selects the mail title; every other value, such as a
        // phone number, gets the phone title.
        if (currentAccount.contains("@")) {
            titlte.setText(ResourceHelper.getResourceId(this, "string", "modify_mail_title"));
        } else {
            titlte.setText(ResourceHelper.getResourceId(this, "string", "modify_phone_title"));
        }

        etCommonInput.addTextChangedListener(new AccountNamePasswordTextWatcher(this));
        // The runnable is posted on the input view, so it runs on the UI thread about 500 ms
        // later, after the immediate showSoftInput request above.
        etCommonInput.postDelayed(new ShowKeyboardRunnable(this), 500L);

    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Debounce for every clickable view, including back. With lastClickTime 10000, a click at
        // 10600 gives 600 < 1000 and is dropped, while a click at 11200 is accepted. Math.abs also
        // drops a click if the clock went back by less than a second.
        if (Math.abs(now - lastClickTime) < 1000) return;
        lastClickTime = now;
        if (isFinishing()) return;

        int id = v.getId();
        if (id == ResourceHelper.lookupResourceId(this, "id", "bt_common_button")) {
            // The password is kept untrimmed in the field the task reads through getPassword. The
            // checks then run in order: network first, then the password pattern.
            password = etCommonInput.getText().toString();
            if (!ResourceHelper.isNetworkAvailable(this)) {
                ResourceHelper.showNetworkError(this);
            } else if (!ResourceHelper.isValidPassword(password)) {
                ResourceHelper.showToast(this, "string_password_pattern_is_wrong");
            } else {
                // The dialog is created and shown through DialogUtil on the first submit, then
                // only re-shown on later submits.
                if (mProgressDialog != null) {
                    mProgressDialog.show();
                } else {
                    mProgressDialog = new ProgressDialog(this);
                    DialogUtil.showProgressDialog(getBaseContext(), mProgressDialog,
                            getString(ResourceHelper.getResourceId(this, "string", "modify_setting")));
                }


                if (modifyAccontTask == null) {
                    modifyAccontTask = new ModifyAccountTask(this, null);
                    modifyAccontTask.execute();
                }
            }
        } else if (id == ResourceHelper.lookupResourceId(this, "id", "iv_common_img")) {
            // visibility true means plain text is showing. Each click flips the transformation
            // method and swaps the icon to the opposite drawable.
            if (visibility) {
                etCommonInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivVisibility.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable",
                        "password_visible_icon_selector"));
                visibility = false;
            } else {
                etCommonInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivVisibility.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable",
                        "password_invisible_icon_selector"));
                visibility = true;
            }
            EditTextHelper.moveCursorToEnd(etCommonInput);
        } else if (id == ResourceHelper.lookupResourceId(this, "id", "iv_back")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) also asks the task's thread to interrupt. Clearing the field afterwards
        // keeps the reference from outliving the screen.
        if (modifyAccontTask != null) {
            modifyAccontTask.cancel(true);
            modifyAccontTask = null;
        }
    }

}
