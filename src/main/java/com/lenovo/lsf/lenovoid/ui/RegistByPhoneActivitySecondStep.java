/*
 * Drives the verification-code step of phone registration. It reads the account, "rid" and app
 * package from the launching intent, hides the account and password rows of a shared layout, and
 * shows a code-entry view with a 60-second countdown on the resend link. The static accessors and
 * setters give the helper classes built with this activity (tasks, listeners, captcha callback)
 * reach into its private fields. Resend requests funnel into requestPhoneCode, which starts a
 * PhoneCodeTask only when none is stored. The smsCode flag picks SMS or voice, and voice resends
 * first pass through the image captcha dialog. onDestroy cancels any stored tasks.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lenovo.lsf.lenovoid.utility.ToastUtil;

/**
 * Second step of phone registration: enter the SMS or voice verification code.
 */
public class RegistByPhoneActivitySecondStep extends BaseActivity implements View.OnClickListener, CodeTypeListener {

    private RelativeLayout re_accountname;
    private RelativeLayout re_password;
    private LinearLayout ll_coo;
    private LenovoIDVerificationView verifyView;
    private ProgressDialog progressDialog;
    /**
     * Holds the pending verification submit; while it is non-null, startSubmitVerify ignores
     * further submits, so storing null through setSubmitVerifyTask is what lets another submit
     * run.
     */
    private SubmitVerifyTask submitVerifyTask;
    private String currentAccount;
    private String rid;
    private String appPackageName;
    private ImgDialogUtils imgDialog;
    String extraPhone;
    String extraCode;
    /**
     * Millisecond timestamp of the last click that isRapidClick accepted; zero until the first
     * accepted click.
     */
    private long lastClickTime;

    private TextView tv_title;
    private ImageView b_back;
    private TextView tv_psw;
    private EditText et_account;
    private EditText et_password;
    private Button b_clearAccountName;
    private Button b_showPW;
    private TextView b_findPW;
    private Button b_login;
    private TextView tv_phonecode;
    private TextView tv_voicecode;
    /**
     * Same guard as submitVerifyTask: requestPhoneCode starts nothing while this is non-null.
     */
    private PhoneCodeTask phoneCodeTask;
    /**
     * True selects the SMS channel; false selects voice, whose resend click opens the captcha
     * dialog instead of requesting directly.
     */
    private boolean smsCode = true;
    /**
     * Filled from the "pwd" extra when a result with code 140 comes back in onActivityResult.
     */
    private String oldPsw;
    private CountDownButtonTimer countDownTimer;
    private TextView tv_subttitle;

    /**
     * The static accessors and setters that follow exist for classes constructed with this
     * activity; each setter returns the value it stored.
     */
    public static EditText getPasswordEdit(RegistByPhoneActivitySecondStep step) {
        return step.et_password;
    }

    public static EditText getAccountEdit(RegistByPhoneActivitySecondStep step) {
        return step.et_account;
    }

    public static ImgDialogUtils getImgDialog(RegistByPhoneActivitySecondStep step) {
        return step.imgDialog;
    }

    /**
     * Passing null clears the guard in startSubmitVerify so a later submit can start.
     */
    public static SubmitVerifyTask setSubmitVerifyTask(RegistByPhoneActivitySecondStep step, SubmitVerifyTask task) {
        step.submitVerifyTask = task;
        return task;
    }

    public static PhoneCodeTask setPhoneCodeTask(RegistByPhoneActivitySecondStep step, PhoneCodeTask task) {
        step.phoneCodeTask = task;
        return task;
    }

    public static boolean setSmsCode(RegistByPhoneActivitySecondStep step, boolean isSms) {
        step.smsCode = isSms;
        return isSms;
    }

    /**
     * Starts a submit only when none is stored, passing both strings as the task's execute
     * parameters in the order given.
     */
    public static void startSubmitVerify(RegistByPhoneActivitySecondStep step, String first, String second) {
        if (step.submitVerifyTask == null) {
            step.submitVerifyTask = new SubmitVerifyTask(step, null);
            step.submitVerifyTask.execute(first, second);
        }
    }

    // state 0 shows the named string message, state 1 dismisses it
    public static void showOrDismissMessage(RegistByPhoneActivitySecondStep step, int state, String msgName) {
        // Any state other than 0 or 1 does nothing; msgName is looked up as a string resource name
        // at runtime.
        if (state != 0) {
            if (state == 1) {
                ToastUtil.dismiss();
            }
        } else {
            ToastUtil.show(step, ResourceHelper.getResourceId(step, "string", msgName));
        }
    }

    public static CountDownButtonTimer getCountDownTimer(RegistByPhoneActivitySecondStep step) {
        return step.countDownTimer;
    }

