/*
 * Runs the email sign-up screen for a Moto/Lenovo ID. It also offers Google sign-in and a link to
 * an existing-account login, and it hands the outcome back to its caller. On the email path,
 * "next" checks the network, the email format, the password rules and the age checkbox in that
 * order, then runs an AccountExistTask whose result either opens the next registration step or
 * shows an error. On the Google path, either an account picker feeds a GoogleTokenTask, or a
 * browser flow redirects back into onNewIntent, where the returned parameters start either an SSO
 * task or a direct credential login. Every successful or failed route ends in finishWithResult.
 * That method notifies the static STInfoListener once, sets the activity result, and answers the
 * AccountAuthenticatorResponse when running inside the account package.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.motorola.stylus.R;
import com.lenovo.lsf.lenovoid.STInfo;

import account.async.AccountExistTask;
import account.async.IntegerCallback;
import app.ai.helper.AiUtils;
import app.login.SingleUserAuthHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import browser.TabIntentBuilder;
import androidx.core.content.ContextCompat;
import app.login2.GoogleTokenTask;
import app.login2.LoginCallback;
import app.login2.ThirdSsoLoginTask;
import analytics.KeyValuePair;
import com.lenovo.lsf.lenovoid.userauth.AccountHelper;
import androidx.core.app.ActivityOptionsCompat;
import app.account.AccountTypeUtil;
import app.account.AppUtils;
import com.lenovo.lsf.lenovoid.utility.ClickableColorSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Acts both as the click handler for its own views and as the LoginCallback passed to
 * GoogleTokenTask and ThirdSsoLoginTask, so those tasks report back through onLoginResult.
 */
public class RegisterAccountByEmail extends NewBaseActivity implements View.OnClickListener, LoginCallback {

    /**
     * Self reference assigned in onCreate; it is used as the Context for resource lookups and
     * dialogs, including from the anonymous callbacks through getActivity.
     */
    private RegisterAccountByEmail activity;
    private String packageName;
    /**
     * Realm id from the launching intent, taken from "realm_id" or else "rid"; its being null
     * decides which background path loginWithCredentials takes.
     */
    private String realmId;
    /**
     * Read only through isCalledFromSignup; this screen itself does not branch on it.
     */
    private boolean calledFromSignup;
    private TextInputLayout passwordLayout;
    private TextInputLayout passwordConfirmLayout;
    private TextInputLayout accountLayout;
    private TextInputEditText passwordInput;
    private TextInputEditText passwordConfirmInput;
    private TextInputEditText accountInput;
    private CheckBox yearsOldCheckBox;
    private TextView nextButton;
    private TextView signInText;
    private ImageView backImage;
    private RelativeLayout googleLoginLayout;
    private RelativeLayout yearsOldLayout;
    private TextView privacyPolicyView;
    /**
     * Kept non-null only while an existence check is pending: the callback clears it through
     * clearRegisterTask, and onDestroy cancels it.
     */
    private AccountExistTask registerTask;
    private String emailAddress;
    private String password;
    /**
     * Set to "google" before the Google flow starts, so onNewIntent can tag the redirected result
     * with the provider type.
     */
    private String thirdLoginType;
    /**
     * Static, so it is shared by every instance of this screen; each finishing path calls it at
     * most once and then nulls it so a later screen cannot fire it again.
     */
    private static OnSTInfoListener stInfoListener;
    /**
     * Present only when launched by the account framework inside the com.motorola.account package;
     * it must receive exactly one onResult or onError, after which it is nulled.
     */
    private AccountAuthenticatorResponse authenticatorResponse = null;
    /**
     * Extras built by finishWithResult; it stays null on failure or on back press, which makes
     * finish report a cancel instead of a result.
     */
    private Bundle resultBundle = null;

    /**
     * Left empty, so any intent delivered through this callback is ignored; this screen reacts to
     * onActivityResult, onNewIntent and the login broadcast instead.
     */
    @Override
    public final void onIntentResult(Intent intent) {
    }

