/*
 * Runs the first step of email registration: the user enters an account, accepts the agreement
 * where required, and taps next. onCreate finds views by resource name and hides the password and
 * captcha sections. It also uses the region and LenovoSetBean flags to decide whether the privacy
 * checkbox must be ticked. onClick passes every click through a shared one-second guard, then
 * checks privacy, network and account format before starting a single CommitRegisterTask. Helper
 * listeners and tasks reach private state through the static accessors at the end.
 * startSecondActivity opens the verification step with request code 1000, and onActivityResult
 * passes that step's st and ttl back to this screen's caller.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.utility.ClickableColorSpan;
import com.lenovo.lsf.lenovoid.utility.CustomToast;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;
import com.lenovo.lsf.lenovoid.utility.LenovoSetBean;
import com.lenovo.lsf.lenovoid.utility.RegionUtils;
import com.lenovo.lsf.lenovoid.utility.ToastUtil;

public class RegistByEmailActivity extends BaseActivity implements View.OnClickListener {
    ImgDialogUtils dialogUtils;
    /**
     * Each task field is non-null while its task is pending, which blocks a second start.
     * onDestroy cancels and clears them, and the static setters let other objects reset them.
     */
    private EmailRegisterCaptchaImageTask verifyCodeTask;
    private CommitRegisterTask commitTask;
    private EmailRegisterCheckTask accountCheckTask;
    private String email;
    private String password;
    private EditText accountInput;
    private EditText passwordInput;
    private Button passwordToggleButton;
    private Button clearAccountButton;
    private RelativeLayout accountLayout;
    private LinearLayout passwordLayout;
    private RelativeLayout verifyCodeLayout;
    private ImageView verifyCodeImage;
    private Button nextButton;
    private ImageView titleBackImage;
    private TextView termsText;
    private TextView phoneRegisterText;
    private LinearLayout privacyLayout;
    private CheckBox privacyCheckBox;
    private TextView privacyText;
    /**
     * Extras from the launching intent, forwarded unchanged by startSecondActivity; a missing
     * extra stays null and is forwarded as null.
     */
    private String rid;
    private String appPackageName;
    private String callPackageName;
    private String createType;
    private String appSign;
    /**
     * Time of the last accepted click; it starts at 0, so the first click passes the guard.
     */
    private long lastClickTime;
    private boolean passwordVisible = false;
    /**
     * Gates the commit branch of onClick; onCreate sets it from region and show_privacy, and
     * setPrivacyAccepted changes it later.
     */
    private boolean privacyAccepted = false;
    private LenovoSetBean lenovoSetBean;

    /**
     * Joins prefix, agreement label, separator and policy label, then makes the two labels
     * clickable. Offsets come from cumulative lengths: with lengths 5, 6, 3 and 4, the agreement
     * span covers [5, 11) and the policy span [14, 18). The prefix string depends on region. Each
     * call makes new listeners and spans, so each TextView gets its own.
     */
    private SpannableString buildAgreementText() {
        RegisterAgreementListener countryListener = new RegisterAgreementListener(this);
        PrivacyPolicyListener privacyListener = new PrivacyPolicyListener(this);
        String prefix = RegionUtils.isDomesticRegion(this) ? getString(ResourceHelper.getResourceId(this, "string", "regist_read_access")) : getString(ResourceHelper.getResourceId(this, "string", "check_text_provicy"));
        String agreementLabel = getString(ResourceHelper.getResourceId(this, "string", "lenovouser_userinfo_registerlegalt"));
        String andSeparator = getString(ResourceHelper.getResourceId(this, "string", "lenovouser_userinfo_and"));
        String policyLabel = getString(ResourceHelper.getResourceId(this, "string", "lenovouser_userinfo_privacy"));
        String fullText = prefix + agreementLabel + andSeparator + policyLabel;
        SpannableString spannable = new SpannableString(fullText);
        int countryStart = prefix.length();
        int countryEnd = (prefix + agreementLabel).length();
        int privacyStart = (prefix + agreementLabel + andSeparator).length();
        int privacyEnd = spannable.length();
        spannable.setSpan(new ClickableColorSpan(countryListener, "#2196F3"), countryStart, countryEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableColorSpan(privacyListener, "#2196F3"), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    // Treats clicks within one second of the previous one as repeated clicks
    private boolean checkRapidClick() {
        long currentTime = System.currentTimeMillis();
        // Math.abs also treats a backward clock jump of under a second as rapid. Rejected clicks
        // do not move lastClickTime: with the last accepted click at 10000, clicks at 10600 and
        // 10900 are dropped and one at 11000 passes.
        if (Math.abs(currentTime - lastClickTime) < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    @Override
    public void onClick(View view) {
        // The guard runs before the id is checked, so it throttles every button here and shares
        // its window with isRapidClick.
        if (checkRapidClick()) {
            return;
        }
        int id = view.getId();
        if (id == ResourceHelper.getIdentifier(this, "id", "regist_email_clearAccountName")) {
            accountInput.setText("");
            accountInput.requestFocus();
        } else if (id == ResourceHelper.getIdentifier(this, "id", "iv_regist_by_mail_visible_password")) {
            // The old flag picks the new transformation: masked text becomes plain and plain text
            // becomes masked. The icon is then set from the flipped flag.
            if (passwordVisible) {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                passwordToggleButton.setBackgroundResource(ResourceHelper.getIdentifier(this, "drawable", "com_lenovo_lsf_password_invisible_icon"));
            } else {
                passwordToggleButton.setBackgroundResource(ResourceHelper.getIdentifier(this, "drawable", "com_lenovo_lsf_password_visible_icon"));
            }
            // Puts the cursor back at the end of the text after the transformation swap.
            passwordInput.setSelection(passwordInput.length());
        } else if (id == ResourceHelper.getIdentifier(this, "id", "localVerifyCode")) {
            // A pending captcha task blocks another request until the field is cleared.
            if (verifyCodeTask == null) {
                verifyCodeTask = new EmailRegisterCaptchaImageTask(this, null);
                verifyCodeTask.execute(new Void[0]);
            }
        } else if (id == ResourceHelper.getIdentifier(this, "id", "commit_login")) {
            // Checks run in order: agreement, network, account format, then one pending commit
            // task. The first failure shows its message and nothing further happens.
            if (!privacyAccepted) {
                int textRes = ResourceHelper.getResourceId(this, "string", "toast_provicy");
                CustomToast toast = new CustomToast(
                        this,
                        privacyLayout,
                        ResourceHelper.getResourceId(this, "layout", "custom_toast_layout"),
                        textRes);
                // Only a toast that is showing is handed to a ToastHideRunnable on its own thread.
                if (toast.isShowing()) {
                    new Thread(new ToastHideRunnable(this, toast)).start();
                }
            } else if (!ResourceHelper.isNetworkAvailable(this)) {
                ResourceHelper.showNetworkUnavailable(this);
            } else if (!ResourceHelper.isValidAccount(accountInput.getText().toString().trim())) {
                ResourceHelper.showInvalidAccount(this);
            } else if (commitTask == null) {
                commitTask = new CommitRegisterTask(this, null);
                commitTask.execute(new Void[0]);
            }
        } else if (id == ResourceHelper.getIdentifier(this, "id", "register_by_phone")) {
            // Both the phone link and the title back image return to the previous screen.
            super.onBackPressed();
        } else if (id == ResourceHelper.getIdentifier(this, "id", "base_title_imb")) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1000 with data ends this screen. The st and ttl are copied
        // into a fresh intent with ret true and returned as -1 (RESULT_OK); any other result
        // leaves the user here.
        if (resultCode == RESULT_OK && requestCode == 1000 && data != null) {
            String st = data.getStringExtra("st");
            String ttl = data.getStringExtra("ttl");
            Intent result = new Intent();
            result.putExtra("ret", true);
            result.putExtra("st", st);
            result.putExtra("ttl", ttl);
            RegistByEmailActivity.this.setResult(-1, result);
            RegistByEmailActivity.this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceHelper.getResourceId(this, "layout", "activity_regist_by_email"));

        lenovoSetBean = LenovoSetBean.getLenovoSetBean();
        rid = getIntent().getStringExtra("rid");
        appPackageName = getIntent().getStringExtra("appPackageName");
        callPackageName = getIntent().getStringExtra("CallPackageName");
        createType = getIntent().getStringExtra("createType");
        appSign = getIntent().getStringExtra("appSign");
        accountInput = (EditText) findViewById(ResourceHelper.getIdentifier(this, "id", "accountName"));
        passwordInput = (EditText) findViewById(ResourceHelper.getIdentifier(this, "id", "accountPassword"));
        passwordInput.setTypeface(Typeface.SANS_SERIF);
        EditText verifyCodeInput = (EditText) findViewById(ResourceHelper.getIdentifier(this, "id", "verifyCode"));
        verifyCodeImage = (ImageView) findViewById(ResourceHelper.getIdentifier(this, "id", "localVerifyCode"));
        titleBackImage = (ImageView) findViewById(ResourceHelper.getIdentifier(this, "id", "base_title_imb"));
        titleBackImage.setOnClickListener(this);
        passwordToggleButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "id", "iv_regist_by_mail_visible_password"));
        clearAccountButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "id", "regist_email_clearAccountName"));
        termsText = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "register_term"));
        phoneRegisterText = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "register_by_phone"));
        accountLayout = (RelativeLayout) findViewById(ResourceHelper.getIdentifier(this, "id", "ll_register_by_email_account"));
        passwordLayout = (LinearLayout) findViewById(ResourceHelper.getIdentifier(this, "id", "ll_register_by_email_password"));
        nextButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "id", "commit_login"));
        RelativeLayout titleLayout = (RelativeLayout) findViewById(ResourceHelper.getIdentifier(this, "id", "title_layout"));
        verifyCodeLayout = (RelativeLayout) findViewById(ResourceHelper.getIdentifier(this, "id", "rl_verifyCode"));
        getResources().getStringArray(ResourceHelper.getIdentifier(this, "array", "emails"));

        // Domestic region with phone login off and mail login on hides the phone link; INVISIBLE
        // keeps its space in the layout.
        if (RegionUtils.isDomesticRegion(this) && !lenovoSetBean.login_coo_phone && lenovoSetBean.login_coo_mail) {
            phoneRegisterText.setVisibility(View.INVISIBLE);
        }

        // This step collects only the account; the password and captcha widgets stay in the layout
        // but are hidden.
        passwordLayout.setVisibility(View.GONE);
        verifyCodeLayout.setVisibility(View.GONE);
        verifyCodeImage.setVisibility(View.GONE);

        nextButton.setText(ResourceHelper.getResourceId(this, "string", "string_next_step"));

        // LinkMovementMethod lets clickable spans in a TextView respond to taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setText(buildAgreementText());

        privacyLayout = (LinearLayout) findViewById(ResourceHelper.getIdentifier(this, "id", "ll_provicy"));
        privacyCheckBox = (CheckBox) findViewById(ResourceHelper.getIdentifier(this, "id", "cb_provicy"));
        privacyText = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "text_provicy"));
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        privacyCheckBox.setOnCheckedChangeListener(new PrivacyCheckListener(this));
        // Both TextViews get the same agreement text; the region check below shows at most one of
        // them.
        privacyText.setText(buildAgreementText());

        // Domestic: the agreement counts as accepted and only termsText shows. Elsewhere the
        // checkbox must be ticked only when show_privacy is set; otherwise acceptance is assumed
        // and both views are hidden.
        if (RegionUtils.isDomesticRegion(this)) {
            privacyAccepted = true;
            termsText.setVisibility(View.VISIBLE);
            privacyLayout.setVisibility(View.INVISIBLE);
        } else {
            termsText.setVisibility(View.INVISIBLE);
            if (lenovoSetBean.show_privacy) {
                privacyAccepted = false;
                privacyLayout.setVisibility(View.VISIBLE);
            } else {
                privacyAccepted = true;
                privacyLayout.setVisibility(View.INVISIBLE);
            }
        }

        // The keyboard runnable is posted 500 ms later instead of running during onCreate.
        accountInput.postDelayed(new EmailRegisterKeyboardRunnable(this), 500);

        // Each input gets a focus listener paired with its own container layout.
        accountInput.setOnFocusChangeListener(new PasswordFocusListener(this, accountInput, accountLayout));
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this, passwordInput, passwordLayout));

        accountInput.addTextChangedListener(new EmailRegisterTextWatcher(this));

        // termsText and privacyText get no click listener; taps on them go to their spans.
        clearAccountButton.setOnClickListener(this);
        passwordToggleButton.setOnClickListener(this);
        verifyCodeImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        phoneRegisterText.setOnClickListener(this);

        accountInput.setOnKeyListener(new AccountKeyListener(this));

        dialogUtils = new ImgDialogUtils(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) each pending task, then clear its field so no later null check sees a stale
        // task.
        if (commitTask != null) {
            commitTask.cancel(true);
            commitTask = null;
        }
        if (verifyCodeTask != null) {
            verifyCodeTask.cancel(true);
            verifyCodeTask = null;
        }
        if (accountCheckTask != null) {
            accountCheckTask.cancel(true);
            accountCheckTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Type 0 shows the string resource named errorName, type 1 hides the current toast, and other
     * types do nothing.
     */
    private void showToast(int type, String errorName) {
        switch (type) {
            case 0:
                ToastUtil.show(RegistByEmailActivity.this, ResourceHelper.getResourceId(this, "string", errorName));
                break;
            case 1:
                ToastUtil.hide();
                break;
        }
    }

    /**
     * Trims the account as the onClick validation does, and uses request code 1000, which
     * onActivityResult matches.
     */
    private void startSecondActivity() {
        Intent intent = new Intent(this, RegistByEmailSecondActivity.class);
        intent.putExtra("current_account", accountInput.getText().toString().trim());
        intent.putExtra("rid", rid);
        intent.putExtra("CallPackageName", callPackageName);
        intent.putExtra("appPackageName", appPackageName);
        intent.putExtra("appSign", appSign);
        intent.putExtra("createType", createType);
        startActivityForResult(intent, 1000);
    }

    private void updateNextButtonState(String s) {
        // Enabled only when s and the account field are both non-empty. Neither is trimmed, so
        // whitespace alone enables it; for example, s "a" with an empty field disables the button.
        if (!"".equalsIgnoreCase(s) && !"".equals(accountInput.getText().toString())) {
            nextButton.setEnabled(true);
            nextButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            nextButton.setEnabled(false);
            nextButton.setTextColor(Color.parseColor("#42000000"));
        }
    }

    /**
     * Static accessors for helper objects that hold this activity; each setter returns the value
     * it stores.
     */
    public static boolean setPrivacyAccepted(RegistByEmailActivity instance, boolean value) {
        instance.privacyAccepted = value;
        return value;
    }

    private void openServiceProtocol(View view, String url) {
        Intent intent = new Intent(this, ServiceProtocolActivity.class);
        // The url is both the extra key and its value. SINGLE_TOP reuses ServiceProtocolActivity
        // if it is already on top instead of stacking another.
        intent.putExtra(url, url);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public static String setEmail(RegistByEmailActivity instance, String value) {
        instance.email = value;
        return value;
    }

    public static EditText getAccountInput(RegistByEmailActivity instance) {
        return instance.accountInput;
    }

    public static String getPassword(RegistByEmailActivity instance) {
        return instance.password;
    }

    public static String setPassword(RegistByEmailActivity instance, String value) {
        instance.password = value;
        return value;
    }

    public static void updateNextButtonState(RegistByEmailActivity instance, String text) {
        instance.updateNextButtonState(text);
    }

    public static CommitRegisterTask setCommitTask(RegistByEmailActivity instance, CommitRegisterTask task) {
        instance.commitTask = task;
        return task;
    }

    public static EmailRegisterCheckTask setAccountCheckTask(RegistByEmailActivity instance, EmailRegisterCheckTask task) {
        instance.accountCheckTask = task;
        return task;
    }

    public static EmailRegisterCaptchaImageTask setVerifyCodeTask(RegistByEmailActivity instance, EmailRegisterCaptchaImageTask task) {
        instance.verifyCodeTask = task;
        return task;
    }

    public static void openServiceProtocol(RegistByEmailActivity instance, View view, String url) {
        instance.openServiceProtocol(view, url);
    }

    /**
     * Shares lastClickTime with onClick, so a click accepted here also starts the one-second
     * window for onClick.
     */
    public static boolean isRapidClick(RegistByEmailActivity instance) {
        return instance.checkRapidClick();
    }

    public static void showToast(RegistByEmailActivity instance, int type, String errorName) {
        instance.showToast(type, errorName);
    }

    public static void startAccountCheck(RegistByEmailActivity instance) {
        // Starts at most one pending check, passing the trimmed account as its single argument.
        if (instance.accountCheckTask == null) {
            instance.accountCheckTask = new EmailRegisterCheckTask(instance, null);
            instance.accountCheckTask.execute(new String[]{instance.accountInput.getText().toString().trim()});
        }
    }

    public static void startSecondActivity(RegistByEmailActivity instance) {
        instance.startSecondActivity();
    }

    public static String getEmail(RegistByEmailActivity instance) {
        return instance.email;
    }

    public static ImageView getVerifyCodeImage(RegistByEmailActivity instance) {
        return instance.verifyCodeImage;
    }

    public static Button getClearAccountButton(RegistByEmailActivity instance) {
        return instance.clearAccountButton;
    }
}
