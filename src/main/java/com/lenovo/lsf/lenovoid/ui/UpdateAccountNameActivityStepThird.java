/*
 * Runs the verification-code step of changing an account name: the user enters the code sent to
 * the new account name, by SMS or voice for phones. onCreate reads the current and new account
 * names from the intent, adapts the shared common layout into a code-entry screen and starts a
 * 60-second resend countdown. The static accessors let separate task, dialog and listener classes
 * read and change this activity's fields. Each task field acts as a guard: a new task starts only
 * while its field is null, and onDestroy cancels any task still held.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.ui.widget.LenovoIDVerificationView;
import com.lenovo.lsf.lenovoid.utility.ClickableColorSpan;
import com.lenovo.lsf.lenovoid.utility.CodeTypeListener;
import com.lenovo.lsf.lenovoid.utility.CountDownButtonTimer;
import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;
import com.lenovo.lsf.lenovoid.utility.RegionUtils;

import helper.EditTextHelper;

public class UpdateAccountNameActivityStepThird extends BaseActivity implements View.OnClickListener, CodeTypeListener
{
  private String currentAccount;
  private TextView resendView;
  /**
   * Starts true. It picks whether a resend sends the code directly or shows the image dialog
   * first, and which labels the code-type and resend texts use.
   */
  private boolean smsMode = true;
  private LenovoIDVerificationView verifyView;
  private String verifyCode;
  private String newAccountName;
  private TextView voiceCodeView;
  /**
   * Like codeTask and verifyTask, this is non-null while a request is held, which blocks starting
   * another one of the same kind.
   */
  private CheckAccountTask checkTask;
  private EditText codeInput;
  private ImageView backButton;
  private TextView  subtitleView;
  private TextView  titleView;
  private Button actionButton;
  private RelativeLayout commonLayout;
  private CountDownButtonTimer countDownTimer;
  private SubmitVerifyCodeTask verifyTask;
  private GetVerifyCodeTask codeTask;
  private ImgDialogUtils imgDialogUtils;
  /**
   * Starts at 0, so the first click is always far enough from it to be accepted.
   */
  private long lastClickTime;
  String lastAccountName;
  String lastVerifyCode;

  // Accessors used by the tasks and listeners of this screen.
  public static String getNewAccountName(UpdateAccountNameActivityStepThird third)
  {
    return third.newAccountName;
  }

  public static CountDownButtonTimer getCountDownTimer(UpdateAccountNameActivityStepThird third)
  {
    return third.countDownTimer;
  }

  public static TextView getVoiceCodeView(UpdateAccountNameActivityStepThird third)
  {
    return third.voiceCodeView;
  }

  public static SubmitVerifyCodeTask setVerifyTask(UpdateAccountNameActivityStepThird third, SubmitVerifyCodeTask task)
  {
    third.verifyTask = task;
    return task;
  }

  public static String setVerifyCode(UpdateAccountNameActivityStepThird third, String code)
  {
    third.verifyCode = code;
    return code;
  }

  private void sendVerifyCode()
  {
    // Does nothing while a request is already held; the field has to be cleared, e.g. through
    // setCodeTask, before another code can be requested.
    if (this.codeTask == null)
    {
      this.codeTask = new GetVerifyCodeTask(this, null);
      this.codeTask.execute(new String[] { newAccountName });
    }
  }

  public static GetVerifyCodeTask setCodeTask(UpdateAccountNameActivityStepThird third, GetVerifyCodeTask task)
  {
    third.codeTask = task;
    return task;
  }

  // Treats a click within one second of the previous one as a repeat.
  private boolean isFastClick()
  {
    long l = System.currentTimeMillis();

    // Math.abs also catches a clock that moved backwards. Example: last accepted click at 5000 ms
    // and a new one at 5800 gives 800 < 1000, so it is a repeat. The time is not updated for a
    // repeat, so the window is measured from the last accepted click.
    if (Math.abs(l - this.lastClickTime) < 1000L)
    {
      return true;
    }

    this.lastClickTime = l;
    return false;
  }

  public static CheckAccountTask setCheckTask(UpdateAccountNameActivityStepThird third, CheckAccountTask task)
  {
    third.checkTask = task;
    return task;
  }

  public static boolean setSmsMode(UpdateAccountNameActivityStepThird third, boolean smsMode)
  {
    third.smsMode = smsMode;
    return smsMode;
  }

  public static void startCheckTask(UpdateAccountNameActivityStepThird third, String account)
  {
    // The network check comes before the guard, so no task is created or stored while offline.
    if (!ResourceHelper.isNetworkAvailable(third)) {
      ResourceHelper.showNetworkError(third);
    } else if (third.checkTask == null) {
      third.checkTask = new CheckAccountTask(third, null);
      third.checkTask.execute(new String[] { account });
    }
  }

  public static void startVerifyTask(UpdateAccountNameActivityStepThird third, String account, String code)
  {
    // Unlike startCheckTask, there is no network check here; only the null guard limits it to one
    // request at a time.
    if (third.verifyTask == null) {
      third.verifyTask = new SubmitVerifyCodeTask(third, null);
      third.verifyTask.execute(new String[] { account, code });
    }
  }

  public static TextView getSubtitleView(UpdateAccountNameActivityStepThird third)
  {
    return third.subtitleView;
  }

  public static LenovoIDVerificationView getVerifyView(UpdateAccountNameActivityStepThird third)
  {
    return third.verifyView;
  }

  public static String getCurrentAccount(UpdateAccountNameActivityStepThird third)
  {
    return third.currentAccount;
  }

  public static void startStepForth(UpdateAccountNameActivityStepThird third)
  {
    // SINGLE_TOP reuses the next step if it is already on top. The extra keys "newAccountname" and
    // "current_account" match the ones onCreate reads here.
    Intent intent = new Intent(third, UpdateAccountNameActivityStepForth.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("newAccountname", third.newAccountName);
    intent.putExtra("current_account", third.currentAccount);
    intent.putExtra("verifyCode", third.verifyCode);
    third.startActivity(intent);
  }

  public static boolean checkFastClick(UpdateAccountNameActivityStepThird third)
  {
    return third.isFastClick();
  }

  public static boolean isSmsMode(UpdateAccountNameActivityStepThird third)
  {
    return third.smsMode;
  }

  /**
   * The listener is attached after the dialog is shown; each call replaces the earlier listener
   * with a new AccountNameImgDialogCallback.
   */
  public static void showImgDialog(UpdateAccountNameActivityStepThird third)
  {
    third.imgDialogUtils.showDialog();
    third.imgDialogUtils.setListener(new AccountNameImgDialogCallback(third));
  }

  public static void requestVerifyCode(UpdateAccountNameActivityStepThird third)
  {
    third.sendVerifyCode();
  }

  public static ImgDialogUtils getImgDialogUtils(UpdateAccountNameActivityStepThird third)
  {
    return third.imgDialogUtils;
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The common layout is shared with other screens, so the steps below hide the generic button
    // and input row and show the subtitle, resend text and verification view.
    setContentView(ResourceHelper.getResourceId(this, "layout", "common_layout"));

    currentAccount = getIntent().getStringExtra("current_account");
    // Used without a null check further down (contains("@")), so the launching intent must supply
    // this extra.
    newAccountName = getIntent().getStringExtra("newAccountname");
    
    titleView = (TextView)findViewById(ResourceHelper.getViewId(this, "id", "tv_title"));
  	subtitleView = (TextView)findViewById(ResourceHelper.getViewId(this, "id", "tv_subtitle"));
    backButton = (ImageView)findViewById(ResourceHelper.getViewId(this, "id", "iv_back"));
    backButton.setOnClickListener(this);
    resendView = (TextView)findViewById(ResourceHelper.getViewId(this, "id", "tv_resend"));
    resendView.setOnClickListener(this);
    
    voiceCodeView = ((TextView)findViewById(ResourceHelper.getViewId(this, "id", "tv_voice_code")));

    codeInput=(EditText) findViewById(ResourceHelper.getViewId(this, "id", "et_common_input"));
    actionButton = (Button)findViewById(ResourceHelper.getViewId(this, "id", "bt_common_button"));
    actionButton.setVisibility(View.GONE);
    subtitleView.setVisibility(View.VISIBLE);
    codeInput.setHint(ResourceHelper.getResourceId(this, "string", "login_smscode_hint"));
    resendView.setVisibility(View.VISIBLE);
    codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    // With the numeric input type, this limits manual entry to six digits.
    InputFilter[] filter = { new InputFilter.LengthFilter(6) };
    codeInput.setFilters(filter);

    // Counts down 60000 ms in 1000 ms ticks on the resend text. The activity is registered as the
    // code-type listener, which drives onCodeTypeChanged.
    countDownTimer = new CountDownButtonTimer(resendView, 60000L, 1000L, false, this);
    countDownTimer.start();
    countDownTimer.setCodeTypeListener(this);
    
    imgDialogUtils=new ImgDialogUtils(this);
    
    verifyView = ((LenovoIDVerificationView)findViewById(ResourceHelper.getViewId(this, "id", "verify_code")));
    verifyView.setVisibility(View.VISIBLE);
    commonLayout = (RelativeLayout)findViewById(ResourceHelper.getViewId(this, "id", "rl_common_rl"));
    commonLayout.setVisibility(View.GONE);
    titleView.setText(ResourceHelper.getResourceId(this, "string", "verifycode_common"));
    // An "@" marks an email account. Both templates use "@" as the placeholder for the account.
    // For a phone, the country code is put in front, so "+86" plus the number fills the
    // placeholder.
    if (newAccountName.contains("@")) {
      String lenovoEmailTip = getString(ResourceHelper.getResourceId(this, "string", "verify_lenovo_email_tips"));
      subtitleView.setText(lenovoEmailTip.replace("@", newAccountName));
    }else{
    	subtitleView.setText(getString(ResourceHelper.getResourceId(this, "string", "string_phone_sms_code")).replace("@",CountryCodeUtils.getCountryCode() + newAccountName));
    }
    verifyView.setOnListener(new AccountNameVerifyViewListener(this));
  }

  @Override
  public void onCodeTypeChanged(boolean paramBoolean)
  {
    // The switch between SMS and voice code is only offered for mainland phone accounts.
    if (!currentAccount.contains("@") && !RegionUtils.isOverseas(this) && CountryCodeUtils.getCountryCode().equals("+86")) {

    voiceCodeView.setVisibility(View.VISIBLE);
    // A ClickableSpan receives taps only when the TextView has a link movement method.
    voiceCodeView.setMovementMethod(LinkMovementMethod.getInstance());

    VoiceCodeSpanListener listener = new VoiceCodeSpanListener(this);
    String nogetverifycode;
	String getverifycode;
	// In SMS mode the text offers a switch to a voice code; in voice mode it offers a switch back
	// to SMS.
	if(smsMode) {
		nogetverifycode = getString(ResourceHelper.getResourceId(this, "string", "no_getverifycode"));
		getverifycode = getString(ResourceHelper.getResourceId(this, "string", "common_msg_voicecode"));
	}else {
		nogetverifycode = getString(ResourceHelper.getResourceId(this, "string", "no_getvoicecode"));
		getverifycode = getString(ResourceHelper.getResourceId(this, "string", "common_msg_smscode"));
	}
	SpannableString result = new SpannableString(EditTextHelper.concat(nogetverifycode, getverifycode));

    // The span runs from the end of the first string to the end of the combined text, so only the
    // trailing offer is clickable. For example, lengths 10 and 8 give a span of 10 to 18.
    int start = nogetverifycode.length();
    int end = result.length();
    result.setSpan(new ClickableColorSpan(listener, "#2196F3"), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    voiceCodeView.setText(result);
    }

    // Runs for every account, even when the region check above skipped the voice-code link.
    if (smsMode){
    	resendView.setText(ResourceHelper.getResourceId(this, "string", "common_msg_recode"));
    }else{
    	resendView.setText(ResourceHelper.getResourceId(this, "string", "common_msg_revoicecode"));
    }
    
  }
  
  public void onResume()
  {
    super.onResume();

    // Focus is requested again on each resume, so returning to the screen puts the cursor back in
    // the code entry.
    if (verifyView.getVisibility() == View.VISIBLE)
      verifyView.requestEditeFocus();
  }

  public void onClick(View paramView)
  {
    // One debounce covers both buttons. Clicks are also ignored while the activity is finishing.
    if ((isFastClick()) || (isFinishing())) return;

    int id = paramView.getId();

    if (id == ResourceHelper.getViewId(this, "id", "iv_back")) {
      finish();
    }else if(id == ResourceHelper.getViewId(this, "id", "tv_resend"))
      if (ResourceHelper.isNetworkAvailable(this)) {
    	  // In SMS mode the code is sent at once. In voice mode the image dialog is shown first,
    	  // with a new callback attached each time.
    	  if(this.smsMode){
              sendVerifyCode();
          }else{
        	  imgDialogUtils.showDialog();
              imgDialogUtils.setListener(new AccountNameImgDialogCallback(this));  
          }
      } else {
    	// When offline, nothing is started and the countdown is not affected here.
    	ResourceHelper.showNetworkError(this);
      }
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    // cancel(true) may interrupt a running task, and clearing the field drops the reference to it.
    // Each of the three tasks is handled the same way.
    if (verifyTask != null) {
      verifyTask.cancel(true);
      verifyTask = null;
    }
    if (codeTask != null) {
      codeTask.cancel(true);
      codeTask = null;
    }
    if (checkTask != null) {
      checkTask.cancel(true);
      checkTask = null;
    }
	}
}