    /**
     * Any exit that does not go through finishWithResult still answers a pending authenticator
     * response before the activity closes.
     */
    @Override
    public final void finish() {
        if ("com.motorola.account".equals(this.getPackageName())) {
            // The response is answered once and then cleared, so a second finish call cannot
            // report again.
            if (this.authenticatorResponse != null) {
                if (this.resultBundle != null) {
                    this.authenticatorResponse.onResult(this.resultBundle);
                } else {
                    // Error code 4 is AccountManager's canceled code; it is used when no result
                    // bundle was produced, e.g. after the back key.
                    this.authenticatorResponse.onError(4, "canceled");
                }

                this.authenticatorResponse = null;
            }
        }

        super.finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; canceled or failed child activities fall through to the
        // superclass untouched.
        if (resultCode == -1) {
            boolean isCalledByGmailActivity;
            // Result of startPsLogin: the login screen returns success in "ret" plus the token in
            // "st" and its lifetime in "ttl", which are wrapped into an STInfo and returned at
            // once.
            if (requestCode == 10003) {
                isCalledByGmailActivity = intent.getBooleanExtra("ret", false);
                this.finishWithResult(isCalledByGmailActivity, AccountHelper.createStInfo(isCalledByGmailActivity, intent.getStringExtra("st"), intent.getStringExtra("ttl")));
            } else {
                String name;
                // Request 1000 comes from the Google account picker started in onClick; the chosen
                // account name is exchanged for a token by GoogleTokenTask, which calls
                // onLoginResult when done.
                if (requestCode == 1000) {
                    name = intent.getStringExtra("authAccount");
                    Log.i("G", name + " was chosen");
                    // The progress dialog is an inherited field that may not exist yet on this
                    // path, so it is created lazily before the task needs it.
                    if (this.progressDialog == null) {
                        this.progressDialog = new ProgressDialog(this);
                    }

                    (new GoogleTokenTask(this, this.progressDialog, name, this.realmId, this.packageName, (String)null, this)).execute(new Void[0]);
                } else if (requestCode == 1001) {
                    name = intent.getStringExtra("authAccount");
                    Log.d("G", name + " was granted");
                    if (this.progressDialog == null) {
                        this.progressDialog = new ProgressDialog(this);
                    }

                    (new GoogleTokenTask(this, this.progressDialog, name, this.realmId, this.packageName, (String)null, this)).execute(new Void[0]);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onBackPressed() {
        // Pressing back reports a failed STInfo with error code "USS-C0001" to a waiting listener,
        // then clears it; resultBundle stays null, so finish then reports a cancel to the
        // authenticator.
        if (RegisterAccountByEmail.stInfoListener != null) {
            STInfo stInfo = new STInfo();
            stInfo.setStinfo(false);
            stInfo.setErrorCode("USS-C0001");
            stInfoListener.onFinished(stInfo);
            stInfoListener = null;
        }

        super.onBackPressed();
    }

    @Override
    public final void onClick(View v) {
        // Taps arriving too quickly after the previous one are dropped, which keeps a double tap
        // on "next" from starting two checks.
        if (!isFastDoubleClick()) {
            int id = v.getId();
            // View ids are resolved by name through ResourceHelper instead of R constants, so each
            // branch compares against the id looked up at tap time.
            if (id == ResourceHelper.getIdentifier(this.activity, "id", "img_back")) {
                this.onBackPressed();
            } else if (id == ResourceHelper.getIdentifier(this.activity, "id", "rel_years_old_restriction")) {
                // The whole row toggles the checkbox, so a tap anywhere on it counts.
                this.yearsOldCheckBox.setChecked(!this.yearsOldCheckBox.isChecked());
            } else if (id == ResourceHelper.getIdentifier(this.activity, "id", "btn_next")) {
                // The password is stored untrimmed, so surrounding whitespace reaches the space
                // check below, while the email is trimmed before validation and use.
                this.password = this.passwordInput.getText().toString();
                this.emailAddress = this.accountInput.getText().toString().trim();
                String registerEmailRegex;
                // The checks run in a fixed order and stop at the first failure: network, empty
                // email, email format, matching passwords, password rules, age confirmation.
                if (!ResourceHelper.isNetworkAvailable(this)) {
                    registerEmailRegex = this.getString(ResourceHelper.getIdentifier(this.activity, "string", "motoid_lsf_no_network"));
                    AppUtils.showLenovoDialog(this, this.getString(ResourceHelper.getIdentifier(this.activity, "string", "motoid_lsf_network_error")), registerEmailRegex, ResourceHelper.getIdentifier(this.activity, "string", "motoid_lsf_lenovouser_btn_ok"), () -> { });
                } else if (this.emailAddress.length() == 0) {
                    this.showFieldError(ResourceHelper.getIdentifier(this.activity, "string", "motoid_lsf_error_empty_email"), this.accountInput);
                } else if (!Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$").matcher(this.emailAddress).matches()) {
                    this.showFieldError(ResourceHelper.getIdentifier(this.activity, "string", "motoid_lsf_error_wrong_email"), this.accountInput);
                } else {
                    String passwordText = this.passwordInput.getText().toString();
                    // Both fields must be equal and non-empty; a mismatch or an empty password
                    // shows the error on the password field, because showFieldError never targets
                    // the confirm field.
                    if (passwordText.equals(this.passwordConfirmInput.getText().toString()) && !"".equals(passwordText) && passwordText.length() != 0) {
                        // Leading or trailing whitespace is rejected; e.g. " Abc12345" fails here
                        // before any other password rule runs.
                        if (ResourceHelper.matches(this.password, "(^\\s+.*)|(.*\\s+$)")) {
                            this.showFieldError(ResourceHelper.getIdentifier(this.activity, "string", "com_lenovo_lsf_check_password_space_first_last"), this.passwordInput);
                        } else if (ResourceHelper.matches(this.password, "^.*[^\\x00-\\xff].*$")) {
                            this.showFieldError(ResourceHelper.getIdentifier(this.activity, "string", "com_lenovo_lsf_check_password_special"), this.passwordInput);
                        } else if (ResourceHelper.matches(this.password, "^.*[^a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-].*$")) {
                            this.showFieldError(ResourceHelper.getIdentifier(this.activity, "string", "com_lenovo_lsf_check_password_special"), this.passwordInput);
                        } else if (ResourceHelper.matches(this.password, "^.*(.)\\1{2,}.*$")) {
                            this.showFieldError(ResourceHelper.getIdentifier(this.activity, "string", "com_lenovo_lsf_check_password_repeat"), this.passwordInput);
                        } else if (!ResourceHelper.matches(this.password, "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![a-z0-9]+$)(?![a-z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)[a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]{8,20}$")) {
                            this.showFieldError(ResourceHelper.getIdentifier(this.activity, "string", "com_lenovo_lsf_check_password_rules"), this.passwordInput);
                        } else if (!this.yearsOldCheckBox.isChecked()) {
                            ErrorDialog.make(this.activity, ResourceHelper.getIdentifier(this.activity, "string", "motoid_lsf_need_years_old")).show();
                        } else {
                            // A task is built only when none is pending, but execute is still
                            // called; the callback clears the field so the next tap builds a fresh
                            // task.
                            if (this.registerTask == null) {
                                this.registerTask = new AccountExistTask(this.emailAddress, new IntegerCallback() {
                                    @Override
                                    public final void onResult(Integer result) {
                                        clearRegisterTask(RegisterAccountByEmail.this);
                                        RegisterAccountByEmail.this.dismissProgressDialog();
                                        // 103 leads to the next registration step, which receives
                                        // the validated email, password, realm, package and
                                        // authenticator response, with its result expected under
                                        // request code 10002.
                                        if (result == 103) {
                                            Intent intent = new Intent();
                                            intent.setClass(RegisterAccountByEmail.this, RegisterAccountByEmailFirstStepActivity.class);
                                            intent.putExtra("username", getEmailAddress(RegisterAccountByEmail.this));
                                            intent.putExtra("password", getPassword(RegisterAccountByEmail.this));
                                            intent.putExtra("realm_id", getRealmId(RegisterAccountByEmail.this));
                                            intent.putExtra("package_name", getDeclaredPackageName(RegisterAccountByEmail.this));
                                            intent.putExtra("accountAuthenticatorResponse", getAuthenticatorResponse(RegisterAccountByEmail.this));
                                            RegisterAccountByEmail.this.startActivityForResult(intent, 10002);
                                        } else if (result == 0) {
                                            new ErrorDialog(getActivity(RegisterAccountByEmail.this), ResourceHelper.getIdentifier(getActivity(RegisterAccountByEmail.this), "string", "motoid_lsf_account_already_exists")).show();
                                        } else if (result == 100) {
                                            new ErrorDialog(getActivity(RegisterAccountByEmail.this), ResourceHelper.getIdentifier(getActivity(RegisterAccountByEmail.this), "string", "motoid_lsf_error_wrong_email")).show();
                                        } else if (result == -203) {
                                            new ErrorDialog(getActivity(RegisterAccountByEmail.this), ResourceHelper.getIdentifier(getActivity(RegisterAccountByEmail.this), "string", "motoid_lsf_no_network")).show();
                                        } else {
                                            new ErrorDialog(getActivity(RegisterAccountByEmail.this), ResourceHelper.getIdentifier(getActivity(RegisterAccountByEmail.this), "string", "motoid_lsf_lenovouser_login_error20")).show();
                                        }

                                    }

                                    @Override
                                    public final void start() {
                                        // Runs before the check starts, so the progress dialog is
                                        // visible until onResult dismisses it.
                                        RegisterAccountByEmail.this.showProgressDialog(RegisterAccountByEmail.this.getString(ResourceHelper.getIdentifier(getActivity(RegisterAccountByEmail.this), "string", "motoid_lsf_creating_account_text")));
                                    }
                                });
                            }

                            this.registerTask.execute(new Void[0]);
                        }
                    } else {
                        this.showFieldError(ResourceHelper.getIdentifier(this.activity, "string", "com_lenovo_lsf_erro_password"), this.passwordInput);
                    }
                }
            } else if (id == ResourceHelper.getIdentifier(this.activity, "id", "re_login_third_google")) {
                // The Google path requires the same age confirmation as the email path, and checks
                // it before the network.
                if (!this.yearsOldCheckBox.isChecked()) {
                    ErrorDialog.make(this.activity, ResourceHelper.getIdentifier(this.activity, "string", "motoid_lsf_need_years_old")).show();
                    return;
                }

                if (!ResourceHelper.isNetworkAvailable(this)) {
                    ErrorDialog.make(this.activity, ResourceHelper.getIdentifier(this.activity, "string", "motoid_lsf_no_network")).show();
                    return;
                }

                this.thirdLoginType = "google";
                String deviceId;
                String redirect;
                String src;
                // With Google sign-in available, the intent from d_2.U is started for request 1000
                // and handled in onActivityResult; otherwise a web OAuth flow is opened in a
                // browser.
                if (AccountTypeUtil.isGoogleSignInAvailable(this)) {
                    this.startActivityForResult(d_2.U(new String[]{"com.google"}), 1000);
                    Log.i("RegisterAccountByEmail", "startGoogleApkSignin");
                } else {
                    deviceId = AccountTypeUtil.getDeviceId(this);
                    // The redirect target is the app's package name plus
                    // ".openapp.lenovoid.signup"; onNewIntent matches the returned data against
                    // the same string, so the two must stay identical.
                    redirect = this.getPackageName() + ".openapp.lenovoid.signup";
                    src = "https://auth.example/glbwebauthnv6/phone/sdk/thirdOauth?thirdname=google&redirect=" + redirect + "&deviceid=" + deviceId + "&source=" + AccountTypeUtil.getSource(this);
                    // Falls back to the in-app web view when Chrome is missing or disabled.
                    enableChrome:
                    {
                        try {
                            // Flag 1 is PackageManager.GET_ACTIVITIES; if Chrome is not installed,
                            // getPackageInfo throws, which is swallowed so control reaches the web
                            // view fallback.
                            if (this.getPackageManager().getPackageInfo("com.android.chrome", 1).applicationInfo.enabled) {
                                break enableChrome;
                            }
                        } catch (Exception ignored) {
                        }

                        Intent intent = new Intent(this, ThirdLoginWebView.class);
                        intent.putExtra("url", src);
                        intent.putExtra("thirdname", "google");
                        // The web view is started for request 50 and returns before the custom tab
                        // code, which runs only when Chrome is enabled.
                        this.startActivityForResult(intent, 50);
                        return;
                    }

                    TabIntentBuilder intentBuilder = new TabIntentBuilder();
                    int colorRes = R.color.moto_lsf_page_background_color;
                    // OR-ing with 0xFF000000 forces full alpha, so a translucent background colour
                    // still gives an opaque toolbar; the secondary colour keeps the raw value.
                    int color = ContextCompat.getColor(this, colorRes) | 0xFF000000;
                    int secondaryColor = ContextCompat.getColor(this, colorRes);
                    Bundle extras = new Bundle();
                    extras.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", color);
                    extras.putInt("android.support.customtabs.extra.SECONDARY_TOOLBAR_COLOR", secondaryColor);
                    intentBuilder.colorSchemeParams = extras;
                    // Slide-in animations are used when the tab opens, and the reverse pair is
                    // passed as the exit bundle for when it closes.
                    Bundle enterAnim = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left).toBundle();
                    intentBuilder.startAnimationBundle = enterAnim;
                    Bundle exitAnim = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    intentBuilder.intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", exitAnim);
                    TabIntentBuilder.CustomTabsIntent customTabsIntent = intentBuilder.build();
                    ((Intent) customTabsIntent.b).setPackage("com.android.chrome");
                    Uri uri = Uri.parse(src);
                    ((Intent) customTabsIntent.b).setData(uri);
                    ContextCompat.startActivity(this, (Intent) customTabsIntent.b, (Bundle) customTabsIntent.c);
                }
            } else if (id == ResourceHelper.getIdentifier(this.activity, "id", "tv_privacy_policy")) {
                // Opens the privacy policy page in the in-app web view without waiting for a
                // result.
                Intent intent = new Intent(this, ThirdLoginWebView.class);
                AccountTypeUtil.getLanguage(this.activity);
                intent.putExtra("url", "https://help.example/hc/apps/settings/index.php?type=privacy");
                this.startActivity(intent);
            }

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inside the account package does this screen act as an authenticator activity;
        // onRequestContinued tells the framework that the request is still being handled.
        if ("com.motorola.account".equals(this.getPackageName())) {
            this.authenticatorResponse = (AccountAuthenticatorResponse) this.getIntent().getParcelableExtra("accountAuthenticatorResponse");
            if (this.authenticatorResponse != null) {
                this.authenticatorResponse.onRequestContinued();
            }
        }

        this.activity = this;
        this.setContentView(ResourceHelper.getIdentifier(this, "layout", "motoid_lsf_activity_regist_email"));
        Intent intent;
        intent = this.getIntent();
        this.packageName = intent.getStringExtra("package_name");
        this.realmId = intent.getStringExtra("realm_id");
        // "realm_id" takes precedence; "rid" is read only when the first is null or empty.
        if (TextUtils.isEmpty(this.realmId)) {
            this.realmId = intent.getStringExtra("rid");
        }

        this.calledFromSignup = intent.getBooleanExtra("call_from_signup_api", false);
        this.backImage = (ImageView) this.findViewById(ResourceHelper.getIdentifier(this.activity, "id", "img_back"));
        this.accountLayout = (TextInputLayout) this.findViewById(ResourceHelper.getIdentifier(this.activity, "id", "til_account"));
        this.passwordLayout = (TextInputLayout) this.findViewById(ResourceHelper.getIdentifier(this.activity, "id", "til_password"));
        this.passwordConfirmLayout = (TextInputLayout) this.findViewById(ResourceHelper.getIdentifier(this.activity, "id", "til_password_confirm"));
        this.accountInput = (TextInputEditText) this.findViewById(ResourceHelper.getIdentifier(this.activity, "id", "et_account"));
        this.passwordInput = (TextInputEditText) this.findViewById(ResourceHelper.getIdentifier(this.activity, "id", "et_password"));
        this.passwordConfirmInput = (TextInputEditText) this.findViewById(ResourceHelper.getIdentifier(this.activity, "id", "et_password_confirm"));
        TextView passwordTipView = (TextView) this.findViewById(ResourceHelper.getIdentifier(this.activity, "id", "tv_password_tip"));
        this.yearsOldCheckBox = (CheckBox) this.findViewById(ResourceHelper.getIdentifier(this.activity, "id", "cb_years_old_restriction"));
        this.nextButton = (TextView) this.findViewById(ResourceHelper.getIdentifier(this.activity, "id", "btn_next"));
        this.privacyPolicyView = (TextView) this.findViewById(ResourceHelper.getIdentifier(this.activity, "id", "tv_privacy_policy"));
        this.googleLoginLayout = (RelativeLayout) this.findViewById(ResourceHelper.getIdentifier(this.activity, "id", "re_login_third_google"));
        this.signInText = (TextView) this.findViewById(ResourceHelper.getIdentifier(this.activity, "id", "tv_sign_in"));
        this.yearsOldLayout = (RelativeLayout) this.findViewById(ResourceHelper.getIdentifier(this.activity, "id", "rel_years_old_restriction"));
        this.signInText.setMovementMethod(LinkMovementMethod.getInstance());
        TextView signInView = this.signInText;
        // Tapping "sign in" goes to the existing-account login with the typed email prefilled.
        View.OnClickListener onClickListener = v -> startPsLogin(this);
        String fullString = this.getString(ResourceHelper.getIdentifier(this.activity, "string", "motoid_lsf_already_have_account"));
        String clickableString = this.getString(ResourceHelper.getIdentifier(this.activity, "string", "motoid_lsf_sign_in"));
        SpannableString spannableString = new SpannableString(fullString + " " + clickableString);
        // The span starts at the end of the plain text, so it also covers the separating space.
        // For example, a 10-character lead and a 7-character link give an 18-character string with
        // the span from 10 to 18; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        int startIndex = fullString.length();
        int i2;
        i2 = spannableString.length();
        spannableString.setSpan(new ClickableColorSpan(onClickListener, "#2196F3"), startIndex, i2, 33);
        signInView.setText(spannableString);
        this.backImage.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.googleLoginLayout.setOnClickListener(this);
        this.privacyPolicyView.setOnClickListener(this);
        this.yearsOldLayout.setOnClickListener(this);
        // Each input gets a watcher bound to its own layout, so the field errors from
        // showFieldError are handled as the user edits.
        this.accountInput.addTextChangedListener(new FieldErrorWatcher(this.accountLayout));
        this.passwordInput.addTextChangedListener(new FieldErrorWatcher(this.passwordLayout));
        this.passwordConfirmInput.addTextChangedListener(new FieldErrorWatcher(this.passwordConfirmLayout));
        // Other login screens announce completion with the local broadcast
        // "MOTOID_LOGIN_FINISHED"; the receiver finishes this screen with their result, and
        // onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("MOTOID_LOGIN_FINISHED");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.loginReceiver, filter);
    }

    /**
     * Places the message on the layout that matches the input's id; only the account and password
     * inputs are handled, and any other input leaves the screen unchanged.
     */
    private void showFieldError(int messageId, TextInputEditText input) {
        if (input.getId() == ResourceHelper.getIdentifier(this, "id", "et_account")) {
            this.accountLayout.setError(this.getString(messageId));
        } else if (input.getId() == ResourceHelper.getIdentifier(this, "id", "et_password")) {
            this.passwordLayout.setError(this.getString(messageId));
        }

    }

    @Override
    public final void onDestroy() {
        // Cancelling a pending existence check keeps its callback from touching dialogs or
        // starting activities after the screen is gone.
        if (this.registerTask != null) {
            this.registerTask.cancel(true);
            this.registerTask = null;
        }

        if (this.loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.loginReceiver);
            this.loginReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Receives the browser redirect of the Google web flow; intents whose data does not start
        // with the redirect string are passed to the superclass unchanged.
        if (intent != null) {
            String data = intent.getDataString();
            if (data != null) {
                String redirectUrl = this.getPackageName() + ".openapp.lenovoid.signup";
                if (data.startsWith(redirectUrl)) {
                    String loginType = this.thirdLoginType;
                    // Drops the redirect prefix and the three characters after it, so the
                    // remainder is the query text; e.g. prefix + "xyzisbd=1&un=a" leaves
                    // "isbd=1&un=a".
                    String content = data.substring(data.indexOf(redirectUrl) + redirectUrl.length() + 3);
                    Log.i("RegisterAccountByEmail", "data received");

                    HashMap paramsMap;
                    try {
                        // The whole remainder is URL-decoded before it is split on "&" and "=".
                        String decodeData = URLDecoder.decode(content, "UTF-8");
                        paramsMap = new HashMap();
                        String[] pairs = decodeData.split("&");

                        for (int i = 0; i < pairs.length; ++i) {
                            String[] keyValue = pairs[i].split("=");
                            // Pairs without a value are skipped, and keys are trimmed while values
                            // are kept as they are.
                            if (keyValue.length > 1) {
                                paramsMap.put(keyValue[0].trim(), keyValue[1]);
                            }
                        }

                        paramsMap.put("third_login_accountType", loginType);
                        // "errors" is preferred over "code"; a missing value or "200" counts as
                        // success, and anything else is shown as an error.
                        String error = (String) paramsMap.get("errors");
                        if (error == null) {
                            error = (String) paramsMap.get("code");
                        }

                        if (error == null || "200".equalsIgnoreCase(error)) {
                            // "isbd" selects the path: "0" exchanges the returned app key and
                            // access token through ThirdSsoLoginTask, "1" logs in with the
                            // returned credentials, and any other value does nothing.
                            String loginSuccess = (String) paramsMap.get("isbd");
                            if ("0".equals(loginSuccess)) {
                                if (this.progressDialog == null) {
                                    this.progressDialog = new ProgressDialog(this);
                                    AppUtils.showProgressDialog(this.getBaseContext(), this.progressDialog, this.getString(ResourceHelper.getIdentifier(this.activity, "string", "motoid_lsf_login_common_logining")));
                                } else {
                                    this.progressDialog.show();
                                }

                                String appKey = (String) paramsMap.get("appkey");
                                String accessToken = (String) paramsMap.get("accesstoken");
                                (new ThirdSsoLoginTask(this, this.progressDialog, appKey, this.packageName, this.realmId, (String) null, accessToken, (String) null, loginType, this)).execute(new Void[0]);
                            } else if ("1".equals(loginSuccess)) {
                                this.loginWithCredentials(paramsMap);
                            }
                        } else {
                            // Matches by substring, so any error value containing "191" or "193"
                            // gets its own message, and everything else is shown as a network
                            // problem.
                            if (error.contains("191")) {
                                new ErrorDialog(this.activity, ResourceHelper.getIdentifier(this, "string", "motoid_lsf_error_uss_0191")).show();
                            } else if (error.contains("193")) {
                                new ErrorDialog(this.activity, ResourceHelper.getIdentifier(this, "string", "motoid_lsf_error_uss_0193")).show();
                            } else {
                                new ErrorDialog(this.activity, ResourceHelper.getIdentifier(this, "string", "motoid_lsf_no_network")).show();
                            }

                        }
                    } catch (UnsupportedEncodingException e) {
                        // Only the exception text is logged; the user sees no dialog.
                        Log.i("RegisterAccountByEmail", e.toString());
                    }
                }
            }
        }

        super.onNewIntent(intent);
    }

    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Missing extras give a false "ret" and null token fields, which finishWithResult
            // treats as a failure.
            String st = intent.getStringExtra("st");
            String ttl = intent.getStringExtra("ttl");
            boolean ret = intent.getBooleanExtra("ret", false);
            RegisterAccountByEmail.this.finishWithResult(ret, AccountHelper.createStInfo(ret, st, ttl));
        }
    };

    @Override
    public final void onLoginResult(boolean success, String loginName, STInfo stInfo) {
        this.emailAddress = loginName;
        this.finishWithResult(success, stInfo);
    }

    /**
     * The listener must be set before this screen finishes; it is static, so the most recent
     * setter wins.
     */
    public static void setStInfoListener(OnSTInfoListener listener) {
        stInfoListener = listener;
    }

    /**
     * Shared end point for every success and failure path: it notifies the listener, sets the
     * activity result, answers the authenticator and closes the screen.
     */
    public final void finishWithResult(boolean success, STInfo stInfo) {
        if (stInfoListener != null) {
            stInfoListener.onFinished(stInfo);
            stInfoListener = null;
        }

        Intent data = new Intent();
        if (success) {
            String name = this.emailAddress;
            // When a device account matches the login name, its stored name is reported instead of
            // the typed text.
            Account usernameFilledAccount = AccountHelper.findAccount(this, name);
            if (usernameFilledAccount != null) {
                name = usernameFilledAccount.name;
            }

            data.putExtra("authAccount", name);
            data.putExtra("accountType", "com.motorola.account");
            data.putExtra("authtoken", stInfo.getSt());
            data.putExtra("authtoken_ttl", stInfo.getStTTL());
            this.resultBundle = data.getExtras();
            this.setResult(-1, data);
        } else {
            this.resultBundle = data.getExtras();
            this.setResult(0, data);
        }

        // The authenticator is answered here directly, and super.finish is called instead of this
        // class's finish, so the response is not handled a second time.
        if ("com.motorola.account".equals(this.getPackageName()) && this.authenticatorResponse != null) {
            if (this.resultBundle != null) {
                this.authenticatorResponse.onResult(this.resultBundle);
            } else {
                this.authenticatorResponse.onError(4, "canceled");
            }

            this.authenticatorResponse = null;
        }

        super.finish();
    }

    @SuppressLint({"StaticFieldLeak"})
    private void loginWithCredentials(final HashMap<String, String> credentials) {
        // The dialog is created and shown on first use; an existing one is relabelled and shown
        // again.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            AppUtils.showProgressDialog(this.getBaseContext(), this.progressDialog, this.getString(ResourceHelper.getIdentifier(this.activity, "string", "motoid_lsf_login_common_logining")));
        } else {
            AppUtils.setProgressTips(this.progressDialog, this.getString(ResourceHelper.getIdentifier(this.activity, "string", "motoid_lsf_login_common_logining")));

            this.progressDialog.show();
        }

        // With a realm id the background step also fetches an STInfo for that realm; without one
        // it only stores the account and then reports success with an empty STInfo.
        if (this.realmId != null) {
            (new AsyncTask() {
                @Override
                public final Object doInBackground(Object[] params) {
                    // The realm id comes from the execute argument, which is the realmId field at
                    // the moment of the call.
                    String realmId = ((String[]) params)[0];
                    String userName = credentials.get("un");
                    // Adds the account and records the login before the token request, so the
                    // STInfo lookup that follows can find the account.
                    SingleUserAuthHelper.addLenovoAccount(RegisterAccountByEmail.this, RegisterAccountByEmail.this.realmId, credentials.get("userid"), userName, (String) null, credentials.get("lpsutgt"), credentials.get("ttl"));
                    SingleUserAuthHelper.onLoginSuccess(AccountTypeUtil.toAccountType(credentials.get("name")), RegisterAccountByEmail.this, userName, credentials.get("lpsutgt"), credentials.get("ttl"), credentials.get("userid"));
                    AiUtils.getInstance();
                    e_2.g(RegisterAccountByEmail.this, "UserName", userName);
                    RegisterAccountByEmail login2Activity = RegisterAccountByEmail.this;
                    String packageName = RegisterAccountByEmail.this.packageName;
                    return SingleUserAuthHelper.getStInfoForCredentials(login2Activity, realmId, userName, (String) null, packageName, (String) null);
                }

                @Override
                public final void onPostExecute(Object result) {
                    STInfo st = (STInfo) result;
                    Dialog dialog = RegisterAccountByEmail.this.progressDialog;
                    // Dismissal is guarded by locking on AppUtils.class and catching exceptions,
                    // since the dialog may already be detached when the task finishes.
                    synchronized (AppUtils.class) {
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                Log.d("DialogUtil", e.toString());
                            }
                        }
                    }
                    RegisterAccountByEmail.this.dismissProgressDialog();
                    String userName = credentials.get("un");
                    // A tracking event is sent only on success, using the returned token; both
                    // outcomes continue through onLoginResult, which finishes the screen.
                    if (st.isStinfo()) {
                        AccountHelper.trackEvent(RegisterAccountByEmail.getActivity(RegisterAccountByEmail.this), st.getSt(), new KeyValuePair("ntsuia"), new KeyValuePair(RegisterAccountByEmail.this.realmId, "suca"));
                        RegisterAccountByEmail.this.onLoginResult(true, userName, st);
                    } else {
                        RegisterAccountByEmail.this.onLoginResult(false, userName, st);
                    }

                }
            }).execute(new String[]{this.realmId});
        } else {
            (new AsyncTask() {
                @Override
                public final Object doInBackground(Object[] params) {
                    String userName = credentials.get("un");
                    SingleUserAuthHelper.addLenovoAccount(RegisterAccountByEmail.this, RegisterAccountByEmail.this.realmId, credentials.get("userid"), userName, (String) null, credentials.get("lpsutgt"), credentials.get("ttl"));
                    SingleUserAuthHelper.onLoginSuccess(AccountTypeUtil.toAccountType(credentials.get("name")), RegisterAccountByEmail.this, userName, credentials.get("lpsutgt"), credentials.get("ttl"), credentials.get("userid"));
                    AiUtils.getInstance();
                    e_2.g(RegisterAccountByEmail.this, "UserName", userName);
                    return null;
                }

                @Override
                public final void onPostExecute(Object result) {
                    STInfo st = (STInfo) result;
                    Dialog dialog = RegisterAccountByEmail.this.progressDialog;
                    synchronized (AppUtils.class) {
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                Log.d("DialogUtil", e.toString());
                            }
                        }
                    }
                    RegisterAccountByEmail.this.dismissProgressDialog();
                    String userName = credentials.get("un");
                    // Always reports success here, because this branch has no token step that
                    // could fail.
                    RegisterAccountByEmail.this.onLoginResult(true, userName, new STInfo());
                    RegisterAccountByEmail.this.finish();
                }
            }).execute(new String[0]);
        }

    }

    /**
     * Static accessors let anonymous classes and other code reach this instance's private state
     * through an explicit instance argument.
     */
    public static TextInputLayout getAccountLayout(RegisterAccountByEmail registerActivity) {
        return registerActivity.accountLayout;
    }

    public static TextInputEditText getPasswordInput(RegisterAccountByEmail registerActivity) {
        return registerActivity.passwordInput;
    }

    public static String getPassword(RegisterAccountByEmail registerActivity) {
        return registerActivity.password;
    }

    public static String getRealmId(RegisterAccountByEmail registerActivity) {
        return registerActivity.realmId;
    }

    public static String getDeclaredPackageName(RegisterAccountByEmail registerActivity) {
        return registerActivity.packageName;
    }

    public static AccountAuthenticatorResponse getAuthenticatorResponse(RegisterAccountByEmail registerActivity) {
        return registerActivity.authenticatorResponse;
    }

    public static boolean isCalledFromSignup(RegisterAccountByEmail registerActivity) {
        return registerActivity.calledFromSignup;
    }

    /**
     * Opens the existing-account login, prefilled with the trimmed email, marked as coming from
     * sign-up, and carrying the realm and package; its result returns as request 10003.
     */
    public static void startPsLogin(RegisterAccountByEmail registerActivity) {
        Intent intent = new Intent(registerActivity, PsLoginActivity.class);
        intent.putExtra("username", registerActivity.accountInput.getText().toString().trim());
        intent.putExtra("called_from_signup", true);
        intent.putExtra("rid", registerActivity.realmId);
        intent.putExtra("package_name", registerActivity.packageName);
        registerActivity.startActivityForResult(intent, 10003);
    }

    public static TextInputEditText getPasswordConfirmInput(RegisterAccountByEmail registerActivity) {
        return registerActivity.passwordConfirmInput;
    }

    public static TextView getNextButton(RegisterAccountByEmail registerActivity) {
        return registerActivity.nextButton;
    }

    public static TextInputLayout getPasswordLayout(RegisterAccountByEmail registerActivity) {
        return registerActivity.passwordLayout;
    }

    public static TextInputEditText getAccountInput(RegisterAccountByEmail registerActivity) {
        return registerActivity.accountInput;
    }

    public static TextInputLayout getPasswordConfirmLayout(RegisterAccountByEmail registerActivity) {
        return registerActivity.passwordConfirmLayout;
    }

    public static RegisterAccountByEmail getActivity(RegisterAccountByEmail registerActivity) {
        return registerActivity.activity;
    }

    /**
     * Nulling the field lets the next tap on "next" build a new task, which matters because the
     * old task has already run.
     */
    public static void clearRegisterTask(RegisterAccountByEmail registerActivity) {
        registerActivity.registerTask = null;
    }

    /**
     * Reads the trimmed email set on the last tap of "next", or the login name stored by
     * onLoginResult.
     */
    public static String getEmailAddress(RegisterAccountByEmail registerActivity) {
        return registerActivity.emailAddress;
    }
}
