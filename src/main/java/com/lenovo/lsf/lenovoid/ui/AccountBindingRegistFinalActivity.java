/*
 * Final step of binding a third-party login by registering a new account with a password. The
 * screen collects the password twice, checks it locally, and then hands off to
 * SubAccountBindRegistTask. onCreate first needs a current account name and a non-overseas region,
 * or it finishes at once. It then reads the account, verification code, rid, third-party name,
 * half name, prefilled password and app key from the Intent, and turns a shared layout into a
 * password form. onClick drives the submit and the two show/hide toggles. The static accessors
 * expose private fields to code that is given the activity, which includes the task and the text
 * watchers built here.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Toast;

import helper.EditTextHelper;
import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.userauth.AccountHelper;
import com.lenovo.lsf.lenovoid.userauth.LsfUserAccount;
import com.lenovo.lsf.lenovoid.utility.LogUtils;
import com.lenovo.lsf.lenovoid.utility.RegionUtils;

/**
 * Title:AccountBindingRegistFinalActivity description:密码设定界面
 **/
public class AccountBindingRegistFinalActivity extends BaseActivity implements View.OnClickListener {

    private Button mSubmit;
    private EditText mPasswordET;// 密码的编辑框
    private EditText mPasswordConfirmET; // 确认密码的编辑框
    /**
     * True while the first field shows plain text. Each eye-icon click flips it, and it picks the
     * next transformation and icon.
     */
    private boolean isPasswordOn = false; // 密码明文或暗文的标志变量
    /**
     * Same flag for the confirm field; it starts false because that field starts masked.
     */
    private boolean isNewPasswordOn; // 密码明文或暗文的标志变量
    private TextView titleTV;
    private TextView subTitleTV;
    private ImageView leftIV;
    private ImageView passordIV;
    /**
     * Set from the first field on every submit click, before any check runs. It therefore holds
     * the last attempted text even when validation fails.
     */
    private String pwd;// 设置的密码
    /**
     * From the "pwd" extra. When it is non-null, onCreate fills both fields with it.
     */
    private String newPwd;// 预填的密码
    private String mRid;// 第三方登录唯一标识
    private String currentAccount; // 当前的手机好 或者邮箱号
    /**
     * Non-null while a registration task is held. onClick only starts a new task when this is
     * null, so repeated valid submits do not start a second one.
     */
    private SubAccountBindRegistTask subCommitTask;
    private ImageView goLenovoIV;
    private RelativeLayout mReRenewpsw;
    private String verifyCode;
    private ImageView newPwdIV;
    private String mAppkey;
    private String mThirdPartyName;
    /**
     * 存放当前用户帐号名
     */
    private String accountName;
    /**
     * Time in milliseconds of the last accepted click, used by the one-second debounce in onClick.
     * It starts at 0, so the first click always passes.
     */
    private long lastClickTime;
    private String halfAccountName;

    public static EditText getPasswordConfirmET(AccountBindingRegistFinalActivity activity) {
        return activity.mPasswordConfirmET;
    }

    /**
     * Replaces the held task and returns the same value. Setting null lets the next valid submit
     * start a fresh task.
     */
    public static SubAccountBindRegistTask setSubCommitTask(AccountBindingRegistFinalActivity activity,
                                                             SubAccountBindRegistTask task) {
        activity.subCommitTask = task;
        return task;
    }

    /**
     * Shows the string resource resId through ResourceHelper, with this activity as the context.
     */
    public static void showMessage(AccountBindingRegistFinalActivity activity, int resId) {
        ResourceHelper.showMessage(activity, resId);
    }

    public static Button getSubmitButton(AccountBindingRegistFinalActivity activity) {
        return activity.mSubmit;
    }

    public static String getRid(AccountBindingRegistFinalActivity activity) {
        return activity.mRid;
    }

    public static EditText getPasswordET(AccountBindingRegistFinalActivity activity) {
        return activity.mPasswordET;
    }

    public static String getHalfAccountName(AccountBindingRegistFinalActivity activity) {
        return activity.halfAccountName;
    }

    public static String getCurrentAccount(AccountBindingRegistFinalActivity activity) {
        return activity.currentAccount;
    }

    public static String getPwd(AccountBindingRegistFinalActivity activity) {
        return activity.pwd;
    }

    public static String getAppkey(AccountBindingRegistFinalActivity activity) {
        return activity.mAppkey;
    }

