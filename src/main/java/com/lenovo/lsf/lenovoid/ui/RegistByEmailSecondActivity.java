/*
 * Shows the code-entry step of email registration for the account passed as current_account.
 * onCreate fills the tip with the account, starts a resend countdown on the resend text, and
 * listens to the code view. Resend clicks start one EmailRegisterSendCodeTask at a time. A
 * completed code entry opens RegistByEmailThirdActivity with request 10020, and an OK result from
 * it is forwarded to this screen's caller with st and ttl. A CloseSdkReceiver is registered once
 * in onResume and unregistered in onDestroy.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.receiver.CloseSdkReceiver;
import com.lenovo.lsf.lenovoid.ui.widget.LenovoIDVerificationView;
import com.lenovo.lsf.lenovoid.ui.widget.VerificationListener;
import com.lenovo.lsf.lenovoid.utility.CodeTypeListener;
import com.lenovo.lsf.lenovoid.utility.CountDownButtonTimer;
import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;
import com.lenovo.lsf.lenovoid.utility.LogUtils;
import com.lenovo.lsf.lenovoid.utility.ToastUtil;

public class RegistByEmailSecondActivity extends BaseActivity implements View.OnClickListener, CodeTypeListener,
        VerificationListener {

    /**
     * Last accepted click time for the 500 ms guard in onClick.
     */
    private long lastClickTime;
    private RelativeLayout titleLayout;
    private ImageButton backButton;
    private TextView titleText;
    private TextView tipsText;
    private TextView resendCodeText;
    private TextView voiceCodeText;
    private LenovoIDVerificationView verifyCodeView;
    private ImgDialogUtils dialogUtils;
    private CountDownButtonTimer countDownTimer;
    /**
     * Non-null while a send is pending; it blocks new sends until onDestroy or setSendCodeTask
     * clears it.
     */
    private EmailRegisterSendCodeTask sendCodeTask;

    private String rid;
    private String account;
    /**
     * Null until a result code 140 brings a pwd back; after that it is passed to the next launch
     * of the third step.
     */
    private String password;
    private String accountType;
    /**
     * Copy of the account used as the send-code argument; each resend click sets it.
     */
    private String ridValue;
    private String appPackageName;
    /**
     * Not read from the intent here; only the static accessors set and read these two.
     */
    private String callPackageName;
    private String appSign;

    /**
     * Non-null once onResume has registered it; onDestroy unregisters only in that case.
     */
    private CloseSdkReceiver closeSdkReceiver;
    ImgDialogUtils dialogUtils2;

    @Override
    public void onClick(View view) {
        // Ignore clicks within 500 ms of the previous one
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastClickTime) < 500) {
            return;
        }
        lastClickTime = currentTime;
        // Clicks that arrive while the activity is finishing are dropped, after the timestamp has
        // already been updated.
        if (isFinishing()) {
            return;
        }
        int id = view.getId();
        if (id == ResourceHelper.getIdentifier(this, "id", "base_title_imb")) {
            // Any exception from the back navigation is swallowed.
            try {
                super.onBackPressed();
            } catch (Exception e) {
            }
        } else if (id == ResourceHelper.getIdentifier(this, "id", "tv_resend_code")) {
            // Resend requires network and a valid account; this branch does not consult the
            // countdown.
            if (!ResourceHelper.isNetworkAvailable(this)) {
                ResourceHelper.showNetworkUnavailable(this);
                return;
            }
            ridValue = account;
            if (!ResourceHelper.isValidAccount(ridValue)) {
                ResourceHelper.showInvalidAccount(this);
            } else {
                startSendCode();
            }
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("PsSendCommonVerificationCodeActivity", "protected void onCreate()");
        setContentView(ResourceHelper.getResourceId(this, "layout", "activity_verification_code"));
        Intent intent = getIntent();
        rid = intent.getStringExtra("rid");
        appPackageName = intent.getStringExtra("appPackageName");
        account = intent.getStringExtra("current_account");
        // accountType gets no value from the intent, so it becomes email and the email tip is used
        // below.
        if (TextUtils.isEmpty(accountType)) {
            accountType = "email";
        }
        titleLayout = (RelativeLayout) findViewById(ResourceHelper.getIdentifier(this, "id", "title_layout"));
        titleLayout.setOnClickListener(this);
        backButton = (ImageButton) findViewById(ResourceHelper.getIdentifier(this, "id", "base_title_imb"));
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "tv_title"));
        tipsText = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "tv_phone_or_email_tips"));
        resendCodeText = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "tv_resend_code"));
        resendCodeText.setOnClickListener(this);
        voiceCodeText = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "tv_voice_code"));
        // The voice-code option starts hidden; the email branch below removes it from the layout
        // entirely.
        voiceCodeText.setVisibility(View.INVISIBLE);
        verifyCodeView = (LenovoIDVerificationView) findViewById(ResourceHelper.getIdentifier(this, "id", "verify_code"));
        verifyCodeView.setOnListener(this);
        dialogUtils = new ImgDialogUtils(this);
        // The countdown drives resendCodeText, reports to onCodeTypeChanged, and starts as soon as
        // the screen opens.
        countDownTimer = new CountDownButtonTimer(resendCodeText, 60000, 1000, false, this);
        countDownTimer.setCodeTypeListener(this);
        countDownTimer.start();
        dialogUtils2 = new ImgDialogUtils(this);
        titleText.setText(ResourceHelper.getResourceId(this, "string", "verifycode_common"));
        if ("phone".equalsIgnoreCase(accountType)) {
            String phoneTip = getString(ResourceHelper.getResourceId(this, "string", "string_phone_sms_code"))
                    .replace("@", CountryCodeUtils.getCountryCode() + account);
            tipsText.setText(phoneTip);
        } else {
            String emailTip = getString(ResourceHelper.getResourceId(this, "string", "verify_lenovo_email_tips"))
                    .replace("@", account);
            tipsText.setText(emailTip);
            voiceCodeText.setVisibility(View.GONE);
        }
        // Sets the D-pad focus order: back, code view, resend, voice going down, and the reverse
        // going up.
        backButton.setNextFocusDownId(ResourceHelper.getIdentifier(this, "id", "verify_code"));
        verifyCodeView.setNextFocusDownId(ResourceHelper.getIdentifier(this, "id", "tv_resend_code"));
        resendCodeText.setNextFocusDownId(ResourceHelper.getIdentifier(this, "id", "tv_voice_code"));
        voiceCodeText.setNextFocusUpId(ResourceHelper.getIdentifier(this, "id", "tv_resend_code"));
        resendCodeText.setNextFocusUpId(ResourceHelper.getIdentifier(this, "id", "verify_code"));
        verifyCodeView.setNextFocusUpId(ResourceHelper.getIdentifier(this, "id", "base_title_imb"));
    }

    @Override
    public void onDestroy() {
        // Cancels a pending send and drops references before super.onDestroy runs.
        if (sendCodeTask != null) {
            sendCodeTask.cancel(true);
            sendCodeTask = null;
        }
        if (dialogUtils != null) {
            dialogUtils = null;
        }
        if (countDownTimer != null) {
            countDownTimer = null;
        }
        if (closeSdkReceiver != null) {
            unregisterReceiver(closeSdkReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refocuses the code input each time the screen returns, but only while the view is shown.
        if (verifyCodeView.getVisibility() == View.VISIBLE) {
            verifyCodeView.requestEditeFocus();
        }
        // The null check keeps one registration per instance across repeated onResume calls.
        if (closeSdkReceiver == null) {
            closeSdkReceiver = new CloseSdkReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("CLOSE_SDK_ALL_ACTIVITIES");
            // 4: receiver is not exported to other apps
            registerReceiver(closeSdkReceiver, filter, 4);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCodeTypeChanged(boolean isFinished) {
        // isFinished is ignored; each call hides the voice option and sets the resend label.
        voiceCodeText.setVisibility(View.INVISIBLE);
        resendCodeText.setText(ResourceHelper.getResourceId(this, "string", "common_msg_recode"));
    }

    @Override
    public void onVerifyCodeInput(String code, boolean isCodeType) {
        // Only an entry flagged by isCodeType moves on. The code becomes the captcha extra, and
        // password stays null until a 140 result has supplied one.
        if (isCodeType) {
            Intent intent = new Intent(this, RegistByEmailThirdActivity.class);
            intent.putExtra("account", account);
            intent.putExtra("captcha", code);
            intent.putExtra("rid", rid);
            intent.putExtra("appPackageName", appPackageName);
            intent.putExtra("pwd", password);
            startActivityForResult(intent, 10020);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. For any other result only 140 acts: it keeps the returned pwd for the
        // next attempt and shows the wrong-captcha toast. A 140 result is expected to carry data,
        // since getStringExtra is called on it directly.
        if (resultCode != -1) {
            if (resultCode == 140) {
                password = data.getStringExtra("pwd");
                ResourceHelper.showToast(this, ResourceHelper.getResourceId(this, "string", "string_wrong_captcha"));
            }
            return;
        }
        // Passes st and ttl up with ret true; RegistByEmailActivity relays the same keys under
        // request 1000.
        if (requestCode == 10020 && data != null) {
            String st = data.getStringExtra("st");
            String ttl = data.getStringExtra("ttl");
            Intent result = new Intent();
            result.putExtra("ret", true);
            result.putExtra("st", st);
            result.putExtra("ttl", ttl);
            RegistByEmailSecondActivity.this.setResult(-1, result);
            RegistByEmailSecondActivity.this.finish();
        }
    }

    private void startSendCode() {
        // At most one send runs at a time. ridValue must be set first, which the resend click
        // does.
        if (sendCodeTask == null) {
            sendCodeTask = new EmailRegisterSendCodeTask(this, null);
            sendCodeTask.execute(new String[]{ridValue});
        }
    }

    /**
     * Type 0 shows the string resource named errorName, type 1 hides the toast, and other types do
     * nothing.
     */
    private void showToast(int type, String errorName) {
        switch (type) {
            case 0:
                ToastUtil.show(RegistByEmailSecondActivity.this, ResourceHelper.getResourceId(this, "string", errorName));
                break;
            case 1:
                ToastUtil.hide();
                break;
        }
    }

    /**
     * Static accessors for helpers that hold this activity; each setter returns the value it
     * stores.
     */
    public static String getCallPackageName(RegistByEmailSecondActivity instance) {
        return instance.callPackageName;
    }

    public static String getAppSign(RegistByEmailSecondActivity instance) {
        return instance.appSign;
    }

    public static String setCallPackageName(RegistByEmailSecondActivity instance, String value) {
        instance.callPackageName = value;
        return value;
    }

    public static String setAppSign(RegistByEmailSecondActivity instance, String value) {
        instance.appSign = value;
        return value;
    }

    public static EmailRegisterSendCodeTask setSendCodeTask(RegistByEmailSecondActivity instance, EmailRegisterSendCodeTask task) {
        instance.sendCodeTask = task;
        return task;
    }

    /**
     * Starts sending with the current ridValue, still limited to one pending task.
     */
    public static void startSendCodeStatic(RegistByEmailSecondActivity instance) {
        instance.startSendCode();
    }

    public static void showToast(RegistByEmailSecondActivity instance, int type, String errorName) {
        instance.showToast(type, errorName);
    }

    public static TextView getResendCodeText(RegistByEmailSecondActivity instance) {
        return instance.resendCodeText;
    }

    public static CountDownButtonTimer getCountDownTimer(RegistByEmailSecondActivity instance) {
        return instance.countDownTimer;
    }

    public static TextView getVoiceCodeText(RegistByEmailSecondActivity instance) {
        return instance.voiceCodeText;
    }

    public static LenovoIDVerificationView getVerifyCodeView(RegistByEmailSecondActivity instance) {
        return instance.verifyCodeView;
    }
}