    public static TextView getVoiceCodeView(RegistByPhoneActivitySecondStep step) {
        return step.tv_voicecode;
    }

    public static String getCurrentAccount(RegistByPhoneActivitySecondStep step) {
        return step.currentAccount;
    }

    public static TextView getSubtitleView(RegistByPhoneActivitySecondStep step) {
        return step.tv_subttitle;
    }

    public static LenovoIDVerificationView getVerifyView(RegistByPhoneActivitySecondStep step) {
        return step.verifyView;
    }

    public static String getRid(RegistByPhoneActivitySecondStep step) {
        return step.rid;
    }

    public static TextView getPhoneCodeView(RegistByPhoneActivitySecondStep step) {
        return step.tv_phonecode;
    }

    public static String getOldPsw(RegistByPhoneActivitySecondStep step) {
        return step.oldPsw;
    }

    public static String getAppPackageName(RegistByPhoneActivitySecondStep step) {
        return step.appPackageName;
    }

    /**
     * Calling this counts as a click: when it returns false it also moves lastClickTime forward.
     */
    public static boolean checkRapidClick(RegistByPhoneActivitySecondStep step) {
        return step.isRapidClick();
    }

    public static boolean isSmsCode(RegistByPhoneActivitySecondStep step) {
        return step.smsCode;
    }

    /**
     * A fresh CaptchaCallback is attached each time the dialog is shown.
     */
    public static void showImgDialog(RegistByPhoneActivitySecondStep step) {
        step.imgDialog.showDialog();
        step.imgDialog.setListener(new CaptchaCallback(step));
    }

    public static void startPhoneCodeRequest(RegistByPhoneActivitySecondStep step) {
        step.requestPhoneCode();
    }

