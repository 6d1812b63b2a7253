/*
 * Runs a phone-number login screen on top of a shared login layout: it hides the password and coop
 * rows, relabels the controls for SMS codes and sends the typed number off to request a
 * verification code. A click on the login button or the resend link checks the network, then the
 * phone format. It then starts a VerifyCodeTask, or in voice mode first opens an image-captcha
 * dialog whose CaptchaListener carries the flow on. Tasks and listeners built with this activity
 * reach its private state through the static accessors at the bottom. While a task field is
 * non-null, no second task of that kind is started. Every exit with a result goes through
 * finishWithResult, which hands ret, st, ttl and name back to the caller.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.receiver.CloseSdkReceiver;
import com.lenovo.lsf.lenovoid.ui.widget.LenovoIDVerificationView;
import com.lenovo.lsf.lenovoid.userauth.LsfUserAccount;
import com.lenovo.lsf.lenovoid.utility.ClickableColorSpan;
import com.lenovo.lsf.lenovoid.utility.CodeTypeListener;
import com.lenovo.lsf.lenovoid.utility.CountDownButtonTimer;
import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;
import com.lenovo.lsf.lenovoid.utility.LogUtils;
import com.lenovo.lsf.lenovoid.utility.RegionUtils;

import helper.EditTextHelper;

/**
 * Implements CodeTypeListener so the countdown helper created in onCreate can report back through
 * onCodeTypeChanged.
 */
