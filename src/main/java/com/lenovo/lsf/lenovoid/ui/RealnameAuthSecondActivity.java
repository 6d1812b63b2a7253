/*
 * Lets the user enter the code sent to the phone number received as the "authName" extra, and
 * request it again by SMS or voice. onCreate checks the account and region like the first screen,
 * hides the plain input row and the submit button, shows the verification view, and starts a
 * 60-second countdown on the resend text. The countdown reports through onCodeTypeChanged, which
 * rebuilds the SMS/voice switch link and the resend label from the smsMode field. The verify,
 * resend-SMS and voice tasks each start only while their field is null and are cancelled in
 * onDestroy. Helper listeners and tasks reach the private state through the static accessors.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import helper.EditTextHelper;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.ui.widget.LenovoIDVerificationView;
import com.lenovo.lsf.lenovoid.userauth.AccountHelper;
import com.lenovo.lsf.lenovoid.userauth.LsfUserAccount;
import com.lenovo.lsf.lenovoid.utility.ClickableColorSpan;
import com.lenovo.lsf.lenovoid.utility.CodeTypeListener;
import com.lenovo.lsf.lenovoid.utility.CountDownButtonTimer;
import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;
import com.lenovo.lsf.lenovoid.utility.LogUtils;
import com.lenovo.lsf.lenovoid.utility.RegionUtils;

public class RealnameAuthSecondActivity extends BaseActivity implements View.OnClickListener, CodeTypeListener {
    private static final String TAG = "RealnameAuthSecondActivity";
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView backView;
    private EditText inputView;
    private Button submitButton;
    private TextView resendView;
    private TextView voiceCodeView;
    private long lastClickTime;
    //验证码Task
    private RealnameVerifyCodeTask verifyTask;
    private CountDownButtonTimer countDownTimer;
    private ImgDialogUtils imgDialog;
    private RelativeLayout layoutView;
    private ResendSmsTask resendTask;

    private String accountName;
    private ResendVoiceTask voiceTask;
    private String phone;
    /**
     * True while codes are sent by SMS. It is changed only through setSmsMode and selects both the
     * resend action and the label texts.
     */
    private boolean smsMode = true;
    private LenovoIDVerificationView verifyView;
    /**
     * Extra value kept for the verify task; read and written only through the static accessors
     * here.
     */
    private String verifyExtra;
    /**
     * Code text stored by the helpers through setCodeText and read back through getCodeText.
     */
    private String codeText;

    // Accessors used by the listener and task classes of this screen.
    public static EditText getInputView(RealnameAuthSecondActivity activity) {
        return activity.inputView;
    }

    public static String getPhone(RealnameAuthSecondActivity activity) {
        return activity.phone;
    }

    public static boolean setSmsMode(RealnameAuthSecondActivity activity, boolean smsMode) {
        activity.smsMode = smsMode;
        return smsMode;
    }

    public static String setCodeText(RealnameAuthSecondActivity activity, String codeText) {
        activity.codeText = codeText;
        return codeText;
    }

    public static RealnameVerifyCodeTask setVerifyTask(RealnameAuthSecondActivity activity, RealnameVerifyCodeTask verifyTask) {
        activity.verifyTask = verifyTask;
        return verifyTask;
    }

    /**
     * Passes the code and the extra as the task's two execute arguments. The call is ignored while
     * a verify task is held, and startVoiceTask and startResendTask follow the same rule.
     */
    public static void startVerifyTask(RealnameAuthSecondActivity activity, String code, String extra) {
        if (activity.verifyTask == null) {
            activity.verifyTask = new RealnameVerifyCodeTask(activity, null);
            activity.verifyTask.execute(code, extra);
        }
    }

    public static ResendVoiceTask setVoiceTask(RealnameAuthSecondActivity activity, ResendVoiceTask voiceTask) {
        activity.voiceTask = voiceTask;
        return voiceTask;
    }

    public static String setVerifyExtra(RealnameAuthSecondActivity activity, String verifyExtra) {
        activity.verifyExtra = verifyExtra;
        return verifyExtra;
    }

    public static ResendSmsTask setResendTask(RealnameAuthSecondActivity activity, ResendSmsTask resendTask) {
        activity.resendTask = resendTask;
        return resendTask;
    }

    public static void startVoiceTask(RealnameAuthSecondActivity activity, String first, String second) {
        if (activity.voiceTask == null) {
            activity.voiceTask = new ResendVoiceTask(activity, null);
            activity.voiceTask.execute(first, second);
        }
    }

    public static TextView getVoiceCodeView(RealnameAuthSecondActivity activity) {
        return activity.voiceCodeView;
    }

    public static TextView getSubtitleView(RealnameAuthSecondActivity activity) {
        return activity.subtitleView;
    }

    public static boolean isSmsMode(RealnameAuthSecondActivity activity) {
        return activity.smsMode;
    }

    public static void startResendTask(RealnameAuthSecondActivity activity) {
        if (activity.resendTask == null) {
            activity.resendTask = new ResendSmsTask(activity, null);
            activity.resendTask.execute();
        }
    }

    /**
     * Lets helper classes share onClick's click window, so a click handled by a helper also blocks
     * a button click within the next second.
     */
    public static boolean checkRapidClick(RealnameAuthSecondActivity activity) {
        return activity.isRapidClick();
    }

    /**
     * The listener is set after showDialog. The resend click runs the same pair in voice mode.
     */
    public static void showImgDialog(RealnameAuthSecondActivity activity) {
        activity.imgDialog.showDialog();
        activity.imgDialog.setListener(new RealnameImgDialogCallback(activity));
    }

    public static LenovoIDVerificationView getVerifyView(RealnameAuthSecondActivity activity) {
        return activity.verifyView;
    }

    public static String getAccountName(RealnameAuthSecondActivity activity) {
        return activity.accountName;
    }

    public static String getVerifyExtra(RealnameAuthSecondActivity activity) {
        return activity.verifyExtra;
    }

    public static String getCodeText(RealnameAuthSecondActivity activity) {
        return activity.codeText;
    }

    public static CountDownButtonTimer getCountDownTimer(RealnameAuthSecondActivity activity) {
        return activity.countDownTimer;
    }

    public static ImgDialogUtils getImgDialog(RealnameAuthSecondActivity activity) {
        return activity.imgDialog;
    }

    /**
     * Returns true for a click less than MIN_CLICK_DELAY_TIME after the last accepted one, and
     * otherwise records the time and returns false. Example: accepted at 2000 ms, a click at 2500
     * ms returns true and keeps 2000; a click at 3200 ms returns false and stores 3200.
     */
    private boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResId(RealnameAuthSecondActivity.this, "layout", "common_layout"));

        if ("com.lenovo.lsf.user".equals(getPackageName())) {
            accountName = LsfUserAccount.getCurrentAccountName(RealnameAuthSecondActivity.this);
        } else {
            accountName = AccountHelper.getCurrentAccountName(RealnameAuthSecondActivity.this);
        }

        if (accountName == null) {
            LogUtils.log(TAG, "curAccountName == null");
            finish();
            return;
        } else if (RegionUtils.isOversea(RealnameAuthSecondActivity.this)) {
            LogUtils.log(TAG, "oversea ");
            Toast.makeText(RealnameAuthSecondActivity.this, "oversea", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The phone number typed on the first screen; without it the screen is finished.
        phone = getIntent().getStringExtra("authName");
        if (phone == null) {
            finish();
        }

        titleView = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "tv_title"));
        subtitleView = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "tv_subtitle"));
        backView = (ImageView) findViewById(ResourceHelper.getIdentifier(this, "id", "iv_back"));
        backView.setOnClickListener(this);
        resendView = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "tv_resend"));
        resendView.setOnClickListener(this);
        voiceCodeView = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "tv_voice_code"));
        inputView = (EditText) findViewById(ResourceHelper.getIdentifier(this, "id", "et_common_input"));
        submitButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "id", "bt_common_button"));
        submitButton.setVisibility(View.GONE);

        titleView.setText(ResourceHelper.getResId(this, "string",
                "verifycode_common"));
        // The string resource contains an "@" placeholder that is replaced by the country code
        // plus the phone. For code "+86" and phone "12345" the "@" becomes "+8612345". The
        // subtitle is left unchanged when the phone is empty.
        if (!TextUtils.isEmpty(phone)) {
            String msg = getString(ResourceHelper.getResId(this, "string", "string_phone_sms_code"));
            String msg2 = msg.replace("@", CountryCodeUtils.getCountryCode() + phone);
            subtitleView.setText(msg2);
        }
        inputView.setHint(ResourceHelper.getResId(RealnameAuthSecondActivity.this, "string",
                "login_smscode_hint"));
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // At most six characters in the hidden plain input field.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        resendView.setVisibility(View.VISIBLE);

        imgDialog = new ImgDialogUtils(this);

        // 60,000 ms in total with 1,000 ms ticks gives a 60-step countdown on resendView. This
        // screen is registered to receive code type changes from the timer.
        countDownTimer = new CountDownButtonTimer(resendView, 60 * 1000, 1000, false, this);
        countDownTimer.setCodeTypeListener(RealnameAuthSecondActivity.this);
        countDownTimer.start();

        inputView.addTextChangedListener(new SecondInputWatcher(this));
        inputView.setOnKeyListener(new SecondKeyListener(this));

        layoutView = (RelativeLayout) findViewById(ResourceHelper.getIdentifier(this, "id", "rl_common_rl"));
        // The plain input row is hidden, and the verification view below takes its place for
        // entering the code.
        layoutView.setVisibility(View.GONE);

        verifyView = (LenovoIDVerificationView) findViewById(ResourceHelper.getIdentifier(this, "id", "verify_code"));
        verifyView.setVisibility(View.VISIBLE);
        verifyView.setOnListener(new SecondVerifyListener(this));
        // Deferred by 500 ms, as on the first screen.
        verifyView.postDelayed(new SecondDelayedFocusRunnable(this), 500);

        // Focus chain: back, code view, resend, voice link going down, and the reverse going up.
        backView.setNextFocusDownId(ResourceHelper.getIdentifier(this, "id", "verify_code"));
        verifyView.setNextFocusDownId(ResourceHelper.getIdentifier(this, "id", "tv_resend"));
        resendView.setNextFocusDownId(ResourceHelper.getIdentifier(this, "id", "tv_voice_code"));
        voiceCodeView.setNextFocusUpId(ResourceHelper.getIdentifier(this, "id", "tv_resend"));
        resendView.setNextFocusUpId(ResourceHelper.getIdentifier(this, "id", "verify_code"));
        verifyView.setNextFocusUpId(ResourceHelper.getIdentifier(this, "id", "iv_back"));
    }


    @Override
    public void onClick(View view) {
        // The debounce runs first, so even a click while finishing uses up the window.
        if (isRapidClick()) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        int viewId = view.getId();
        if (viewId == ResourceHelper.getIdentifier(RealnameAuthSecondActivity.this, "id", "iv_back")) {
            onBackPressed();
        } else if (viewId == ResourceHelper.getIdentifier(RealnameAuthSecondActivity.this, "id", "tv_resend")) {
            if (!ResourceHelper.isNetworkAvailable(RealnameAuthSecondActivity.this)) {
                ResourceHelper.showNetworkError(RealnameAuthSecondActivity.this);
                return;
            } else {
                // In SMS mode the code is resent at once through ResendSmsTask. Otherwise the
                // image dialog is shown with a callback, and no task starts here.
                if (smsMode) {
                    if (resendTask == null) {
                        resendTask = new ResendSmsTask(this, null);
                        resendTask.execute();
                    }
                } else {
                    imgDialog.showDialog();
                    imgDialog.setListener(new RealnameImgDialogCallback(this));
                }
            }
        }
    }

    @Override
    public void onCodeTypeChanged(boolean smsMode) {
        // Only domestic devices whose country code is "+86" get the switch link; the resend label
        // below is set in every case. Both texts follow the smsMode field.
        if (!RegionUtils.isOversea(this)) {
            String countryCode = CountryCodeUtils.getCountryCode();
            if (countryCode.equals("+86")) {
                voiceCodeView.setVisibility(View.VISIBLE);
                // LinkMovementMethod is needed for the clickable span below to receive taps.
                voiceCodeView.setMovementMethod(LinkMovementMethod.getInstance());
                RealnameVoiceCodeClickListener votToken = new RealnameVoiceCodeClickListener(this);
                String firstText = null;
                String secondText = null;


                if (this.smsMode) {
                    firstText = getString(ResourceHelper.getResId(RealnameAuthSecondActivity.this, "string", "no_getverifycode"));
                    secondText = getString(ResourceHelper.getResId(RealnameAuthSecondActivity.this, "string", "common_msg_voicecode"));
                } else {
                    firstText = getString(ResourceHelper.getResId(RealnameAuthSecondActivity.this, "string", "no_getvoicecode"));
                    secondText = getString(ResourceHelper.getResId(RealnameAuthSecondActivity.this, "string", "common_msg_smscode"));
                }

                String registVoiceCodeText = EditTextHelper.concat(
                        firstText, secondText);

                SpannableString spannableString = new SpannableString(registVoiceCodeText);
                // The colored clickable span runs from the end of firstText to the end of the
                // whole string, so only the second phrase is a link. With a 10-character first
                // text and a 16-character total, characters 10 to 15 are clickable.
                int firstTextLength = firstText.length();
                int secondTextLength = spannableString.length();
                ClickableColorSpan colorSpan = new ClickableColorSpan(votToken, "#2196F3");
                spannableString.setSpan(colorSpan, firstTextLength, secondTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                voiceCodeView.setText(spannableString);
            }
        }

        // The resend label names the channel the next resend will use.
        if (this.smsMode) {
            resendView.setText(ResourceHelper.getResId(RealnameAuthSecondActivity.this, "string", "common_msg_recode"));
        } else {
            resendView.setText(ResourceHelper.getResId(RealnameAuthSecondActivity.this, "string", "common_msg_revoicecode"));
        }
    }

    @Override
    public void onDestroy() {
        // Each running task is cancelled with interruption and its field cleared, so no task is
        // left running after the screen is destroyed.
        super.onDestroy();
        if (imgDialog != null) {
            imgDialog = null;
        }
        if (verifyTask != null) {
            verifyTask.cancel(true);
            verifyTask = null;
        }
        if (resendTask != null) {
            resendTask.cancel(true);
            resendTask = null;
        }
        if (voiceTask != null) {
            voiceTask.cancel(true);
            voiceTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes back to the code view each time the screen resumes while that view is shown.
        if (verifyView.getVisibility() == View.VISIBLE) {
            verifyView.requestEditeFocus();
        }
    }
}