    public static String getThirdPartyName(AccountBindingRegistFinalActivity activity) {
        return activity.mThirdPartyName;
    }

    public static String getVerifyCode(AccountBindingRegistFinalActivity activity) {
        return activity.verifyCode;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The shared common layout holds one input, an optional confirm row and an eye icon for
        // each. The code below configures it as a two-field password screen.
        setContentView(ResourceHelper.getPrefixedResId(AccountBindingRegistFinalActivity.this, "layout", "common_layout"));
        // The account name comes from LsfUserAccount when the host package has the given name, and
        // from AccountHelper otherwise. Without an account the screen closes before any view is
        // looked up.
        if ("com.lenovo.lsf.user".equals(getPackageName())) {
            accountName = LsfUserAccount.getAccountName(this);
        } else {
            accountName = AccountHelper.getAccountName(this);
        }
        if (accountName == null) {
            LogUtils.logInfo("AccountBindingRegistFinalActivity", "curAccountName == null");
            finish();
            return;
        }
        // Overseas regions are not served here: a short toast is shown and the screen finishes,
        // again before the Intent is read.
        if (RegionUtils.isOversea(this)) {
            LogUtils.logInfo("AccountBindingRegistFinalActivity", "oversea ");
            Toast.makeText(this, "oversea",
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Any of these extras may be null. Only newPwd is null-checked in this class; the rest are
        // handed on through the accessors as they are.
        currentAccount = this.getIntent().getStringExtra("current_account");
        verifyCode = this.getIntent().getStringExtra("verifyCode");
        mRid = this.getIntent().getStringExtra("rid");
        mThirdPartyName = this.getIntent().getStringExtra("thirdPartyName");
        halfAccountName = this.getIntent().getStringExtra("halfName");
        newPwd = getIntent().getStringExtra("pwd");
        mAppkey = this.getIntent().getStringExtra("appkey");

        titleTV = (TextView) findViewById(ResourceHelper.getResId(AccountBindingRegistFinalActivity.this, "id", "tv_title"));
        subTitleTV = (TextView) findViewById(ResourceHelper.getResId(AccountBindingRegistFinalActivity.this, "id", "tv_subtitle"));

        leftIV = (ImageView) findViewById(ResourceHelper.getResId(AccountBindingRegistFinalActivity.this, "id", "iv_back"));
        leftIV.setOnClickListener(this);

        mPasswordET = (EditText) findViewById(ResourceHelper.getResId(AccountBindingRegistFinalActivity.this, "id", "et_common_input"));

        mSubmit = (Button) findViewById(ResourceHelper.getResId(AccountBindingRegistFinalActivity.this, "id", "bt_common_button"));
        mSubmit.setOnClickListener(this);

        passordIV = (ImageView) findViewById(ResourceHelper.getResId(AccountBindingRegistFinalActivity.this, "id", "iv_common_img"));
        passordIV.setOnClickListener(this);
        // 0 is View.VISIBLE, so the eye icon of the first field is shown.
        passordIV.setVisibility(0);

        /**
         * 顯示密文状态
         */
        mPasswordET.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        // Input is capped at 20 characters, which is also the upper bound of the length rule
        // checked in onClick.
        mPasswordET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        titleTV.setText(ResourceHelper.getPrefixedResId(AccountBindingRegistFinalActivity.this, "string",
                "thirdbind_phone_email"));
        subTitleTV.setText(ResourceHelper.getPrefixedResId(AccountBindingRegistFinalActivity.this, "string",
                "findpwd_subtitle3"));
        mPasswordET.setHint(ResourceHelper.getPrefixedResId(AccountBindingRegistFinalActivity.this, "string",
                "login_psw"));
        mSubmit.setText(ResourceHelper.getPrefixedResId(AccountBindingRegistFinalActivity.this, "string",
                "thirdbind_bind_reg"));

        goLenovoIV = (ImageView) findViewById(ResourceHelper.getResId(AccountBindingRegistFinalActivity.this, "id", "iv_lenovo_logo"));
        goLenovoIV.setVisibility(View.VISIBLE);
        mPasswordConfirmET = (EditText) findViewById(ResourceHelper.getResId(AccountBindingRegistFinalActivity.this, "id", "et_common_input_confirm"));
        mPasswordConfirmET.setHint(ResourceHelper.getPrefixedResId(AccountBindingRegistFinalActivity.this, "string",
                "sure_password"));
        mPasswordConfirmET.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        mPasswordConfirmET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        newPwdIV = (ImageView) findViewById(ResourceHelper.getResId(AccountBindingRegistFinalActivity.this, "id", "iv_common_img_confirm"));
        newPwdIV.setVisibility(View.VISIBLE);
        newPwdIV.setOnClickListener(this);

        mReRenewpsw = (RelativeLayout) findViewById(ResourceHelper.getResId(AccountBindingRegistFinalActivity.this, "id", "rl_common_rl_confirm"));
        mReRenewpsw.setVisibility(View.VISIBLE);
        // Both eye icons start with the visible-state selector, matching the masked fields.
        passordIV.setBackgroundResource(ResourceHelper.getPrefixedResId(AccountBindingRegistFinalActivity.this, "drawable", "password_visible_icon_selector"));
        newPwdIV.setBackgroundResource(ResourceHelper.getPrefixedResId(AccountBindingRegistFinalActivity.this, "drawable", "password_visible_icon_selector"));

        // With a prefilled password, both fields get the same text with the cursor at its end.
        // Submit is enabled with white text straight away, since the fields already match.
        if (newPwd != null) {
            mPasswordET.setText(newPwd);
            mPasswordET.setSelection(newPwd.length());
            mPasswordConfirmET.setText(newPwd);
            mPasswordConfirmET.setSelection(newPwd.length());
            mSubmit.setEnabled(true);
            mSubmit.setTextColor(Color.parseColor("#ffffff"));
        }

        // A separate watcher instance is attached to each field, and both are built with this
        // activity.
        mPasswordET.addTextChangedListener(new BindingRegisterPasswordTextWatcher(AccountBindingRegistFinalActivity.this));
        mPasswordConfirmET
                .addTextChangedListener(new BindingRegisterPasswordTextWatcher(AccountBindingRegistFinalActivity.this));
    }

    @Override
    public void onDestroy() {
        // Cancels the held task with interruption allowed and drops the reference before the
        // activity goes away.
        if (subCommitTask != null) {
            this.subCommitTask.cancel(true);
            subCommitTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Clicks within one second of the last accepted one are dropped. Math.abs also drops
        // clicks when the clock moved back by less than a second. This applies to every view, so a
        // quick second tap on an eye icon is ignored too.
        long cur = System.currentTimeMillis();
        long l = cur - lastClickTime;
        if (Math.abs(l) < 1000) {
            return;
        } else {
            lastClickTime = cur;
        }
        // Nothing is handled once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        int id = v.getId();

        // View ids are resolved by name at click time, because this layout's ids come from
        // ResourceHelper rather than from R constants.
        if (id == ResourceHelper.getResId(AccountBindingRegistFinalActivity.this, "id", "iv_back")) {
            super.onBackPressed();
        } else if (id == ResourceHelper.getResId(AccountBindingRegistFinalActivity.this, "id", "bt_common_button")) {
            pwd = mPasswordET.getText().toString();
            String passwordStr = mPasswordET.getText().toString();
            // The two texts must be equal and non-empty; otherwise erro_password is shown and
            // nothing else runs. So the network and rule checks below only ever see matching
            // input.
            String mPasswordConfirmETString = mPasswordConfirmET.getText()
                    .toString();

            // 密码不为空
            if (!passwordStr.equals(mPasswordConfirmETString)
                    || passwordStr == "" || passwordStr.length() == 0) {
                // 检查密码是否为空
                ResourceHelper
                        .showMessage(AccountBindingRegistFinalActivity.this,
                                ResourceHelper
                                        .getPrefixedResId(AccountBindingRegistFinalActivity.this,
                                                "string",
                                                "erro_password"));
                return;
            }
            // 检查网络连接是否可用
            if (!(ResourceHelper.isNetworkAvailable(AccountBindingRegistFinalActivity.this))) {
                // Without a network only the network error is shown, and none of the password
                // rules are checked.
                ResourceHelper.showNetworkError(AccountBindingRegistFinalActivity.this);
            } else {
                // Rules are checked in order and the first failure wins. Leading or trailing
                // whitespace, as in " Abcd1234", is rejected first.
                if (ResourceHelper.matches(passwordStr, "(^\\s+.*)|(.*\\s+$)")) {
                    ResourceHelper.showNamedMessage(AccountBindingRegistFinalActivity.this, "check_password_space_first_last");
                    return;
                } else if (ResourceHelper.matches(passwordStr, "^.*[^\\x00-\\xff].*$")) {
                    // Reached when any character lies outside the range 0x00 to 0xFF, such as a
                    // CJK character.
                    ResourceHelper.showNamedMessage(AccountBindingRegistFinalActivity.this, "check_password_special");
                    return;
                } else if (ResourceHelper.matches(passwordStr, "^.*[^a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-].*$")) {
                    // Rejects any character that is not a letter, a digit, whitespace or one of
                    // the listed punctuation marks. For example, é is inside 0x00 to 0xFF and
                    // passes the rule above, but fails here.
                    ResourceHelper.showNamedMessage(AccountBindingRegistFinalActivity.this, "check_password_special");
                    return;
                } else if (ResourceHelper.matches(passwordStr, "^.*(.)\\1{2,}.*$")) {
                    // Any character repeated three or more times in a row fails, so "Abc111de" is
                    // rejected while "Abc11de" is still accepted.
                    ResourceHelper.showNamedMessage(AccountBindingRegistFinalActivity.this, "check_password_repeat");
                    return;
                } else if (!ResourceHelper.matches(passwordStr, "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![a-z0-9]+$)(?![a-z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)[a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]{8,20}$")) {
                    // Needs 8 to 20 allowed characters and forbids any password drawn only from
                    // two of four classes: upper case, lower case, digits, and
                    // whitespace-or-punctuation. So at least three classes are needed: "abcd1234"
                    // fails (lower case and digits only) and "Abcd1234" passes.
                    ResourceHelper.showNamedMessage(AccountBindingRegistFinalActivity.this, "check_password_rules");
                    return;
                } else {
                    // 启动注册帐号异步任务
                    if (subCommitTask == null) {
                        // The new task is kept in subCommitTask, so later submits skip creation
                        // until the field is cleared, and onDestroy can cancel it.
                        subCommitTask = new SubAccountBindRegistTask(AccountBindingRegistFinalActivity.this, null);
                        subCommitTask.execute();
                    }
                }
            }
        } else if (id == ResourceHelper.getResId(AccountBindingRegistFinalActivity.this, "id", "iv_common_img")) {
            // Masked text becomes plain through HideReturnsTransformationMethod and plain text
            // becomes masked again; the flag is flipped afterwards.
            if (!isPasswordOn) {
                // 显示密码
                mPasswordET
                        .setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());

            } else {
                // 隐藏密码
                mPasswordET.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());

            }

            isPasswordOn = !isPasswordOn;

            // The icon follows the new state: the invisible-style icon is shown while the text is
            // plain.
            if (isPasswordOn) {
                passordIV
                        .setBackgroundResource(ResourceHelper.getResId(
                                AccountBindingRegistFinalActivity.this,
                                "drawable",
                                "com_lenovo_lsf_password_invisible_icon_selector"));
            } else {
                passordIV
                        .setBackgroundResource(ResourceHelper.getResId(
                                AccountBindingRegistFinalActivity.this,
                                "drawable",
                                "com_lenovo_lsf_password_visible_icon_selector"));
            }

            // Puts the cursor back at the end of the text after the transformation changes.
            mPasswordET.setSelection(mPasswordET.length());

        } else if (id == ResourceHelper.getResId(AccountBindingRegistFinalActivity.this, "id", "iv_common_img_confirm")) {
            // The same toggle for the confirm field, except that the flag and the icon are set
            // inside each branch.
            if (isNewPasswordOn) {
                mPasswordConfirmET
                        .setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                newPwdIV.setBackgroundResource(ResourceHelper.getPrefixedResId(
                        AccountBindingRegistFinalActivity.this, "drawable",
                        "password_visible_icon_selector"));
                isNewPasswordOn = false;
            } else {
                // 显示密码
                mPasswordConfirmET
                        .setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
                newPwdIV.setBackgroundResource(ResourceHelper.getPrefixedResId(
                        AccountBindingRegistFinalActivity.this, "drawable",
                        "password_invisible_icon_selector"));
                isNewPasswordOn = true;

            }
            // EditTextHelper moves the confirm field's cursor to the end, as is done inline for
            // the first field.
            EditTextHelper.moveCursorToEnd(mPasswordConfirmET);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * When a started screen returns RESULT_OK, this screen closes too; any other result leaves it
     * open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结束此界面
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

}
