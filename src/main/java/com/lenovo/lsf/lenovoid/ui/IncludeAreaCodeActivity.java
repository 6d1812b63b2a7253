/*
 * Collects a phone number, or an email when resetting a password, together with a country and area
 * code. When the "fromFindPwd" extra is set, the next button validates the input and starts a
 * single AreaCodeSubmitTask. Otherwise a valid phone number opens PsLoginActivity with request
 * code 9. The area-code picker opens CountryCodeH5Activity with request code 12, and its result is
 * written into the shared CountryCodeUtils state that other screens read, such as
 * IdAuthActivtySecond. Static accessors and setters let helper objects reach private views and
 * tasks, and onDestroy cancels any pending task.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;
import com.lenovo.lsf.lenovoid.utility.LogUtils;
import com.lenovo.lsf.lenovoid.utility.RegionUtils;

public class IncludeAreaCodeActivity extends BaseActivity implements View.OnClickListener {
    String pendingText;
    String pendingCode;
    private ImageView clearPassword;
    private EditText phoneNumber;
    private TextView mCustomRegistEmail;
    private Button bindNextstep;
    private TextView mTitle;
    private TextView mHint;
    /**
     * Chooses the button flow in onClick and the screen setup at the end of onCreate.
     */
    private boolean fromFindPwd;
    private boolean isBinding;
    private String mAccount;
    private TextView mAccountCheckView;

    /**
     * Bound to the "re_accountname_or_psw" view, while mAccountPage is bound to
     * "re_city_or_email".
     */
    private RelativeLayout mCountryPage;
    private RelativeLayout mAccountPage;
    private TextView tvAreaCode1;
    private String rid;
    private String appPackageName;
    private String CallPackageName;
    private String appSign;
    private TextView mAreaCodeView;
    private TextView mCountryView;
    /**
     * Non-null while an account check is pending; startCheckTask starts nothing while it is set.
     */
    private AccountCheckTask mTask;
    /**
     * Non-null while a submit is pending, which keeps repeated next-button clicks from starting a
     * second task.
     */
    private AreaCodeSubmitTask mSubmitTask;
    private ImageView back;
    private long lastClickTime;

    private ImgDialogUtils dialogUtils;

    public static EditText getPhoneInput(IncludeAreaCodeActivity activity) {
        return activity.phoneNumber;
    }

    public static Button getNextButton(IncludeAreaCodeActivity activity) {
        return activity.bindNextstep;
    }

    public static AccountCheckTask setCheckTask(IncludeAreaCodeActivity activity, AccountCheckTask task) {
        activity.mTask = task;
        return task;
    }

    public static AreaCodeSubmitTask setSubmitTask(IncludeAreaCodeActivity activity, AreaCodeSubmitTask task) {
        activity.mSubmitTask = task;
        return task;
    }

    public static void startCheckTask(IncludeAreaCodeActivity activity, String account, String areaCode) {
        if (activity.mTask == null) {
            activity.mTask = new AccountCheckTask(activity, null);
            activity.mTask.execute(account, areaCode);
        }
    }

    /**
     * Request code 1 comes back to onActivityResult. Result 2 closes this screen; result 3 is
     * passed on as result 8 with the returned intent.
     */
    public static void openFindPassword(IncludeAreaCodeActivity activity, String account) {
        Intent intent = new Intent(activity, FindPasswordFirstStepActivity.class);
        intent.putExtra("current_account", account);
        intent.putExtra("rid", activity.rid);
        intent.putExtra("appPackageName", activity.appPackageName);
        intent.putExtra("isBinding", activity.isBinding);
        activity.startActivityForResult(intent, 1);
    }

    public static ImgDialogUtils getDialogUtils(IncludeAreaCodeActivity activity) {
        return activity.dialogUtils;
    }

    public static ImageView getClearButton(IncludeAreaCodeActivity activity) {
        return activity.clearPassword;
    }

    /**
     * Returns the layout bound to "re_accountname_or_psw".
     */
    public static RelativeLayout getAccountLayout(IncludeAreaCodeActivity activity) {
        return activity.mCountryPage;
    }

    /**
     * Returns the layout bound to "re_city_or_email".
     */
    public static RelativeLayout getCityLayout(IncludeAreaCodeActivity activity) {
        return activity.mAccountPage;
    }

    /**
     * Holds the intent's account until the find-password branch of onClick overwrites it with the
     * typed text.
     */
    public static String getAccountText(IncludeAreaCodeActivity activity) {
        return activity.mAccount;
    }

    // 一秒内的重复点击视为无效
    private boolean isRapidClick() {
        // Example: a click at 5000 ms is accepted. A click at 5900 is rejected without updating
        // the stored time, and a click at 6000 is accepted.
        long currentCLick;
        currentCLick = System.currentTimeMillis();
        if (Math.abs(currentCLick - lastClickTime) < 1000) {
            return true;
        }
        lastClickTime = currentCLick;
        return false;
    }

    @Override
    public void onActivityResult(int req, int res, Intent intent) {
        LogUtils.debug("IncludeAreaCodeActivity", "protected void onActivityResult()");
        super.onActivityResult(req, res, intent);
        // The branch order matters: an OK result for request 9 from PsLoginActivity is forwarded
        // with its intent before the request-1 cases are checked.
        if (res == Activity.RESULT_OK && req == 9) {
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (req == 1 && res == 2) {
            finish();
        } else if (req == 1 && res == 3) {
            setResult(8, intent);
            finish();
        } else if (res == RESULT_OK && req == 12) {
            // Expects a non-null result intent carrying "countryName" and "areacode".
            String countryname = intent.getStringExtra("countryName");
            String areacode = intent.getStringExtra("areacode");
            // Writing to CountryCodeUtils makes the new code visible to other screens, not just to
            // these labels.
            CountryCodeUtils.setAreaCode(areacode);
            CountryCodeUtils.setCountryName(countryname);
            // tvAreaCode1 shows the country name and mCountryView shows the area code.
            tvAreaCode1.setText(countryname);
            mCountryView.setText(areacode);

        }
    }

    @Override
    public void onClick(View v) {
        String account;
        int id = v.getId();
        // Only the back, email-link and area-code-view branches apply the one-second rapid-click
        // check; the other branches act on every click.
        if (id == ResourceHelper.getResId(this, "id", "title_back")) {
            if (isRapidClick()) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            onBackPressed();
        } else if (id == ResourceHelper.getResId(this, "id", "tv_account") ||
                id == ResourceHelper.getResId(this, "id", "tv_area_num")) {

            // Both the account label and "tv_area_num" open the picker; the result arrives under
            // request code 12.
            Intent intent = new Intent(this, CountryCodeH5Activity.class);
            intent.putExtra("rid", rid);
            intent.putExtra("appPackageName", appPackageName);
            startActivityForResult(intent, 12);


        } else if (id == ResourceHelper.getResId(this, "id", "iv_clear")) {
            // Clears the field and refocuses it so the user can type again at once.
            phoneNumber.setText("");
            phoneNumber.requestFocus();
        } else if (id == ResourceHelper.getResId(this, "id", "bt_common")) {
            if (fromFindPwd) {
                // The trimmed input replaces mAccount, which getAccountText exposes.
                mAccount = this.phoneNumber.getText().toString().trim();
                if (!ResourceHelper.isNetworkAvailable(this)) {
                    ResourceHelper.showNetworkError(this);
                    return;
                }
                // isEmailMode is set only in onCreate, from the incoming account, so the check
                // follows the starting account type and not the typed text.
                if (isEmailMode) {
                    if (!ResourceHelper.isEmail(mAccount)) {
                        ResourceHelper.showEmailError(this);
                        return;
                    }
                } else if (!ResourceHelper.isPhone(mAccount)) {
                    ResourceHelper.showPhoneError(this);
                    return;
                }
                // The submit task starts with no arguments.
                if (mSubmitTask == null) {
                    mSubmitTask = new AreaCodeSubmitTask(this, null);
                    mSubmitTask.execute();
                }
            } else {
                // Outside find-password only phone numbers pass; any other input shows the phone
                // error.
                account = phoneNumber.getText().toString().trim();
                if (ResourceHelper.isPhone(account)) {
                    Intent intent = new Intent(this, PsLoginActivity.class);
                    intent.putExtra("type", "phone");
                    intent.putExtra("rid", rid);
                    intent.putExtra("CallPackageName", CallPackageName);
                    intent.putExtra("appPackageName", appPackageName);
                    intent.putExtra("appSign", appSign);
                    intent.putExtra("uName", phoneNumber.getText().toString().trim());
                    startActivityForResult(intent, 9);
                } else {
                    ResourceHelper.showPhoneError(this);
                }
            }
        } else if (id == ResourceHelper.getResId(this, "id", "tv_login_email")) {
            // The email-login link just goes back.
            if (isRapidClick()) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            onBackPressed();
        } else if (id == ResourceHelper.getResId(this, "id", "view_areacode")) {
            if (isRapidClick()) {
                return;
            }
            if (isFinishing()) {
                return;
            }

            Intent intent = new Intent(this, CountryCodeH5Activity.class);
            intent.putExtra("rid", rid);
            intent.putExtra("appPackageName", appPackageName);
            startActivityForResult(intent, 12);
        }

    }

    /**
     * Defaults to false and is set to true only in onCreate, when the incoming account contains
     * "@".
     */
    private boolean isEmailMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResId(IncludeAreaCodeActivity.this, "layout", "com_lenovo_lsf_common_areacode_layout"));
        Intent intent = getIntent();
        rid = intent.getStringExtra("rid");
        appPackageName = intent.getStringExtra("appPackageName");
        CallPackageName = intent.getStringExtra("CallPackageName");
        appSign = intent.getStringExtra("appSign");
        isBinding = intent.getBooleanExtra("isBinding", false);
        fromFindPwd = intent.getBooleanExtra("fromFindPwd", false);
        mAccount = intent.getStringExtra("current_account");
        LogUtils.info("IncludeAreaCodeActivity", "isBinding:" + isBinding + "--fromFindPwd--" + fromFindPwd + "--account--" + mAccount);
        mTitle = (TextView) findViewById(ResourceHelper.getResId(this, "id", "tv_title"));
        back = (ImageView) findViewById(ResourceHelper.getResId(this, "id", "title_back"));
        back.setOnClickListener(this);

        mHint = (TextView) findViewById(ResourceHelper.getResId(this, "id", "tv_subtitle"));

        mAccountPage = (RelativeLayout) findViewById(ResourceHelper.getResId(this, "id", "re_city_or_email"));
        mAccountPage.setVisibility(View.VISIBLE);
        mCountryPage = (RelativeLayout) findViewById(ResourceHelper.getResId(this, "id", "re_accountname_or_psw"));

        tvAreaCode1 = (TextView) findViewById(ResourceHelper.getResId(this, "id", "tv_countrycity"));
        mCountryView = (TextView) findViewById(ResourceHelper.getResId(this, "id", "tv_country"));
        tvAreaCode1.setOnClickListener(this);
        mAccountCheckView = (TextView) findViewById(ResourceHelper.getResId(this, "id", "tv_account"));
        mAccountCheckView.setOnClickListener(this);

        phoneNumber = (EditText) findViewById(ResourceHelper.getResId(this, "id", "et_phonenum"));
        clearPassword = (ImageView) findViewById(ResourceHelper.getResId(this, "id", "iv_clear"));
        clearPassword.setOnClickListener(this);

        mCustomRegistEmail = (TextView) findViewById(ResourceHelper.getResId(this, "id", "tv_login_email"));
        mCustomRegistEmail.setOnClickListener(this);
        bindNextstep = (Button) findViewById(ResourceHelper.getResId(this, "id", "bt_common"));
        bindNextstep.setOnClickListener(this);

        dialogUtils = new ImgDialogUtils(this);
        mAreaCodeView = (TextView) findViewById(ResourceHelper.getResId(this, "id", "view_areacode"));
        mAreaCodeView.setOnClickListener(this);
        // Focuses the phone field 500 ms after creation, not at once.
        phoneNumber.postDelayed(new DelayedFocusRunnable(this), 500);

        phoneNumber.addTextChangedListener(new PhoneTextWatcher(this));
        mAreaCodeView.setOnFocusChangeListener(new AreaCodeFocusListener(this));
        phoneNumber.setOnFocusChangeListener(new PhoneFocusListener(this));

        // The labels start from the shared CountryCodeUtils values, so a code chosen earlier is
        // kept.
        String code = CountryCodeUtils.getAreaCode();
        String city = CountryCodeUtils.getCountryName();
        tvAreaCode1.setText(city);
        mCountryView.setText(code);

        // In restricted regions the account label cannot be focused or clicked. The find-password
        // setup below runs afterwards and replaces this title.
        if (RegionUtils.isRestrictedRegion(this)) {
            mAccountCheckView.setFocusable(false);
            mAccountCheckView.setClickable(false);
            mTitle.setText(ResourceHelper.getIdentifier(this, "string", "login_common_phonelogin"));
        }
        // This flow needs the "current_account" extra, since its length and contents are read
        // below.
        if (fromFindPwd) {
            mTitle.setText(ResourceHelper.getIdentifier(this, "string", "reset_password"));
            bindNextstep.setText(ResourceHelper.getIdentifier(this, "string", "login_get_smscode"));
            phoneNumber.setText(mAccount);
            phoneNumber.setSelection(mAccount.length());
            mHint.setVisibility(View.VISIBLE);
            mCustomRegistEmail.setVisibility(View.GONE);
            // For an email the area-code row and account label are hidden and the field takes free
            // text instead of the default.
            if (mAccount.contains("@")) {
                isEmailMode = true;
                mHint.setText(ResourceHelper.getIdentifier(this, "string", "findpwd_mail_subtitle"));
                mAccountPage.setVisibility(View.GONE);
                mAccountCheckView.setVisibility(View.GONE);
                phoneNumber.setHint(ResourceHelper.getIdentifier(this, "string", "login_mail_hint_input"));
                phoneNumber.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                mAccountPage.setVisibility(View.VISIBLE);
                mHint.setText(ResourceHelper.getIdentifier(this, "string", "findpwd_phone_subtitle"));
            }
            // Key-focus order is set only in the find-password flow: back, area code, phone field,
            // then the button, with the clear icon to the field's right.
            back.setNextFocusDownId(ResourceHelper.getResId(this, "id", "view_areacode"));
            mAreaCodeView.setNextFocusDownId(ResourceHelper.getResId(this, "id", "et_phonenum"));
            phoneNumber.setNextFocusDownId(ResourceHelper.getResId(this, "id", "bt_common"));
            phoneNumber.setNextFocusRightId(ResourceHelper.getResId(this, "id", "iv_clear"));
            clearPassword.setNextFocusLeftId(ResourceHelper.getResId(this, "id", "et_phonenum"));
            clearPassword.setNextFocusDownId(ResourceHelper.getResId(this, "id", "bt_common"));
            bindNextstep.setNextFocusUpId(ResourceHelper.getResId(this, "id", "et_phonenum"));
            phoneNumber.setNextFocusUpId(ResourceHelper.getResId(this, "id", "view_areacode"));
            mAccountPage.setNextFocusUpId(ResourceHelper.getResId(this, "id", "title_back"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each pending task is cancelled with interruption and its field is cleared.
        if (mSubmitTask != null) {
            mSubmitTask.cancel(true);
            mSubmitTask = null;
        }
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }
}