    /**
     * A click is rapid when it comes less than 1000 ms after the last accepted one, and only
     * accepted clicks move the timestamp. Example: accepted at 10000, tap at 10600 gives 600 <
     * 1000, so it is rejected and the stored time stays 10000; a tap at 11200 gives 1200 and is
     * accepted and stored. Math.abs also rejects a tap when the clock has moved back by less than
     * a second.
     */
    private boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (Math.abs(timeD) < 1 * 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, which the platform
        // requires before content is added.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is a shared login layout, so the account, password, find-password and login
        // rows are hidden below and only the code view, subtitle and resend links remain.
        setContentView(ResourceHelper.getResourceId(this, "layout", "activity_ps_login_common"));
        currentAccount = getIntent().getStringExtra("current_account");
        rid = getIntent().getStringExtra("rid");
        appPackageName = getIntent().getStringExtra("appPackageName");
        tv_title = (TextView) findViewById(ResourceHelper.getViewId(this, "id", "tv_title"));
        b_back = (ImageView) findViewById(ResourceHelper.getViewId(this, "id", "title_back"));
        b_back.setOnClickListener(this);
        re_accountname = (RelativeLayout) findViewById(ResourceHelper.getViewId(this, "id", "re_accountname"));
        re_accountname.setVisibility(View.GONE);
        TextView tv_account = (TextView) findViewById(ResourceHelper.getViewId(this, "id", "tv_account"));
        et_account = (EditText) findViewById(ResourceHelper.getViewId(this, "id", "et_account"));
        b_clearAccountName = (Button) findViewById(ResourceHelper.getViewId(this, "id", "b_clearAccountName"));

        b_clearAccountName.setOnClickListener(this);

        re_password = (RelativeLayout) findViewById(ResourceHelper.getViewId(this, "id", "re_password"));
        re_password.setVisibility(View.GONE);

        tv_psw = (TextView) findViewById(ResourceHelper.getViewId(this, "id", "tv_psw"));
        et_password = (EditText) findViewById(ResourceHelper.getViewId(this, "id", "et_password"));
        b_showPW = (Button) findViewById(ResourceHelper.getViewId(this, "id", "b_showPW"));
        b_showPW.setOnClickListener(this);
        tv_phonecode = (TextView) findViewById(ResourceHelper.getViewId(this, "id", "tv_login_phonecode"));
        tv_phonecode.setOnClickListener(this);
        tv_phonecode.setVisibility(View.VISIBLE);
        b_findPW = (TextView) findViewById(ResourceHelper.getViewId(this, "id", "b_findPW"));
        b_findPW.setVisibility(View.GONE);
        b_login = (Button) findViewById(ResourceHelper.getViewId(this, "id", "b_login"));
        b_login.setOnClickListener(this);
        TextView tv_smscode_tips = (TextView) findViewById(ResourceHelper.getViewId(this, "id", "tv_smscode_tips"));
        tv_voicecode = (TextView) findViewById(ResourceHelper.getViewId(this, "id", "tv_voice_code"));
        tv_voicecode.setVisibility(View.INVISIBLE);
        imgDialog = new ImgDialogUtils(this);
        // Counts down 60000 ms in 1000 ms ticks on the resend link and starts at once. This
        // activity, as CodeTypeListener, receives onCodeTypeChanged from the timer.
        countDownTimer = new CountDownButtonTimer(tv_phonecode, 60000L, 1000L, false, this);
        countDownTimer.setCodeTypeListener(this);
        countDownTimer.start();
        ll_coo = (LinearLayout) findViewById(ResourceHelper.getViewId(this, "id", "ll_coo"));
        ll_coo.setVisibility(View.VISIBLE);
        verifyView = (LenovoIDVerificationView) findViewById(ResourceHelper.getViewId(this, "id", "verify_code"));
        verifyView.setVisibility(View.VISIBLE);
        tv_title.setText(ResourceHelper.getResourceId(this, "string", "verifycode_common"));
        tv_subttitle = (TextView) findViewById(ResourceHelper.getViewId(this, "id", "tv_subtitle"));
        tv_subttitle.setVisibility(View.VISIBLE);
        String text = this.getString(ResourceHelper.getResourceId(this, "string", "string_phone_sms_code"));
        // The "@" in the template is replaced by country code plus account, e.g. "+86" and
        // "13800000000" give "+8613800000000". With an empty or null account the subtitle keeps
        // its layout text.
        if (!TextUtils.isEmpty(currentAccount)) {
            tv_subttitle.setText(text.replace("@", CountryCodeUtils.getCountryCode() + "" + currentAccount));
        }
        b_showPW.setVisibility(View.GONE);
        // The hidden password field is reused as a numeric code field capped at six characters.
        et_account.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_password.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        tv_psw.setText(ResourceHelper.getResourceId(this, "string", "login_smscode_text"));
        et_password.setHint(ResourceHelper.getResourceId(this, "string", "login_smscode_hint"));
        tv_phonecode.setVisibility(View.VISIBLE);
        b_login.setText(ResourceHelper.getResourceId(this, "string", "login_get_smscode"));
        b_login.setEnabled(true);
        b_login.setTextColor(Color.parseColor("#ffffff"));
        b_login.setVisibility(View.GONE);

        et_password.setOnFocusChangeListener(new PasswordFocusListener(this,et_password,re_password));

         re_password.setVisibility(View.GONE);

        // The account field shows the country-code-prefixed number and is locked; later requests
        // normalize this displayed text back into the number they send.
        if (currentAccount != null) {
            et_account.setText(CountryCodeUtils.getCountryCode() + "" + currentAccount);
            re_password.requestFocus();
            et_account.setEnabled(false);
        }
         et_password.addTextChangedListener(new PasswordTextWatcher(this));

        // Entry of the code itself is handled by RegisterVerifyViewListener, not by onClick.
        verifyView.setOnListener(new RegisterVerifyViewListener(this));

        // keypad focus navigation
        b_back.setNextFocusDownId(ResourceHelper.getViewId(this, "id", "verify_code"));
        verifyView.setNextFocusDownId(ResourceHelper.getViewId(this, "id", "tv_login_phonecode"));
        tv_phonecode.setNextFocusDownId(ResourceHelper.getViewId(this, "id", "tv_voice_code"));
        tv_voicecode.setNextFocusUpId(ResourceHelper.getViewId(this, "id", "tv_login_phonecode"));
        tv_phonecode.setNextFocusUpId(ResourceHelper.getViewId(this, "id", "verify_code"));
        verifyView.setNextFocusUpId(ResourceHelper.getViewId(this, "id", "title_back"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK: the result and data are handed unchanged to this screen's
        // caller and the screen closes. Other codes except 140 are ignored.
        switch (resultCode) {
            case -1:
                setResult(resultCode, data);
                finish();
                break;

            case 140:
                // Code 140 dereferences data, so that result must carry an Intent; it keeps the
                // returned "pwd" and shows the wrong-captcha message.
                oldPsw = data.getStringExtra("pwd");
                ResourceHelper.showToast(this, ResourceHelper.getResourceId(this, "string", "string_wrong_captcha"));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus returns to the code entry every time the screen comes back to the front.
        if (verifyView.getVisibility() == View.VISIBLE) {
            verifyView.requestEditeFocus();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before destruction so none stays attached to the finishing
        // activity's window; the stored tasks are then cancelled with interruption and cleared.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (submitVerifyTask != null) {
            submitVerifyTask.cancel(true);
            this.submitVerifyTask = null;
        }
        if (phoneCodeTask != null) {
            phoneCodeTask.cancel(true);
            this.phoneCodeTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The rapid-click filter applies to every button here, including back.
        if (isRapidClick()) {
            return;
        }

        if (id == ResourceHelper.getViewId(this, "id", "title_back")) {
            // A back tap while the activity is already finishing is dropped.
            if (isFinishing()) {
                return;
            }
            super.onBackPressed();
        } else if (id == ResourceHelper.getViewId(this, "id", "b_clearAccountName")) {
            et_account.setText("");
        } else if (id == ResourceHelper.getViewId(this, "id", "b_login")) {
            // The account text includes the country-code prefix shown in onCreate;
            // normalizePhoneNumber turns it into the form that is validated and sent.
            String acount = et_account.getText().toString().trim();
            String account = CountryCodeUtils.normalizePhoneNumber(acount);
            if (!ResourceHelper.isNetworkAvailable(this)) {
                ResourceHelper.showNetworkError(this);
            } else if (!ResourceHelper.isValidPhoneNumber(account)) {
                ResourceHelper.showInvalidPhoneNumber(this);
            } else {
                requestPhoneCode();
            }
        }else if (id == ResourceHelper.getViewId(this, "id", "tv_login_phonecode")) {
            String acount = et_account.getText().toString().trim();
            String account = CountryCodeUtils.normalizePhoneNumber(acount);
            if (!ResourceHelper.isNetworkAvailable(this)) {
                ResourceHelper.showNetworkError(this);
            } else if (!ResourceHelper.isValidPhoneNumber(account)) {
                ResourceHelper.showInvalidPhoneNumber(this);
            } else {
                if (smsCode) {
                    requestPhoneCode();
                } else {
                    imgDialog.showDialog();
                    imgDialog.setListener(new CaptchaCallback(this));
                }
            }
        }
    }



    /**
     * Does nothing while a request is stored; otherwise sends the normalized number from the
     * account field.
     */
    private void requestPhoneCode() {
        if (phoneCodeTask == null) {
            phoneCodeTask = new PhoneCodeTask(this, null);
            phoneCodeTask.execute(CountryCodeUtils.normalizePhoneNumber(et_account.getText().toString().trim()));
        }
    }



    @Override
    public void onCodeTypeChanged(boolean isSms) {
        // The channel-switch tip appears only when not overseas and the country code is "+86";
        // elsewhere tv_voicecode stays as it was, invisible since onCreate. All texts here follow
        // the smsCode field, not the isSms argument.
        if (!RegionUtils.isOverseas(this) && CountryCodeUtils.getCountryCode().equals("+86")) {
            tv_voicecode.setVisibility(View.VISIBLE);
            // LinkMovementMethod is needed for the clickable span below to receive taps.
            tv_voicecode.setMovementMethod(LinkMovementMethod.getInstance());
            String smsRegionTips = "";
            String voicerNoteText = "";
            // In SMS mode the tip reports a missing SMS code and offers voice; in voice mode it
            // reports a missing voice code and offers SMS.
            if (smsCode) {
                smsRegionTips = getString(ResourceHelper.getResourceId(this, "string", "no_getverifycode"));
                voicerNoteText = getString(ResourceHelper.getResourceId(this, "string", "common_msg_voicecode"));
            } else {
                smsRegionTips = getString(ResourceHelper.getResourceId(this, "string", "no_getvoicecode"));
                voicerNoteText = getString(ResourceHelper.getResourceId(this, "string", "common_msg_smscode"));
            }

            PhoneRegisterVoiceCodeClickListener voicerNoteClickListener = new PhoneRegisterVoiceCodeClickListener(this);
            String smsAndVoicerNoteText = helper.EditTextHelper.concat(smsRegionTips, voicerNoteText);
            SpannableString spanString = new SpannableString(smsAndVoicerNoteText);

            // make the trailing switch-code text clickable and colored
            int start = smsRegionTips.length();
            // The span runs from the end of the tip to the end of the combined text. Example: a
            // 10-character tip in an 18-character string makes characters 10 to 17 clickable and
            // colored #2196F3.
            int end = spanString.length();
            spanString.setSpan(new ClickableColorSpan(voicerNoteClickListener, "#2196F3"),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_voicecode.setText(spanString);
        }
        // The resend link's label follows the current channel regardless of region.
        if (smsCode) {
            tv_phonecode.setText(ResourceHelper.getResourceId(this, "string", "common_msg_recode"));
        } else {
            tv_phonecode.setText(ResourceHelper.getResourceId(this, "string", "common_msg_revoicecode"));
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
