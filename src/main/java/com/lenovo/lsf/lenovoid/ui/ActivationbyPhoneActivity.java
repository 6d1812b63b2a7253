/*
 * Phone activation screen. On create it starts a 60-second ResendCountDownTimer and sends a
 * verification code to the "current_account" number, with the resend button disabled at start. The
 * user enters a six-digit code, which is checked locally and then sent together with the account
 * to a PhoneVerifyTask. At most one send task and one verify task are held at a time;
 * resetResendButton and the setters clear them so another can start. Leaving the screen finishes
 * it, and onDestroy releases the dialog, the timer and both tasks.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.OnVerifyListener;
import com.lenovo.lsf.lenovoid.SdkContext;
import com.lenovo.lsf.lenovoid.data.ResourceHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivationbyPhoneActivity extends BaseActivity
        implements View.OnClickListener {
    ResendCountDownTimer resendTimer;
    private String account, code;
    private EditText codeInput;
    private Button resendButton;
    private TextView activeButton;
    private PhoneActivationSendCodeTask sendTask;
    private PhoneVerifyTask verifyTask;
    private Dialog progressDialog;
    private OnVerifyListener mVerifyListener;
    /**
     * Loaded in onCreate from a string resource and exposed through getResendText.
     */
    private String resendText = null;

    public static Button getResendButton(ActivationbyPhoneActivity activity) {
        return activity.resendButton;
    }

    public static String getResendText(ActivationbyPhoneActivity activity) {
        return activity.resendText;
    }

    public static PhoneActivationSendCodeTask setSendTask(ActivationbyPhoneActivity activity, PhoneActivationSendCodeTask task) {
        activity.sendTask = task;
        return task;
    }

    public static PhoneVerifyTask setVerifyTask(ActivationbyPhoneActivity activity, PhoneVerifyTask task) {
        activity.verifyTask = task;
        return task;
    }

    // 恢复"重新发送"按钮，允许再次发送验证码
    public static void resetResendButton(ActivationbyPhoneActivity activity) {
        activity.resendButton.setText(activity.getString(ResourceHelper.getResId(activity, "string",
                "com_lenovo_lsf_string_send_again")));
        activity.resendButton.setEnabled(true);
        activity.sendTask = null;
    }

    public static Dialog getProgressDialog(ActivationbyPhoneActivity activity) {
        return activity.progressDialog;
    }

    public static OnVerifyListener getVerifyListener(ActivationbyPhoneActivity activity) {
        return activity.mVerifyListener;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(ResourceHelper.getPrefixedResId(ActivationbyPhoneActivity.this,
                "layout", "activity_ac_phone"));
        account = getIntent().getStringExtra("current_account");
        resendText = getString(ResourceHelper.getResId(ActivationbyPhoneActivity.this,
                "string", "com_lenovo_lsf_string_resend"));

        // Created here but not shown in this class. It is exposed through getProgressDialog and
        // dismissed in onDestroy.
        progressDialog = new ProgressDialog(ActivationbyPhoneActivity.this);
        TextView accountTV = (TextView) findViewById(ResourceHelper.getResId(this,
                "id", "ac_name_phone"));
        accountTV.setText(account);
        codeInput = (EditText) findViewById(ResourceHelper.getResId(this, "id",
                "ac_verify_code_etext"));
        resendButton = (Button) findViewById(ResourceHelper.getResId(this, "id",
                "ac_resend_btn"));
        resendButton.setEnabled(false);
        resendButton.setOnClickListener(this);
        findViewById(ResourceHelper.getResId(this, "id", "ac_cancel"))
                .setOnClickListener(this);
        activeButton = (TextView) findViewById(ResourceHelper.getResId(this, "id",
                "ac_active"));
        activeButton.setOnClickListener(this);

        mVerifyListener = SdkContext.getInstance().verifyListener;

        // 60 * 1000 gives 60,000 ms, and the timer starts before the first code is sent.
        resendTimer = new ResendCountDownTimer(this, 60 * 1000);
        resendTimer.start();
        sendVerifyCode();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceHelper.getResId(this, "id", "ac_resend_btn")) {
            // The timer restarts on every resend tap, but sendVerifyCode does nothing while an
            // earlier send task is still held.
            resendTimer.start();
            sendVerifyCode();
        } else if (id == ResourceHelper.getResId(this, "id", "ac_cancel")) {
            finish();
        } else if (id == ResourceHelper.getResId(this, "id", "ac_active")) {
            code = codeInput.getText().toString();
            // An empty code shows the SMS code hint. A non-empty code must be exactly six digits:
            // "123456" passes, while "12345" or "12a456" shows the pattern tip.
            if (TextUtils.isEmpty(code)) {
                ResourceHelper
                        .showNamedTip(
                                ActivationbyPhoneActivity.this,
                                "login_smscode_hint");
            } else {
                Pattern p = Pattern.compile("^\\d{6}$");
                Matcher m = p.matcher(code);
                if (!m.matches()) {
                    ResourceHelper
                            .showNamedTip(
                                    ActivationbyPhoneActivity.this,
                                    "string_captcha_pattern_is_wrong2");
                    return;
                }
                if (!(ResourceHelper
                        .isNetworkAvailable(ActivationbyPhoneActivity.this))) {
                    ResourceHelper.showNetworkError(ActivationbyPhoneActivity.this);
                } else {
                    code = codeInput.getText().toString();
                    // Only one verify task at a time; the account and the code are its two
                    // parameters.
                    if (verifyTask == null) {
                        verifyTask = new PhoneVerifyTask(ActivationbyPhoneActivity.this, null);
                        String[] params = new String[]{account, code};
                        verifyTask.execute(params);
                    }
                }
            }
        }

    }

    /**
     * Sends only when no send task is held, and keeps the new task so further calls are skipped
     * until it is cleared.
     */
    private void sendVerifyCode() {
        if (sendTask == null) {
            sendTask = new PhoneActivationSendCodeTask(this, ActivationbyPhoneActivity.this);
            String[] params = new String[]{account};
            sendTask.execute(params);
        }
    }

    /**
     * Finishing on stop closes the screen whenever it is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        finish();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and cancelled, then the timer and both tasks are stopped and
        // cleared before the parent onDestroy runs.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        if (sendTask != null) {
            sendTask.cancel(true);
            sendTask = null;
        }
        if (verifyTask != null) {
            verifyTask.cancel(true);
            verifyTask = null;
        }
        super.onDestroy();
    }


}
