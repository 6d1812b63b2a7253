/*
 * Screen that collects an account name and password and combines them with an access token,
 * third-party name, nick name and app identity that arrive as intent extras in onCreate. onResume
 * looks up the views and attaches the listeners. onClick checks the input against the login
 * settings bean and the region, then starts a BindingTask. The helper classes built with this
 * activity read and change its state through the static accessors at the bottom. The
 * forgot-password screen is started with request code 7, and a result code 8 that carries
 * credentials goes straight to showProgress.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.utility.RegionUtils;
import com.lenovo.lsf.lenovoid.utility.ToastUtil;

import helper.EditTextHelper;

public class AccountBindingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Time of the last accepted click in milliseconds. onClick compares against it to drop
     * repeated taps.
     */
    private long lastClickTime;
    private TextView forgetPasswordText;
    private Button clearAccountButton;
    private Button showPasswordButton;

    private String appPackageName;
    private String accessToken;
    private String thirdPartyName;
    private String nickName;
    private String halfName;
    private String appSign;
    private String appKey;
    private String rid = null;
    private EditText accountEdit;
    private EditText passwordEdit;
    private RelativeLayout accountLayout;
    private RelativeLayout passwordLayout;
    private String userName;
    private String password;
    /**
     * Non-null from the moment the OK button starts a binding. While it is set, further OK taps
     * start nothing. The helpers can reset it through setBindingTask, and onDestroy cancels it.
     */
    private BindingTask bindingTask;
    /**
     * Tracks which input type the password field has. It decides which branch the show-password
     * toggle takes next.
     */
    private boolean passwordVisible = false;
    private Button okButton;
    private TextView subtitleText;
    private volatile boolean running = false;
    /**
     * Only one progress thread is kept. showProgress interrupts any earlier one before replacing
     * it, and onDestroy interrupts the current one.
     */
    private Thread progressThread = null;
    /**
     * Its login_coo_mail and login_coo_phone flags select which account formats are accepted, both
     * here and for the hint set in onResume.
     */
    private final com.lenovo.lsf.lenovoid.utility.LenovoSetBean loginSetBean = com.lenovo.lsf.lenovoid.utility.LenovoSetBean.getLenovoSetBean();

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View v) {
        // Math.abs also drops a click when the clock has moved backwards by less than a second.
        final long time = System.currentTimeMillis();
        // Ignore clicks that follow the previous one within a second
        if (Math.abs(time - this.lastClickTime) < 1000)
            return;

        this.lastClickTime = time;

        final int id = v.getId();

        // View ids are resolved by name at run time through ResourceHelper, so each branch
        // compares against a looked-up id rather than a constant.
        if (id == ResourceHelper.getIdentifier(this, "id", "account_binding_ok")) {
            // The account name is trimmed but the password is kept exactly as typed. These fields
            // overwrite the "email" extra stored in onCreate.
            userName = accountEdit.getText().toString().trim();
            password = passwordEdit.getText().toString();

            // Checks run in order and the first failure shows its toast. Example: with both flags
            // on and no overseas region, "abc" passes the flag check, has no "@", and is not a
            // valid phone, so it gets error7. With only the phone flag on, any non-phone value
            // fails at the flag check.
            if (userName.length() == 0)
                ResourceHelper.showToast(this, ResourceHelper.getResourceId(this, "string", "lenovouser_login_error5"));
            else if (password.length() == 0)
                ResourceHelper.showToast(this, ResourceHelper.getResourceId(this, "string", "lenovouser_login_error4"));
            else if (!loginSetBean.login_coo_mail && loginSetBean.login_coo_phone
                    ? !ResourceHelper.isValidPhone(userName)
                    : (loginSetBean.login_coo_mail && !loginSetBean.login_coo_phone || RegionUtils.isOverseas(this))
                            && !ResourceHelper.isValidEmail(userName))
                ResourceHelper.showToast(this, ResourceHelper.getResourceId(this, "string", "lenovouser_login_error7"));
            else if (userName.contains("@") && !ResourceHelper.isValidEmail(userName))
                ResourceHelper.showToast(this, ResourceHelper.getResourceId(this, "string", "lenovouser_login_error7"));
            else if (!ResourceHelper.isValidPhone(userName) && !userName.contains("@"))
                ResourceHelper.showToast(this, ResourceHelper.getResourceId(this, "string", "lenovouser_login_error7"));
            else if (!ResourceHelper.isValidPassword(password))
                ResourceHelper.showToast(this, ResourceHelper.getResourceId(this, "string", "lenovouser_register_error3"));
            else if (this.bindingTask == null) {
                // Binding starts only after every check passes and no task exists yet. The task
                // receives this activity and the trimmed user name.
                this.bindingTask = new BindingTask(this);
                this.bindingTask.execute(this.userName);
            }
        } else if (id == ResourceHelper.getIdentifier(this, "id", "binding_text_forgetpwd")) {
            // Passes the current, untrimmed account text and a binding flag to the password
            // recovery screen. Its result comes back through onActivityResult under request code
            // 7.
            final Intent intent = new Intent(this, FindPasswordFirstStepActivity.class);
            intent.putExtra("current_account", this.accountEdit.getText().toString());
            intent.putExtra("isBinding", true);
            this.startActivityForResult(intent, 7);
        } else if (id == ResourceHelper.getIdentifier(this, "id", "accountbinding_title_back")) {
            try {
                // Hides the soft keyboard before leaving. Any failure here is swallowed so the
                // back navigation still happens.
                final View focusView = getCurrentFocus();
                if (focusView != null) {
                    // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                    final InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception exception) {

            }
            super.onBackPressed();
        } else if (id == ResourceHelper.getIdentifier(this, "id", "b_account_bindingshowPW")) {
            if (passwordVisible) {
                // Changing the input type to a password variation can switch the field to a
                // monospace font. Copying the account field's typeface keeps both fields looking
                // the same.
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordEdit.setTypeface(accountEdit.getTypeface());
                showPasswordButton.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable",
                        "password_visible_icon_selector"));
                passwordVisible = false;
            } else {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordEdit.setTypeface(accountEdit.getTypeface());
                showPasswordButton.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable",
                        "password_invisible_icon_selector"));
                passwordVisible = true;
            }
            // Moves the caret after the existing text once the input type has changed.
            EditTextHelper.moveCursorToEnd(passwordEdit);
        } else if (id == ResourceHelper.getIdentifier(this, "id", "b_account_bindingclearAccountName")) {
            accountEdit.setText("");
        }
    }

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceHelper.getResourceId(this, "layout", "account_binding"));

        final Intent intent = this.getIntent();
        // Any of these extras may be absent, in which case the field stays null. They are only
        // read back later through the static getters.
        this.accessToken = intent.getStringExtra("accesstoken");
        this.userName = intent.getStringExtra("email");
        this.nickName = intent.getStringExtra("name");
        this.appPackageName = intent.getStringExtra("appPackageName");
        this.appSign = intent.getStringExtra("appSign");
        this.appKey = intent.getStringExtra("appkey");
        this.rid = intent.getStringExtra("rid");
        this.thirdPartyName = intent.getStringExtra("thirdPartyName");
        this.halfName = intent.getStringExtra("halfName");
    }

    public void onDestroy() {

        // Stops background work so it does not keep running after the activity is gone.
        // cancel(true) allows the task's thread to be interrupted.
        if (this.progressThread != null) {
            try {
                this.progressThread.interrupt();
            } catch (Exception e) {
            }
            this.progressThread = null;
        }
        if (this.bindingTask != null) {
            this.bindingTask.cancel(true);
            this.bindingTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 7 matches the forgot-password launch in onClick. Result code 8 supplies the
        // user name and password that showProgress then works with.
        if (requestCode == 7 && resultCode == 8) {
            this.userName = data.getStringExtra("UserName");
            this.password = data.getStringExtra("Password");
            this.showProgress();
        }
    }

    private TextView titleText;
    private ImageView titleBackView;

    /**
     * Views are looked up and listeners are attached on every resume, not once in onCreate.
     */
    public void onResume() {
        super.onResume();

        this.titleText = (TextView) this.findViewById(ResourceHelper.getIdentifier(this, "id", "accountbinding_title_text"));
        this.titleBackView = (ImageView) this.findViewById(ResourceHelper.getIdentifier(this, "id", "accountbinding_title_back"));
        this.titleText.setOnClickListener(this);
        this.titleBackView.setOnClickListener(this);
        final LinearLayout titleLayout = (LinearLayout) this.findViewById(ResourceHelper.getIdentifier(this, "id", "accountbinding_title_layout"));
        final ScrollView scrollView = (ScrollView) this.findViewById(ResourceHelper.getIdentifier(this, "id",
                "account_bingding_scrollview"));
        final LinearLayout secondLayout = (LinearLayout) this.findViewById(ResourceHelper.getIdentifier(this, "id",
                "account_binging_input_layout"));

        this.forgetPasswordText = (TextView) this
                .findViewById(ResourceHelper.getIdentifier(this, "id", "binding_text_forgetpwd"));
        this.subtitleText = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "tv_subtitle"));
        this.forgetPasswordText.setOnClickListener(this);
        this.accountEdit = (EditText) this.findViewById(ResourceHelper.getIdentifier(this, "id", "account_binging_edit_account"));
        this.passwordEdit = (EditText) this
                .findViewById(ResourceHelper.getIdentifier(this, "id", "account_binging_edit_password"));
        this.passwordEdit.setTypeface(Typeface.SANS_SERIF);
        this.showPasswordButton = (Button) this.findViewById(ResourceHelper.getIdentifier(this, "id", "b_account_bindingshowPW"));
        this.showPasswordButton.setOnClickListener(this);
        this.clearAccountButton = (Button) this.findViewById(ResourceHelper.getIdentifier(this, "id", "b_account_bindingclearAccountName"));
        this.clearAccountButton.setOnClickListener(this);
        this.showPasswordButton.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable", "password_visible_icon_selector"));
        this.accountLayout = (RelativeLayout) this.findViewById(ResourceHelper.getIdentifier(this, "id", "re_binding_accountname"));
        this.passwordLayout = (RelativeLayout) this.findViewById(ResourceHelper.getIdentifier(this, "id", "re_binding_password"));
        final ImageView headImage = (ImageView) findViewById(ResourceHelper.getIdentifier(this, "id", "account_binging_account"));
        final ImageView passwordImage = (ImageView) findViewById(ResourceHelper.getIdentifier(this, "id", "account_binging_password"));
        this.okButton = (Button) this.findViewById(ResourceHelper.getIdentifier(this, "id", "account_binding_ok"));
        this.okButton.setOnClickListener(this);
        // The emails string array is read from resources here.
        final String[] emails = this.getResources().getStringArray(ResourceHelper.getIdentifier(this, "array", "emails"));

        final boolean mail = loginSetBean.login_coo_mail;
        final boolean phone = loginSetBean.login_coo_phone;

        // Phone-only settings give a numeric field with a phone hint. Mail-only settings, or any
        // overseas region, give a text field with an email hint. When both flags are on in a
        // domestic region, the layout's own hint and input type stay.
        if (!mail && phone) {
            accountEdit.setHint(ResourceHelper.getResourceId(this, "string", "login_common_et_hint_phone"));
            accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (mail && !phone || RegionUtils.isOverseas(this)) {
            accountEdit.setHint(ResourceHelper.getResourceId(this, "string", "login_common_et_hint_email"));
            accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        if (RegionUtils.isOverseas(this))
            subtitleText.setText(ResourceHelper.getResourceId(this, "string", "account_binding_input_description"));

        RegionUtils.isOverseas(this);
        // The focus listeners pair each field with its surrounding layout. The text watchers and
        // key listener receive this activity and work through the accessors.
        accountEdit.setOnFocusChangeListener(new PasswordFocusListener(this, this.accountEdit, this.accountLayout));

        this.passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this, this.passwordEdit, this.passwordLayout));
        this.accountEdit.addTextChangedListener(new AccountTextWatcher(this));

        this.passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        this.accountEdit.setOnKeyListener(new BindingAccountKeyListener(this));
    }

    private void showProgress() {
        // A progress message is shown at once. An empty long toast is handed to ProgressThread for
        // it to use.
        ToastUtil.show(this, ResourceHelper.getResourceId(this, "string", "account_binding_progress_description"));
        final Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        // Interrupts any earlier thread before starting the new one, so repeated calls leave only
        // the latest thread referenced.
        if (this.progressThread != null) {
            try {
                this.progressThread.interrupt();
            } catch (Exception e) {
            }
            this.progressThread = null;
        }

        this.progressThread = new ProgressThread(this, toast);
        this.progressThread.start();
    }

    // Accessors used by the helper classes of this screen
    public static Button getClearAccountButton(final AccountBindingActivity activity) {
        return activity.clearAccountButton;
    }

    public static EditText getPasswordEdit(final AccountBindingActivity activity) {
        return activity.passwordEdit;
    }

    /**
     * Returns the task it stores. Passing null lets the OK button start a new binding.
     */
    public static BindingTask setBindingTask(final AccountBindingActivity activity, BindingTask task) {
        activity.bindingTask = task;
        return task;
    }

    /**
     * The newUser argument is not read here. Every call simply runs showProgress.
     */
    public static void startBinding(final AccountBindingActivity activity, final boolean newUser) {
        activity.showProgress();
    }

    public static void showMessage(AccountBindingActivity activity, final int resid) {
        ResourceHelper.showToast(activity, resid);
    }

    public static String getAccessToken(AccountBindingActivity activity) {
        return activity.accessToken;
    }

    public static String getNickName(AccountBindingActivity activity) {
        return activity.nickName;
    }

    public static String getThirdPartyName(final AccountBindingActivity activity) {
        return activity.thirdPartyName;
    }

    public static String getRid(final AccountBindingActivity activity) {
        return activity.rid;
    }

    /**
     * Returns the volatile running flag, so the value read is current across threads.
     */
    public static boolean isRunning(final AccountBindingActivity activity) {
        return activity.running;
    }

    public static String getAppPackageName(final AccountBindingActivity activity) {
        return activity.appPackageName;
    }

    public static String getAppSign(final AccountBindingActivity activity) {
        return activity.appSign;
    }

    public static Button getOkButton(final AccountBindingActivity activity) {
        return activity.okButton;
    }

    public static EditText getAccountEdit(final AccountBindingActivity activity) {
        return activity.accountEdit;
    }

    public static String getUserName(final AccountBindingActivity activity) {
        return activity.userName;
    }

    public static String getHalfName(final AccountBindingActivity activity) {
        return activity.halfName;
    }

    public static String getPassword(final AccountBindingActivity activity) {
        return activity.password;
    }

    public static String getAppKey(final AccountBindingActivity activity) {
        return activity.appKey;
    }
}