public class PsLoginPhoneCodeActivity extends BaseActivity
  implements View.OnClickListener, CodeTypeListener
{
  private RelativeLayout accountLayout;
  private EditText accountEdit;
  private Button clearButton;
  private RelativeLayout passwordLayout;
  private TextView passwordLabel;
  private EditText passwordEdit;
  private Button showPwButton;
  private TextView phoneCodeView;
  private TextView findPwView;
  private Button loginButton;
  private ImgDialogUtils imgDialogUtils;
  private TextView titleView;
  private TextView subtitleView;
  private ImageView backImage;
  private LinearLayout coolLayout;
  private TextView smsTipsView;
  private TextView voiceCodeView;
  /**
   * The rid, caller package, app package and appSign values are copied from the launch intent and
   * only read back through the static getters.
   */
  private String rid;
  private String appPackageName;
  private String callPackageName = null;
  private String appSign;
  /**
   * Trimmed text of the account field; it is returned to the caller as the name extra.
   */
  private String accountName;
  /**
   * While non-null, startVerifyCodeTask starts nothing; it is reset through setVerifyCodeTask or
   * in onDestroy.
   */
  private VerifyCodeTask verifyCodeTask;
  private SmsCodeTask smsCodeTask;
  private CloseSdkReceiver closeSdkReceiver;
  private VoiceCodeTask voiceCodeTask;
  private CountDownButtonTimer countDownHelper;
  /**
   * True for SMS codes, false for voice codes; it selects the onClick branch and the texts shown
   * in onCodeTypeChanged.
   */
  private boolean isSmsMode = true;
  private LenovoIDVerificationView verifyCodeView;
  /**
   * Time of the last accepted click, shared by onClick and checkRapidClick.
   */
  private long lastClickTime;
  private String currentAccount;
  String savedPhone;
  String savedCode;

  /**
   * Starts a request only if none is pending, so repeated taps while one runs do nothing.
   */
  private void startVerifyCodeTask()
  {
    if (this.verifyCodeTask == null)
    {
      this.verifyCodeTask = new VerifyCodeTask(this, null);
      this.verifyCodeTask.execute(new String[0]);
    }
  }

  /**
   * Clicks at 10000 ms and then 10600 ms differ by 600, which is under 1000, so the second is
   * rejected and lastClickTime stays 10000; a click at 11200 is accepted and becomes the new
   * reference. Math.abs also rejects a click if the clock stepped back by less than a second.
   */
  private boolean isRapidClick()
  {
    long now = System.currentTimeMillis();
    if (Math.abs(now - this.lastClickTime) < 1000L)
    {
      return true;
    }
    this.lastClickTime = now;
    return false;
  }

  /**
   * Always sets RESULT_OK (-1), even when ret is false, so the caller has to read the ret extra to
   * tell success from failure.
   */
  private void finishWithResult(boolean ret, STInfo stInfo) {
    String st = stInfo.getSt();
    String ttl = stInfo.getStTTL();
    Intent intent = new Intent();
    intent.putExtra("ret", ret);
    intent.putExtra("st", st);
    intent.putExtra("ttl", ttl);
    intent.putExtra("name", this.accountName);
    setResult(-1, intent);
    finish();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    LogUtils.log("PsLoginPhoneCodeActivity", "requestCode = " + requestCode + ",resultCode = " + resultCode + ",data = ");
    // Only an OK result enters this branch; the request-code checks below run for every other
    // result code, so request 9 is handled only when its result is not OK.
    if (-1 == resultCode) {
      if (6 == requestCode) {
        String username = data.getStringExtra("username");
        this.accountEdit.setText(username);
      }
    } else if (6 == requestCode)
    {
      // Result code 8 from request 6 carries a token, and this screen closes as a successful
      // login.
      if (8 == resultCode) {
        String st = data.getStringExtra("st");
        LogUtils.log("PsLoginPhoneCodeActivity", "st = ");
        STInfo stInfo = LsfUserAccount.buildStInfo(true, st, data.getStringExtra("ttl"));
        finishWithResult(true, stInfo);
      }
    } else if (9 == requestCode)
    {
      // With no intent there is nothing to forward, so the method returns before finishing or
      // calling super.
      if (data == null)
        return;
      String str1 = data.getStringExtra("st");
      String str2 = data.getStringExtra("ttl");
      // The child's name replaces the local one when the token starts with USS-0701 or when no
      // account name has been set yet.
      if (((null != str1) && (str1.startsWith("USS-0701"))) || (TextUtils.isEmpty(this.accountName)))
      {
        this.accountName = data.getStringExtra("name");
      }
      // ret is read with a default of false, so a missing extra counts as failure.
      finishWithResult(data.getBooleanExtra("ret", false), LsfUserAccount.buildStInfo(data.getBooleanExtra("ret", false), str1, str2));
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  public void onBackPressed() {
    // Any exception from the default back handling is swallowed so pressing back cannot crash the
    // screen.
    try {
      super.onBackPressed();
    } catch (Exception e) {
    }
  }

  public void onClick(View v) {
    // A click within one second of the last accepted click is dropped before any id is compared.
    if (isRapidClick())
      return;
    int id = v.getId();
    // Ids are looked up by resource name at runtime, which is why they are compared in an if/else
    // chain.
    if (id == ResourceHelper.getId(this, "id", "title_back"))
      try {
        super.onBackPressed();
      } catch (Exception e) {
      } else if (id == ResourceHelper.getId(this, "id", "b_clearAccountName"))
      this.accountEdit.setText("");
    else if (id == ResourceHelper.getId(this, "id", "b_login")) {
      // This branch keeps the unformatted text in accountName; only the phone check sees the
      // formatted number.
      this.accountName = this.accountEdit.getText().toString().trim();
      // The network is checked first, so offline users get the network error even for a malformed
      // number.
      if(!ResourceHelper.isNetworkAvailable(this)) {
    	  ResourceHelper.showNetworkError(this);
    	  return;
      }
      if (!ResourceHelper.isPhoneNumber(CountryCodeUtils.formatPhoneNumber(this.accountName)))
      {
    	  ResourceHelper.showPhoneError(this);
        return;
      }

      startVerifyCodeTask();
    } else if (id == ResourceHelper.getId(this, "id", "tv_login_phonecode")) {
      this.accountName = this.accountEdit.getText().toString().trim();
      // Unlike the login branch, the formatted number is stored, so later requests use it.
      this.accountName = CountryCodeUtils.formatPhoneNumber(this.accountName);
      if(!ResourceHelper.isNetworkAvailable(this)) {
    	  ResourceHelper.showNetworkError(this);
    	  return;
      }
      if (!ResourceHelper.isPhoneNumber(this.accountName))
      {
    	  ResourceHelper.showPhoneError(this);
        return;
      }

      // SMS mode requests the code directly; voice mode needs the image captcha solved first,
      // after which CaptchaListener continues.
      if (this.isSmsMode)
        startVerifyCodeTask();
      else {
        this.imgDialogUtils.showDialog();
        this.imgDialogUtils.setListener(new CaptchaListener(this));
      }
    }
  }

  @SuppressLint("InlinedApi")
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The common login layout is reused and reshaped below for code login, so the password views
    // become the code views.
    setContentView(ResourceHelper.getResourceId(this, "layout", "activity_ps_login_common"));
    RelativeLayout titleLayout = (RelativeLayout)findViewById(ResourceHelper.getId(this, "id", "title_layout"));
    Intent intent = getIntent();
    this.rid = intent.getStringExtra("rid");
    this.callPackageName = intent.getStringExtra("CallPackageName");
    this.appPackageName = intent.getStringExtra("appPackageName");
    this.appSign = intent.getStringExtra("appSign");
    this.currentAccount = intent.getStringExtra("current_account");

    this.titleView = ((TextView)findViewById(ResourceHelper.getId(this, "id", "tv_title")));
    this.subtitleView = ((TextView)findViewById(ResourceHelper.getId(this, "id", "tv_subtitle")));
    this.backImage = ((ImageView)findViewById(ResourceHelper.getId(this, "id", "title_back")));
    this.backImage.setOnClickListener(this);
    this.accountLayout = ((RelativeLayout)findViewById(ResourceHelper.getId(this, "id", "re_accountname")));
    TextView accountLabel = (TextView)findViewById(ResourceHelper.getId(this, "id", "tv_account"));
    this.accountEdit = ((EditText)findViewById(ResourceHelper.getId(this, "id", "et_account")));
    this.clearButton = ((Button)findViewById(ResourceHelper.getId(this, "id", "b_clearAccountName")));
    this.clearButton.setOnClickListener(this);
    this.passwordLayout = ((RelativeLayout)findViewById(ResourceHelper.getId(this, "id", "re_password")));
    this.passwordLabel = ((TextView)findViewById(ResourceHelper.getId(this, "id", "tv_psw")));
    this.passwordEdit = ((EditText)findViewById(ResourceHelper.getId(this, "id", "et_password")));
    this.showPwButton = ((Button)findViewById(ResourceHelper.getId(this, "id", "b_showPW")));
    this.showPwButton.setOnClickListener(this);
    this.phoneCodeView = ((TextView)findViewById(ResourceHelper.getId(this, "id", "tv_login_phonecode")));
    this.phoneCodeView.setOnClickListener(this);
    this.findPwView = ((TextView)findViewById(ResourceHelper.getId(this, "id", "b_findPW")));
    // Set to GONE here and overridden further down with INVISIBLE.
    this.findPwView.setVisibility(8);
    this.loginButton = ((Button)findViewById(ResourceHelper.getId(this, "id", "b_login")));
    this.loginButton.setOnClickListener(this);

    // Runs DelayedSetupRunnable on the main thread 500 ms after posting, through the login
    // button's message queue.
    this.loginButton.postDelayed(new DelayedSetupRunnable(this), 500L);
    this.smsTipsView = ((TextView)findViewById(ResourceHelper.getId(this, "id", "tv_smscode_tips")));
    this.voiceCodeView = ((TextView)findViewById(ResourceHelper.getId(this, "id", "tv_voice_code")));
    this.imgDialogUtils = new ImgDialogUtils(this);

    // Counts down 60 s in 1 s steps on the resend link.
    this.countDownHelper = new CountDownButtonTimer(this.phoneCodeView, 60000L, 1000L, false, this);
    this.countDownHelper.setCodeTypeListener(this);

    this.titleView.setText(ResourceHelper.getResourceId(this, "string", "login_common_phonelogin"));
    // INVISIBLE (4) hides the link but keeps its space in the layout, unlike the GONE set earlier.
    this.findPwView.setVisibility(4);
    this.smsTipsView.setVisibility(0);

    this.showPwButton.setVisibility(8);
    // Input type 2 is the numeric class, and the length filter caps the code at six characters.
    this.passwordEdit.setInputType(2);
    this.passwordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
    this.passwordLabel.setText(ResourceHelper.getResourceId(this, "string", "login_smscode_text"));
    this.passwordEdit.setHint(ResourceHelper.getResourceId(this, "string", "login_smscode_hint"));

    this.verifyCodeView = ((LenovoIDVerificationView)findViewById(ResourceHelper.getId(this, "id", "verify_code")));
    this.accountEdit.setOnFocusChangeListener(new PasswordFocusListener(this, this.accountEdit, this.accountLayout));
    this.passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this, this.passwordEdit, this.passwordLayout));

    // A preset account from the caller is shown locked and cannot be edited; the clear button
    // stays hidden in both cases.
    if ((this.currentAccount == null) || ("".equals(this.currentAccount))) {
      this.clearButton.setVisibility(4);
      this.accountEdit.requestFocus();
    } else {
      this.accountEdit.setText(this.currentAccount);
      this.accountEdit.setFocusable(false);
      this.accountEdit.setEnabled(false);
      this.clearButton.setVisibility(4);
    }

    this.coolLayout = ((LinearLayout)findViewById(ResourceHelper.getId(this, "id", "ll_coo")));
    this.coolLayout.setVisibility(8);
    // The repurposed password row starts hidden, as does the coop row.
    this.passwordLayout.setVisibility(8);
    this.accountEdit.addTextChangedListener(new AccountTextWatcher(this));

    // The primary button starts out as the send-SMS-code action, matching the login branch of
    // onClick.
    this.loginButton.setText(ResourceHelper.getResourceId(this, "string", "string_send_sms_authen_code"));
    this.subtitleView.setVisibility(0);
    this.subtitleView.setText(ResourceHelper.getResourceId(this, "string", "login_regist_tips"));
    this.loginButton.setEnabled(true);
    this.loginButton.setTextColor(Color.parseColor("#ffffffff"));
    this.verifyCodeView.setOnListener(new VerificationListener(this));
    // Links focus between the back arrow and the main button for key or D-pad navigation.
    this.backImage.setNextFocusDownId(ResourceHelper.getId(this, "id", "b_login"));
    this.loginButton.setNextFocusUpId(ResourceHelper.getId(this, "id", "title_back"));
  }

  public void onDestroy()
  {
    // The receiver is registered once in onResume and kept across pauses, so it is unregistered
    // only here.
    if (this.closeSdkReceiver != null) {
      unregisterReceiver(this.closeSdkReceiver);
    }
    if (this.countDownHelper != null) {
      this.countDownHelper = null;
    }
    if (this.imgDialogUtils != null) {
      this.imgDialogUtils = null;
    }
    if (this.smsCodeTask != null) {
      // cancel(true) may interrupt a running request; nulling the field keeps later guards from
      // seeing a dead task.
      this.smsCodeTask.cancel(true);
      this.smsCodeTask = null;
    }
    if (this.verifyCodeTask != null) {
      this.verifyCodeTask.cancel(true);
      this.verifyCodeTask = null;
    }
    if (this.voiceCodeTask != null) {
      this.voiceCodeTask.cancel(true);
      this.voiceCodeTask = null;
    }
    super.onDestroy();
  }

  public void onResume()
  {
    super.onResume();
    // The null check stops repeated resumes from registering a second receiver. Flag 4 is
    // RECEIVER_NOT_EXPORTED, so only broadcasts from this app can close the screen.
    if (this.closeSdkReceiver == null) {
      this.closeSdkReceiver = new CloseSdkReceiver(this);
      IntentFilter closeFilter = new IntentFilter();
      closeFilter.addAction("CLOSE_SDK_ALL_ACTIVITIES");
      registerReceiver(this.closeSdkReceiver, closeFilter, 4);
    }
    // 0 is VISIBLE; focus returns to the code input after the screen comes back.
    if (this.verifyCodeView.getVisibility() == 0)
      this.verifyCodeView.requestEditeFocus();
  }

  @Override
  public void onCodeTypeChanged(boolean isSmsCode)
  {
    // Only for users who are not overseas and whose country code is +86 is a link line shown that
    // offers the other delivery channel.
    if ((!RegionUtils.isOverseas(this)) && 
      (CountryCodeUtils.getCountryCode().equals("+86"))) {
      this.findPwView.setVisibility(8);
      this.voiceCodeView.setVisibility(0);
      // LinkMovementMethod is needed for the clickable span below to receive taps.
      this.voiceCodeView.setMovementMethod(LinkMovementMethod.getInstance());
      TextView tipsView = this.voiceCodeView;
      SpanClickListener spanClickListener = new SpanClickListener(this);
      // The texts follow the isSmsMode field: in SMS mode the prompt says no code arrived and the
      // link offers a voice code, and the reverse in voice mode.
      String parentTips = this.isSmsMode ? 
        getString(ResourceHelper.getResourceId(this, "string", "no_getverifycode")) : getString(ResourceHelper.getResourceId(this, "string", "no_getvoicecode"));
      String childTips = this.isSmsMode ? 
        getString(ResourceHelper.getResourceId(this, "string", "common_msg_voicecode")) : getString(ResourceHelper.getResourceId(this, "string", "common_msg_smscode"));
      String tips = EditTextHelper.concat(parentTips, childTips);
      SpannableString ss = new SpannableString(tips);
      // Only the text after parentTips is clickable; with a 10-character parentTips and a
      // 16-character result, the span covers indexes 10 to 16.
      int start = parentTips.length();
      int end = ss.length();
      ClickableColorSpan clickableColorSpan = new ClickableColorSpan(spanClickListener, "#2196F3");
      // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not join the
      // link.
      ss.setSpan(clickableColorSpan, start, end, 33);
      tipsView.setText(ss);
    }

    // The resend link is relabelled for the active channel.
    if (this.isSmsMode)
      this.phoneCodeView.setText(ResourceHelper.getResourceId(this, "string", "common_msg_recode"));
    else
      this.phoneCodeView.setText(ResourceHelper.getResourceId(this, "string", "common_msg_revoicecode"));
  }

  // Accessors used by the tasks and listeners of this screen
  public static Button getLoginButton(PsLoginPhoneCodeActivity activity)
  {
    return activity.loginButton;
  }

  public static Button getClearButton(PsLoginPhoneCodeActivity activity)
  {
    return activity.clearButton;
  }

  public static ImgDialogUtils getImgDialogUtils(PsLoginPhoneCodeActivity activity)
  {
    return activity.imgDialogUtils;
  }

  /**
   * Setters return the value they store, so callers can assign and use it in one expression.
   */
  public static String setCurrentAccount(PsLoginPhoneCodeActivity activity, String currentAccount)
  {
    activity.currentAccount = currentAccount;
    return currentAccount;
  }

  public static SmsCodeTask setSmsCodeTask(PsLoginPhoneCodeActivity activity, SmsCodeTask task)
  {
    activity.smsCodeTask = task;
    return task;
  }

  public static VerifyCodeTask setVerifyCodeTask(PsLoginPhoneCodeActivity activity, VerifyCodeTask task)
  {
    activity.verifyCodeTask = task;
    return task;
  }

  public static VoiceCodeTask setVoiceCodeTask(PsLoginPhoneCodeActivity activity, VoiceCodeTask task)
  {
    activity.voiceCodeTask = task;
    return task;
  }

  /**
   * Uses the same non-null guard as startVerifyCodeTask, so only one voice request runs at a time.
   */
  public static void startVoiceCodeTask(PsLoginPhoneCodeActivity activity, String code)
  {
    if (activity.voiceCodeTask == null)
    {
      activity.voiceCodeTask = new VoiceCodeTask(activity, code);
      activity.voiceCodeTask.execute(new String[0]);
    }
  }

  /**
   * The success flag becomes the ret extra of the result.
   */
  public static void deliverResult(PsLoginPhoneCodeActivity activity, boolean ret, boolean success, STInfo stInfo)
  {
    activity.finishWithResult(success, stInfo);
  }

  public static boolean setSmsMode(PsLoginPhoneCodeActivity activity, boolean smsMode)
  {
    activity.isSmsMode = smsMode;
    return smsMode;
  }

  /**
   * The phone and code are passed to the task as its execute parameters, in that order.
   */
  public static void startSmsCodeTask(PsLoginPhoneCodeActivity activity, String phone, String code)
  {
    if (activity.smsCodeTask == null)
    {
      activity.smsCodeTask = new SmsCodeTask(activity, null);
      activity.smsCodeTask.execute(new String[] { phone, code });
    }
  }

  public static String getCurrentAccount(PsLoginPhoneCodeActivity activity)
  {
    return activity.currentAccount;
  }

  public static CountDownButtonTimer getCountDownHelper(PsLoginPhoneCodeActivity activity)
  {
    return activity.countDownHelper;
  }

  public static TextView getVoiceCodeView(PsLoginPhoneCodeActivity activity)
  {
    return activity.voiceCodeView;
  }

  public static TextView getSubtitleView(PsLoginPhoneCodeActivity activity)
  {
    return activity.subtitleView;
  }

  public static LenovoIDVerificationView getVerifyCodeView(PsLoginPhoneCodeActivity activity)
  {
    return activity.verifyCodeView;
  }

  public static EditText getPasswordEdit(PsLoginPhoneCodeActivity activity)
  {
    return activity.passwordEdit;
  }

  public static TextView getPhoneCodeView(PsLoginPhoneCodeActivity activity)
  {
    return activity.phoneCodeView;
  }

  public static TextView getTitleView(PsLoginPhoneCodeActivity activity)
  {
    return activity.titleView;
  }

  public static RelativeLayout getAccountLayout(PsLoginPhoneCodeActivity activity)
  {
    return activity.accountLayout;
  }

  public static RelativeLayout getPasswordLayout(PsLoginPhoneCodeActivity activity)
  {
    return activity.passwordLayout;
  }

  public static LinearLayout getCoolLayout(PsLoginPhoneCodeActivity activity)
  {
    return activity.coolLayout;
  }

  public static TextView getSmsTipsView(PsLoginPhoneCodeActivity activity)
  {
    return activity.smsTipsView;
  }

  public static String getRid(PsLoginPhoneCodeActivity activity)
  {
    return activity.rid;
  }

  public static VoiceCodeTask getVoiceCodeTask(PsLoginPhoneCodeActivity activity)
  {
    return activity.voiceCodeTask;
  }

  public static String getCallPackageName(PsLoginPhoneCodeActivity activity)
  {
    return activity.callPackageName;
  }

  public static String getAppPackageName(PsLoginPhoneCodeActivity activity)
  {
    return activity.appPackageName;
  }

  public static String getAppSign(PsLoginPhoneCodeActivity activity)
  {
    return activity.appSign;
  }

  /**
   * Shares lastClickTime with onClick, so a check made here and a button click debounce each
   * other.
   */
  public static boolean checkRapidClick(PsLoginPhoneCodeActivity activity)
  {
    return activity.isRapidClick();
  }

  public static EditText getAccountEdit(PsLoginPhoneCodeActivity activity)
  {
    return activity.accountEdit;
  }

  public static boolean isSmsModeFor(PsLoginPhoneCodeActivity activity)
  {
    return activity.isSmsMode;
  }

  /**
   * Does the same as the voice-mode branch of onClick: it shows the captcha dialog and attaches a
   * fresh CaptchaListener.
   */
  public static void showImgDialog(PsLoginPhoneCodeActivity activity)
  {
    activity.imgDialogUtils.showDialog();
    activity.imgDialogUtils.setListener(new CaptchaListener(activity));
  }

  public static void requestVerifyCode(PsLoginPhoneCodeActivity activity)
  {
    activity.startVerifyCodeTask();
  }
}
