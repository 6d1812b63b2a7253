/*
 * Runs the verification-code screen for the account passed in the launching intent, which may be
 * an email or a phone number. onCreate fills the views and starts a 60-second resend countdown. A
 * resend click either starts a ResendCodeTask (SMS mode) or shows an image-code dialog. The static
 * accessors, setters and starters let helper objects built with this activity read and change its
 * private state. The start methods create a task only while its field is null, so at most one
 * resend and one verify task are pending. onDestroy cancels both tasks.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.lenovo.lsf.lenovoid.utility.LogUtils;
import com.lenovo.lsf.lenovoid.utility.RegionUtils;

import helper.EditTextHelper;

/**
 * 验证码验证界面
 */
public class IdAuthActivtySecond extends BaseActivity implements View.OnClickListener, CodeTypeListener {
    /**
     * Counts 60 s down in 1 s steps on the resend view; this activity is registered as its
     * CodeTypeListener, so onCodeTypeChanged is called back from it.
     */
    private CountDownButtonTimer timer;

    private TextView mResendCode;
    private TextView mVoiceCode;

    private EditText mInput;
    private Button mButton;

    private TextView mTitle;
    private TextView mHint;

    private ImageView mBack;

    private String mAccount;
    /**
     * Time in ms of the last accepted click. It starts at 0, so the first click is accepted.
     */
    private long lastClickTime;
    /**
     * Only written through setToken and read through getToken.
     */
    private String mToken;

    private String mCurrentAccount;
    private String mSubUName;
    private boolean isSubuser;

    /**
     * True means resending starts a ResendCodeTask; false means the image-code dialog is shown
     * instead. onCodeTypeChanged also uses it to choose its texts.
     */
    private boolean smsMode = true;
    private ImgDialogUtils imgDialog;

    /**
     * Non-null while a resend is pending. Every start path checks it, so repeated clicks cannot
     * queue a second task.
     */
    private ResendCodeTask resendTask;
    /**
     * Non-null while a verification is pending; startVerifyTask starts nothing while it is set.
     */
    private VerifyCodeTask verifyTask;

    private LenovoIDVerificationView verifyView;
    private RelativeLayout rlCommon;
    private TextView tvChangeAccount;
    /**
     * Only written through setVc and read through getVc.
     */
    private String vc;

    public static EditText getCodeInput(IdAuthActivtySecond activity) {
        return activity.mInput;
    }

    public static String getToken(IdAuthActivtySecond activity) {
        return activity.mToken;
    }

    public static ImgDialogUtils getImgDialog(IdAuthActivtySecond activity) {
        return activity.imgDialog;
    }

    /**
     * Returns the assigned task so a caller can assign and use it in one expression; the same
     * pattern applies to the other setters.
     */
    public static ResendCodeTask setResendTask(IdAuthActivtySecond activity, ResendCodeTask task) {
        activity.resendTask = task;
        return task;
    }

    public static String setToken(IdAuthActivtySecond activity, String token) {
        activity.mToken = token;
        return token;
    }

    public static String setVc(IdAuthActivtySecond activity, String vc) {
        activity.vc = vc;
        return vc;
    }

    public static VerifyCodeTask setVerifyTask(IdAuthActivtySecond activity, VerifyCodeTask task) {
        activity.verifyTask = task;
        return task;
    }

    public static boolean setSmsMode(IdAuthActivtySecond activity, boolean smsMode) {
        activity.smsMode = smsMode;
        return smsMode;
    }

