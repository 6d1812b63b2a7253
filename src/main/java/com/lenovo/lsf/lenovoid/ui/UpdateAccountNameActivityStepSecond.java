/*
 * Second step of changing the account's email or phone: the user types the new address or number.
 * Whether the current account contains "@" decides the input type, hint, title and subtitle, with
 * separate subtitles for overseas regions. Submit checks the network, checks that the trimmed text
 * is not empty and has the right format, then shows a progress dialog and starts a CaptchaTask.
 * Helper classes drive the rest through the static accessors. startCheckTask runs a
 * NewAccountNameCheckTask on the entered name, and openNextStep opens the third step with the new
 * name and the current account. onDestroy cancels both tasks.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;
import com.lenovo.lsf.lenovoid.utility.RegionUtils;

public class UpdateAccountNameActivityStepSecond extends BaseActivity implements
        View.OnClickListener  {
    private ImageView mBackImageView;
    private EditText mEditTextInput;
    private Button mButtonSumbit;
    private TextView mTextViewTtile;
    private TextView mTextViewSubTtile;
    private ImageView clearInput;
    String newAccountName;
    String captchaId;
    /**
     * Trimmed input captured on each submit. It is the argument of the check task and the
     * "newAccountname" extra passed to the next step.
     */
    private String accountName;
    private String currentAccount;
    /**
     * Like captchatask below, this is non-null while a task is held. It is started only when null
     * and is cancelled and cleared in onDestroy.
     */
    private NewAccountNameCheckTask checkTask;
    private CaptchaTask captchatask;
    private ProgressDialog mProgressDialog;
    /**
     * Created once in onCreate and handed out through getImgDialogUtils.
     */
    private ImgDialogUtils dialog;

    // Accessors for the task, watcher and listener classes of this screen
    public static EditText getInputEditText(UpdateAccountNameActivityStepSecond second) {
        return second.mEditTextInput;
    }

    public static CaptchaTask setCaptchaTask(UpdateAccountNameActivityStepSecond second, CaptchaTask task) {
        second.captchatask = task;
        return task;
    }

    public static NewAccountNameCheckTask setCheckTask(UpdateAccountNameActivityStepSecond second, NewAccountNameCheckTask task) {
        second.checkTask = task;
        return task;
    }

    public static ProgressDialog setProgressDialog(UpdateAccountNameActivityStepSecond second,
                                                   ProgressDialog progressDialog) {
        second.mProgressDialog = progressDialog;
        return progressDialog;
    }

    public static String setAccountName(UpdateAccountNameActivityStepSecond second, String accountName) {
        second.accountName = accountName;
        return accountName;
    }

    public static Button getSubmitButton(UpdateAccountNameActivityStepSecond second) {
        return second.mButtonSumbit;
    }

    /**
     * Uses the same "newAccountname" and "current_account" extra keys that
     * UpdateAccountNameActivityStepForth reads. It passes the name last captured by a submit, not
     * the field's current text.
     */
    public static void openNextStep(UpdateAccountNameActivityStepSecond second) {
        Intent intent = new Intent(second, UpdateAccountNameActivityStepThird.class);
        intent.setFlags(536870912);
        intent.putExtra("newAccountname", second.accountName);
        intent.putExtra("current_account", second.currentAccount);
        second.startActivity(intent);
    }

    /**
     * A check starts only when no check task is held, so a second call does nothing until
     * setCheckTask clears the field.
     */
    public static void startCheckTask(UpdateAccountNameActivityStepSecond second) {
        if (second.checkTask == null) {
            second.checkTask = new NewAccountNameCheckTask(second, null);
            second.checkTask.execute(second.accountName);
        }
    }

    public static ImageView getClearImageView(UpdateAccountNameActivityStepSecond second) {
        return second.clearInput;
    }

    public static String getCurrentAccount(UpdateAccountNameActivityStepSecond second) {
        return second.currentAccount;
    }

    public static ProgressDialog getProgressDialog(UpdateAccountNameActivityStepSecond second) {
        return second.mProgressDialog;
    }

    public static ImgDialogUtils getImgDialogUtils(UpdateAccountNameActivityStepSecond second) {
        return second.dialog;
    }

    public static String getAccountName(UpdateAccountNameActivityStepSecond second) {
        return second.accountName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceId(this, "layout","common_layout"));
        // Required, because the "@" test below calls contains on it without a null check.
        currentAccount = getIntent().getStringExtra("current_account");
        mBackImageView = (ImageView) findViewById(ResourceHelper.lookupResourceId(this, "id", "iv_back"));
        mBackImageView.setOnClickListener(this);

        mEditTextInput = (EditText) findViewById(ResourceHelper.lookupResourceId(this, "id", "et_common_input"));
        mButtonSumbit = (Button) findViewById(ResourceHelper.lookupResourceId(this, "id", "bt_common_button"));
        mButtonSumbit.setOnClickListener(this);
        mTextViewTtile = (TextView) findViewById(ResourceHelper.lookupResourceId(this, "id", "tv_title"));
        mTextViewSubTtile = (TextView) findViewById(ResourceHelper.lookupResourceId(this, "id", "tv_subtitle"));
        mTextViewSubTtile.setVisibility(View.VISIBLE);
        clearInput = (ImageView) findViewById(ResourceHelper.lookupResourceId(this, "id", "iv_common_img"));
        clearInput.setOnClickListener(this);
        clearInput.setBackgroundResource(getDrawableResId("clear_edittext"));
        getResources().getStringArray(
                ResourceHelper.lookupResourceId(this, "array", "emails"));
        // A current account with "@" gets an email input type and the mail strings; any other
        // value gets a phone keypad and the phone strings. Only the subtitle also depends on
        // RegionUtils.isOverseas.
        if (currentAccount.contains("@")) {
            mEditTextInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
            mEditTextInput.setHint(ResourceHelper.getResourceId(this, "string","new_email_number"));
            mButtonSumbit
                    .setText(ResourceHelper.getResourceId(this, "string","modify_verify_rightnow"));
            mTextViewTtile.setText(ResourceHelper.getResourceId(this, "string","modify_mail_title"));
            if(RegionUtils.isOverseas(this)){
                mTextViewSubTtile.setText(ResourceHelper.getResourceId(this, "string","modify_oversea_mail_subtitle"));
            }else{
                mTextViewSubTtile.setText(ResourceHelper.getResourceId(this, "string","modify_mail_subtitle"));
            }
        } else {
            mEditTextInput.setInputType(InputType.TYPE_CLASS_PHONE);
            mEditTextInput.setHint(ResourceHelper.getResourceId(this, "string","new_phone_number"));
            mButtonSumbit
                    .setText(ResourceHelper.getResourceId(this, "string","modify_verify_rightnow"));
            mTextViewTtile.setText(ResourceHelper.getResourceId(this, "string","modify_phone_title"));
            if(RegionUtils.isOverseas(this)){
                mTextViewSubTtile.setText(ResourceHelper.getResourceId(this, "string","modify_oversea_phone_subtitle"));
            }else{
                mTextViewSubTtile.setText(ResourceHelper.getResourceId(this, "string","modify_phone_subtitle"));
            }
        }
        mEditTextInput.setFocusable(true);
        mEditTextInput.setFocusableInTouchMode(true);
        // The delayed runnable runs on the UI thread about 500 ms later, in addition to the
        // immediate showSoftInput request below.
        mEditTextInput.postDelayed(new ShowInputKeyboardRunnable(this), 500L);
        InputMethodManager imm = (InputMethodManager) mEditTextInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditTextInput,0);

		dialog = new ImgDialogUtils(this);
        mEditTextInput.addTextChangedListener(new InputTextWatcher(this));
        // Besides the button, the key listener is a second path into this screen's logic; its
        // class receives the activity.
        mEditTextInput.setOnKeyListener(new NewAccountNameKeyListener(this));

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceHelper.lookupResourceId(this, "id", "bt_common_button")) {
            accountName = mEditTextInput.getText().toString().trim();
            if (!ResourceHelper.isNetworkAvailable(this)) {
                ResourceHelper.showNetworkError(this);
            }else if(TextUtils.isEmpty(accountName)){
                ResourceHelper.showToast(this, "string_account_is_empty");
            } else {
                if (currentAccount.contains("@")) {
                    if (!ResourceHelper.isValidEmail(accountName)) {
                        ResourceHelper.showInvalidEmail(this);
                        // Returning here leaves the dialog and the task untouched, so a malformed
                        // entry starts no request.
                        return;
                    }
                } else {
                    if (!ResourceHelper.isValidPhone(accountName)) {
                        ResourceHelper.showInvalidPhone(this);
                        return;
                    }
                }
                // The first valid submit builds and shows the dialog through DialogUtil with the
                // getting-captcha text; later submits only re-show the same dialog.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(this);
                    DialogUtil.showProgressDialog(getBaseContext(), mProgressDialog,
                            getString(ResourceHelper.lookupResourceId(this, "string",
                            "com_lenovo_lsf_string_getting_captcha_with_point")));
                } else {
                    mProgressDialog.show();
                }
                // If a captcha task is still held, the dialog is shown again but no new request is
                // sent.
                if (captchatask == null) {
                    captchatask = new CaptchaTask(this, null);
                    captchatask.execute();
                }
            }
        } else if (id == ResourceHelper.lookupResourceId(this, "id", "iv_back")) {
            finish();
        } else if (id == ResourceHelper.lookupResourceId(this, "id", "iv_common_img")) {
            // Clearing through setText also fires the attached InputTextWatcher.
            mEditTextInput.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both tasks are cancelled with interruption and their fields cleared, so neither
        // reference outlives the activity.
        if (checkTask != null) {
            checkTask.cancel(true);
            checkTask = null;
        }
        if (captchatask != null) {
            captchatask.cancel(true);
            captchatask = null;
        }
    }

}