    /**
     * mSubUName comes from the "isBindDeputyAccount" extra but is forwarded under "subUname".
     * Request code 1 comes back to onActivityResult, which forwards any RESULT_OK.
     */
    public static void openSafeQuestion(IdAuthActivtySecond activity, String verifyCode) {
        Intent intent = new Intent(activity, SafeQuestionActivity.class);

        intent.putExtra("current_account", activity.mCurrentAccount);
        intent.putExtra("subUname", activity.mSubUName);

        intent.putExtra("account", activity.mAccount);
        intent.putExtra("verifyCode", verifyCode);
        intent.putExtra("isSubuser", activity.isSubuser);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * The account and code become the task's execute arguments. A call made while a verification
     * is pending is silently ignored.
     */
    public static void startVerifyTask(IdAuthActivtySecond activity, String account, String code) {
        if (activity.verifyTask == null) {
            activity.verifyTask = new VerifyCodeTask(activity, null);
            activity.verifyTask.execute(account, code);
        }
    }

    public static CountDownButtonTimer getTimer(IdAuthActivtySecond activity) {
        return activity.timer;
    }

    public static TextView getVoiceCodeView(IdAuthActivtySecond activity) {
        return activity.mVoiceCode;
    }

    public static TextView getHintView(IdAuthActivtySecond activity) {
        return activity.mHint;
    }

    public static LenovoIDVerificationView getVerifyView(IdAuthActivtySecond activity) {
        return activity.verifyView;
    }

    /**
     * Same guarded start as the SMS branch of onClick; executeResendTask below behaves
     * identically.
     */
    public static void startResendTask(IdAuthActivtySecond activity) {
        if (activity.resendTask == null) {
            activity.resendTask = new ResendCodeTask(activity, null);
            activity.resendTask.execute();
        }
    }

    /**
     * Shares the one-second window with onClick, so an accepted call also updates lastClickTime
     * and can block a following click.
     */
    public static boolean checkRapidClick(IdAuthActivtySecond activity) {
        return activity.isRapidClick();
    }

    public static boolean isSmsMode(IdAuthActivtySecond activity) {
        return activity.smsMode;
    }

    /**
     * The listener is attached after the dialog is shown, each time with a new ImgCodeCallback.
     */
    public static void showImgDialog(IdAuthActivtySecond activity) {
        activity.imgDialog.showDialog();
        activity.imgDialog.setListener(new ImgCodeCallback(activity));
    }

    public static void executeResendTask(IdAuthActivtySecond activity) {
        if (activity.resendTask == null) {
            activity.resendTask = new ResendCodeTask(activity, null);
            activity.resendTask.execute();
        }
    }

    public static String getCurrentAccount(IdAuthActivtySecond activity) {
        return activity.mCurrentAccount;
    }

    public static String getAccount(IdAuthActivtySecond activity) {
        return activity.mAccount;
    }

    public static String getVc(IdAuthActivtySecond activity) {
        return activity.vc;
    }

    @Override
    public void onActivityResult(int req, int res, Intent intent) {
        super.onActivityResult(req, res, intent);

        // Any request code counts; an OK result is passed on to this screen's caller and this
        // screen closes.
        if (res == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The rapid-click check runs before the finishing check, so even a click ignored for
        // finishing records its time.
        if (isRapidClick()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        int id = v.getId();
        if (id == ResourceHelper.getResId(this, "id", "iv_back")) {
            onBackPressed();
        } else if (id == ResourceHelper.getResId(IdAuthActivtySecond.this, "id", "tv_resend")) {
            // The network check comes before both resend paths, so with no network neither the
            // task nor the dialog starts.
            if (!ResourceHelper.isNetworkAvailable(this)) {
                ResourceHelper.showNetworkError(this);
                return;
            }
            if (smsMode) {
                if (resendTask == null) {
                    resendTask = new ResendCodeTask(IdAuthActivtySecond.this, null);
                    resendTask.execute();
                }
            } else {
                imgDialog.showDialog();
                imgDialog.setListener(new ImgCodeCallback(this));
            }
        }
    }

    // 一秒内的重复点击视为无效
    private boolean isRapidClick() {
        // Example: a click is accepted at 10000 ms. A click at 10800 gives 800 < 1000, so it is
        // rejected and lastClickTime stays 10000. A click at 11000 gives exactly 1000 and is
        // accepted. abs makes a clock that moved backwards count the same way.
        long currentClick;
        currentClick = System.currentTimeMillis();
        if (Math.abs(currentClick - lastClickTime) < 1000) {
            return true;
        }
        lastClickTime = currentClick;
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getIdentifier(IdAuthActivtySecond.this, "layout", "common_layout"));
        mCurrentAccount = getIntent().getStringExtra("current_account");
        // The sub-user name is read from the "isBindDeputyAccount" extra.
        mSubUName = getIntent().getStringExtra("isBindDeputyAccount");
        mAccount = getIntent().getStringExtra("account");
        isSubuser = getIntent().getBooleanExtra("isSubuser", false);
        LogUtils.info("IdAuthActivtySecond", "account:" + mAccount);
        // Without an account the screen closes at once. The return is needed because the rest of
        // onCreate dereferences mAccount.
        if (mAccount == null) {
            finish();
            return;
        }
        mTitle = (TextView) findViewById(ResourceHelper.getResId(this, "id", "tv_title"));
        mHint = (TextView) findViewById(ResourceHelper.getResId(this, "id", "tv_subtitle"));
        mBack = (ImageView) findViewById(ResourceHelper.getResId(this, "id", "iv_back"));
        mBack.setOnClickListener(this);

        mResendCode = (TextView) findViewById(ResourceHelper.getResId(this, "id", "tv_resend"));
        mResendCode.setOnClickListener(this);
        mVoiceCode = (TextView) findViewById(ResourceHelper.getResId(this, "id", "tv_voice_code"));

        mInput = (EditText) findViewById(ResourceHelper.getResId(this, "id", "et_common_input"));
        mButton = (Button) findViewById(ResourceHelper.getResId(this, "id", "bt_common_button"));
        mButton.setVisibility(View.GONE);
        mTitle.setText(ResourceHelper.getIdentifier(this, "string", "verifycode_common"));
        // A "@" marks an email account. The "@" placeholder in the string resource is replaced
        // with the account; for a phone number it is replaced with the area code followed by the
        // number, e.g. "+86" + "1234567".
        if (mAccount.contains("@")) {
            mHint.setText(getString(ResourceHelper.getIdentifier(this, "string", "verify_lenovo_email_tips")).replace("@", mAccount));
        } else {
            mHint.setText(getString(ResourceHelper.getIdentifier(this, "string", "string_phone_sms_code")).replace("@", CountryCodeUtils.getAreaCode() + mAccount));
        }
        mInput.setHint(ResourceHelper.getIdentifier(this, "string", "login_smscode_hint"));
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only, at most 6 characters.
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mResendCode.setVisibility(View.VISIBLE);
        imgDialog = new ImgDialogUtils(this);
        timer = new CountDownButtonTimer(mResendCode, 60000L, 1000L, false, this);
        timer.setCodeTypeListener(this);
        // The countdown starts on creation, before any resend click.
        timer.start();
        mInput.addTextChangedListener(new CodeInputWatcher(this));


        verifyView = (LenovoIDVerificationView) findViewById(ResourceHelper.getResId(this, "id", "verify_code"));
        verifyView.setVisibility(View.VISIBLE);
        rlCommon = (RelativeLayout) findViewById(ResourceHelper.getResId(this, "id", "rl_common_rl"));
        // The common input row is hidden and the verification view is shown in its place.
        rlCommon.setVisibility(View.GONE);
        tvChangeAccount = (TextView) findViewById(ResourceHelper.getResId(this, "id", "tv_change_account"));
        tvChangeAccount.setVisibility(View.INVISIBLE);
        verifyView.setOnListener(new VerifyViewListener(this));

        // Sets key-focus order from top to bottom: back, code view, resend, voice-code link, with
        // matching upward links.
        mBack.setNextFocusDownId(ResourceHelper.getResId(this, "id", "verify_code"));
        verifyView.setNextFocusDownId(ResourceHelper.getResId(this, "id", "tv_resend"));

        mResendCode.setNextFocusDownId(ResourceHelper.getResId(this, "id", "tv_voice_code"));
        mVoiceCode.setNextFocusUpId(ResourceHelper.getResId(this, "id", "tv_resend"));
        mResendCode.setNextFocusUpId(ResourceHelper.getResId(this, "id", "verify_code"));
        verifyView.setNextFocusUpId(ResourceHelper.getResId(this, "id", "iv_back"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each task is cancelled with interruption and its field is cleared so neither task
        // outlives the screen.
        if (verifyTask != null) {
            verifyTask.cancel(true);
            verifyTask = null;
        }
        if (resendTask != null) {
            resendTask.cancel(true);
            resendTask = null;
        }
    }

    @Override
    public void onCodeTypeChanged(boolean isLoading) {
        // The voice-code link is shown only for phone accounts outside restricted regions whose
        // current area code is "+86".
        if (!mAccount.contains("@")) {
            if (!RegionUtils.isRestrictedRegion(IdAuthActivtySecond.this) && CountryCodeUtils.getAreaCode().equals("+86")) {
                mVoiceCode.setVisibility(View.VISIBLE);
                mVoiceCode.setMovementMethod(LinkMovementMethod.getInstance());
                String voiceCode;
                String smsCode;
                if (smsMode) {
                    voiceCode = getString(ResourceHelper.getIdentifier(this, "string",
                            "no_getverifycode"));
                    smsCode = getString(ResourceHelper.getIdentifier(this, "string",
                            "common_msg_voicecode"));
                } else {
                    voiceCode = getString(ResourceHelper.getIdentifier(this, "string",
                            "no_getvoicecode"));
                    smsCode = getString(ResourceHelper.getIdentifier(this, "string",
                            "common_msg_smscode"));
                }
                SpannableString spannableString = new SpannableString(
                        EditTextHelper.concat(voiceCode, smsCode));
                // The clickable span covers only the second text. Example: a prompt of 10 chars
                // and a link of 6 gives a span from 10 to 16.
                int start = voiceCode.length();
                int end = spannableString.length();

                spannableString.setSpan(
                        new ClickableColorSpan(new VoiceCodeClickListener(this),
                                "#2196F3"), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mVoiceCode.setText(spannableString);
            }
        }
        // The resend label follows the current mode, whether or not the voice-code link was shown.
        if (smsMode) {
            mResendCode.setText(ResourceHelper.getIdentifier(this, "string",
                    "common_msg_recode"));
        } else {
            mResendCode.setText(ResourceHelper.getIdentifier(this, "string",
                    "common_msg_revoicecode"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts focus back into the code entry each time the screen returns to the foreground.
        if (verifyView.getVisibility() == View.VISIBLE) {
            verifyView.requestEditeFocus();
        }
    }

}
