/*
 * Runs a screen where the user types a six-digit two-step verification code sent for an account.
 * onCreate reads the account and caller details from the launching intent and finishes at once if
 * a login already exists. Otherwise it sends GetOtpTask to request a code, unless it is resuming a
 * countdown kept across recreation. A successful send starts a 60-second countdown: a Timer thread
 * posts messages to ActivityHandler, which lowers countDown on the main thread and turns the
 * resend text into a clickable link when the count runs out. Some send results open a captcha
 * dialog whose image CaptchaImageTask loads, and CheckMfaCodeTask checks the typed code; each task
 * field is null-checked before a start, so one of each kind runs at a time.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import android.accounts.Account;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.motorola.stylus.R;

import app.account.AccountTypeUtil;
import app.ai.helper.AiUtils;
import com.lenovo.lsf.lenovoid.userauth.AccountHelper;
import ticket.StInfoHelper;
import account.async.CaptchaImageTask;
import account.async.CheckMfaCodeTask;
import account.async.RefreshTgtTask;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only the back image and the verify button register this class as their click listener, so
 * onClick handles just those two ids.
 */
public class TwoStepVerifyByCodeActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * Zero marks the idle state: no countdown is running, and onRetainNonConfigurationInstance
     * stores no count.
     */
    public static final int DEFAULT_VALUE = 0;
    private String rid = null;
    private String callPackageName = null;
    private String appPackageName;
    private String appSign;
    private String accountName;
    private CheckMfaCodeTask verifyTask;
    private RefreshTgtTask loginCodeTask;
    private CaptchaImageTask captchaTask;
    private ResendOtpTask resendTask;
    /**
     * Set to this activity before super.onCreate, so every later resource lookup and task
     * constructor can use it as the Context.
     */
    private TwoStepVerifyByCodeActivity context;
    private ImageView backImageView;
    private TextView verifyButton;
    private TextInputLayout codeInputLayout;
    private TextView accountText;
    private TextInputEditText codeEditText;
    private TextView codeTipText;

    /**
     * These are package-private, so code outside the class can set them. Within this class they
     * are only passed to sendSmsCode and reset to null when a send finishes, so each value serves
     * one request.
     */
    String requestToken;
    String requestSign;
    private Timer countDownTimer;
    /**
     * Seconds left before a resend is offered. It is 60 on a fresh start and is lowered only in
     * handleCountDownMessage on the main thread, but CountDownTask reads it from the Timer thread.
     */
    private int countDown = DEFAULT_VALUE;
    private CountDownTask countDownTask;
    private TextView resendText;
    // false while the countdown is ticking, true once a new code may be requested
    private boolean resendAllowed;
    private AlertDialog captchaDialog;
    private ImageView captchaImageView;
    private TextView captchaErrorText;
    /**
     * Created before the hasLogin check, so the countdown helpers always find a handler once
     * onCreate has run.
     */
    private ActivityHandler handler = null;
    private GetOtpTask getOtpTask;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        // The layout and every view id below are looked up by name through ResourceHelper rather
        // than through generated constants.
        setContentView(ResourceHelper.getIdentifier(context, "layout", "motoid_lsf_activity_two_step_verify"));

        Intent intent = getIntent();
        rid = intent.getStringExtra("rid");
        callPackageName = intent.getStringExtra("CallPackageName");
        appPackageName = intent.getStringExtra("appPackageName");
        appSign = intent.getStringExtra("appSign");
        intent.getBooleanExtra("call_from_signup_api", false);
        accountName = intent.getStringExtra("current_account");
        handler = new ActivityHandler(this);

        // If hasLogin() reports true, the activity closes before any view is bound or any code is
        // requested.
        if (hasLogin()) {
            finish();
            return;
        }

        backImageView = (ImageView) findViewById(ResourceHelper.getIdentifier(context, "id", "img_back"));
        verifyButton = (TextView) findViewById(ResourceHelper.getIdentifier(context, "id", "btn_verify"));
        codeInputLayout = (TextInputLayout) findViewById(ResourceHelper.getIdentifier(context, "id", "til_code"));
        codeTipText = (TextView) findViewById(ResourceHelper.getIdentifier(context, "id", "tv_two_step_verify_code"));
        resendText = (TextView) findViewById(ResourceHelper.getIdentifier(context, "id", "tv_resend_code"));
        codeEditText = (TextInputEditText) findViewById(ResourceHelper.getIdentifier(context, "id", "et_verification_code"));
        accountText = (TextView) findViewById(ResourceHelper.getIdentifier(context, "id", "tv_current_account"));

        // With no account name, the account and tip views keep whatever text the layout gives
        // them.
        if (!TextUtils.isEmpty(accountName)) {
            accountText.setText(accountName);
            codeTipText.setText(String.format(getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_two_step_verify_code_send_account"), accountName)));
        }

        codeEditText.addTextChangedListener(new CodeTextWatcher(this));

        backImageView.setOnClickListener(this);
        verifyButton.setOnClickListener(this);


        // The send time is recorded before the request is made. getOtpTask is cleared in
        // onPostExecute, so only one request can be in flight at a time. A recreation that resumes
        // a running countdown sends no new code.
        Bundle retained = (Bundle) getLastNonConfigurationInstance();
        if (getOtpTask == null && (retained == null || retained.getInt("count") == 0)) {
            AccountHelper.putLong(context, "get_OTP_time", System.currentTimeMillis());
            getOtpTask = new GetOtpTask();
            getOtpTask.execute(new String[0]);
        }

        // Resumes a countdown that was kept across recreation. For example, if recreation happens
        // with 42 seconds left, count is 42 and the timer restarts with no delay. The first tick
        // lowers the count to 41 at once, so the display carries on without a gap.
        Bundle bundle = (Bundle) getLastNonConfigurationInstance();
        if (bundle != null) {
            int count = bundle.getInt("count");
            Log.e("TwoStepVerifyByCodeActivity", "count:" + count);
            if (count != 0) {
                countDown = count;
                if (countDownTimer == null) {
                    countDownTimer = new Timer();
                    if (countDownTask == null) {
                        countDownTask = new CountDownTask();
                    }
                    countDown = count;
                    countDownTimer.schedule(countDownTask, 0, 1000);
                }
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // isFastDoubleClick() comes from the base class; when it reports true, the tap is dropped
        // before any id is checked.
        if (isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (id == ResourceHelper.getIdentifier(context, "id", "img_back")) {
            goBack();
        } else if (id == ResourceHelper.getIdentifier(context, "id", "btn_verify")) {
            // The network check runs before the code is validated, so an offline user sees the
            // network dialog even for a malformed code.
            if (!ResourceHelper.isNetworkAvailable(this)) {
                ErrorDialog.create(context, ResourceHelper.getIdentifier(context, "string",
                        "motoid_lsf_no_network")).show();
                return;
            }
            String s = codeEditText.getText().toString().trim();
            // After trim, only exactly six ASCII digits pass. "123456" and " 123456 " are
            // accepted, while "12345", "1234567" and "12a456" set the input error instead.
            Pattern pattern = Pattern.compile("^\\d{6}$");
            Matcher matcher = pattern.matcher(s);
            boolean result = matcher.matches();
            if (!result) {
                codeInputLayout.setError(getString(ResourceHelper.getIdentifier(context, "string",
                        "motoid_lsf_error_captcha_pattern")));
                codeEditText.requestFocus();
            } else {
                // A non-null verifyTask means a check is already in flight, so further taps do
                // nothing until clearVerifyTask nulls the field.
                if (verifyTask == null) {
                    String verify = codeEditText.getText().toString().trim();
                    verifyTask = new CheckMfaCodeTask(context, accountName, verify, new MfaCallback(this));
                    verifyTask.execute(new String[0]);
                }
            }

        }

    }

    /**
     * The result code is always RESULT_OK, even when ret is false; the caller reads ret, st, ttl
     * and name from the extras to tell the outcomes apart.
     */
    public final void finishWithResult(boolean ret, String st, String ttl) {
        Intent intent = new Intent();
        intent.putExtra("ret", ret);
        intent.putExtra("st", st);
        intent.putExtra("ttl", ttl);
        intent.putExtra("name", accountName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Runs on the Timer's background thread and never touches views. While countDown is positive
     * it posts message 0 once a second; after that it stops the countdown. Starting from 60, the
     * ticks at 0 to 59 seconds bring the count to 0, and the run at 60 seconds calls
     * stopCountDown.
     */
    public final class CountDownTask extends TimerTask {
        @Override
        public final void run() {
            if (countDown > 0) {
                handler.sendEmptyMessage(0);
            } else {
                stopCountDown(TwoStepVerifyByCodeActivity.this);
            }
        }
    }

    /**
     * Acts only while a task exists, so repeated calls post the end message 1 once. It cancels the
     * task and drops both the task and Timer references, which lets startCountDown build a fresh
     * pair.
     */
    public static void stopCountDown(TwoStepVerifyByCodeActivity activity) {
        if (activity.countDownTask != null) {
            activity.countDownTask.cancel();
            activity.countDownTask = null;
            activity.countDownTimer = null;
            activity.handler.sendEmptyMessage(1);
        }
    }

    /**
     * Does nothing while a Timer reference exists, so a second successful send during a running
     * countdown does not reset it to 60. Each fresh start ticks immediately, so the first text
     * shown is 59.
     */
    public static void startCountDown(TwoStepVerifyByCodeActivity activity) {
        if (activity.countDownTimer == null) {
            activity.countDownTimer = new Timer();
            if (activity.countDownTask == null) {
                activity.countDownTask = activity.new CountDownTask();
            }
            activity.countDown = 60;
            activity.countDownTimer.schedule(activity.countDownTask, 0, 1000);
        }
    }

    /**
     * The handler is static and holds only a weak reference, so queued messages do not keep a
     * finished activity alive. Messages are dropped once the activity has been collected. It is
     * built in onCreate without a looper argument, so it handles messages on the main thread.
     */
    public static final class ActivityHandler extends Handler {

        private final WeakReference<TwoStepVerifyByCodeActivity> activityRef;

        public ActivityHandler(TwoStepVerifyByCodeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            TwoStepVerifyByCodeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            TwoStepVerifyByCodeActivity.handleCountDownMessage(activity, msg);
        }
    }

    // Message 0 is one countdown tick, any other message ends the countdown.
    public static void handleCountDownMessage(TwoStepVerifyByCodeActivity activity, Message msg) {
        // Every tick sets resendAllowed back to false and rewrites the text with the remaining
        // seconds formatted into the countdown string.
        if (msg.what == 0) {
            activity.countDown--;
            activity.resendAllowed = false;
            activity.resendText.setText(String.format(activity.
                    getString(ResourceHelper.getIdentifier(activity.context, "string",
                            "motoid_lsf_count_down_tip_text"), activity.countDown)));
        } else {
            // Makes the resend text visible in case the layout hid it, then swaps the countdown
            // text for the clickable resend link.
            activity.resendAllowed = true;
            activity.resendText.setVisibility(View.VISIBLE);
            activity.setupResendLink();
        }
    }

    @Override
    public final Object onRetainNonConfigurationInstance() {
        Log.e("TwoStepVerifyByCodeActivity", "-----onRetainNonConfigurationInstance-----");
        Bundle bundle = new Bundle();
        if (countDown != 0) {
            if (countDownTask != null) {
                countDownTask.cancel();
                countDownTask = null;
                countDownTimer = null;
                handler.sendEmptyMessage(1);
            }

            bundle.putInt("count", countDown);
        }

        return bundle;
    }

    /**
     * LinkMovementMethod must be set for taps on the clickable span to reach the resend listener.
     */
    private void setupResendLink() {
        resendText.setMovementMethod(LinkMovementMethod.getInstance());
        resendText.setText(addClickableLink(
                getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_no_get_code"))
                        + " " + getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_resend_verify_code")),
                new ResendListener(this)));
    }

    /**
     * The span starts where the first string ends, so it covers the joining space and the resend
     * words but not the leading text. For example, a 10-character first part and a 6-character
     * resend part give 17 characters, and the span covers positions 10 to 17.
     */
    private SpannableString addClickableLink(String text, ResendListener resendClickableSpan) {
        int resEndStart = getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_no_get_code")).length();
        int resEndEnd = text.length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new LoadParams(this, resendClickableSpan), resEndStart, resEndEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * A static wrapper so code outside the class can restore the resend link.
     */
    public static void showResendLink(TwoStepVerifyByCodeActivity activity) {
        activity.setupResendLink();
    }

    /**
     * Builds the captcha dialog and stores its image and error views on the activity, so
     * ResendOtpTask and the image task can update them later. Touches outside the dialog do not
     * close it.
     */
    public static void showCaptchaDialog(TwoStepVerifyByCodeActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context, R.style.motoDialog);
        View myDlgView = View.inflate(activity.context, R.layout.motoid_lsf_img_verify_code_dialog, null);
        builder.setView(myDlgView);
        EditText editText = myDlgView.findViewById(ResourceHelper.getIdentifier(activity.context, "id", "et_image_code"));
        activity.captchaImageView = myDlgView.findViewById(ResourceHelper.getIdentifier(activity.context, "id", "iv_imag_virfycode"));
        activity.captchaErrorText = myDlgView.findViewById(ResourceHelper.getIdentifier(activity.context, "id", "tv_dialog_error"));
        TextView cancel = myDlgView.findViewById(ResourceHelper.getIdentifier(activity.context, "id", "btn_cancel"));
        TextView ok = myDlgView.findViewById(ResourceHelper.getIdentifier(activity.context, "id", "btn_ok"));

        activity.captchaDialog = builder.create();
        activity.captchaDialog.setCanceledOnTouchOutside(false);
        editText.addTextChangedListener(new CaptchaTextWatcher(activity, ok));
        cancel.setOnClickListener(new ResolvePointContinuation(activity));
        ok.setOnClickListener(new ConfirmClickListener(activity, editText));
        activity.captchaImageView.setOnClickListener(new SaveContinuation(activity));

        // The window is shown as not focusable and only made focusable once show() returns. The
        // keyboard is then requested by a one-shot Timer 200 ms later, after the edit field has
        // asked for focus.
        activity.captchaDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        activity.captchaDialog.show();
        activity.captchaDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        Timer timer = new Timer();
        editText.requestFocus();
        timer.schedule(new KeyboardShowTask(activity, editText),
                200);

        // The first captcha image is requested as soon as the dialog appears.
        startCaptchaTask(activity.context, activity.captchaImageView, activity.captchaErrorText, activity);

    }

    /**
     * The owner's captchaTask field is the guard, so tapping the image while one is loading starts
     * no second request. The first argument is only handed to the callback.
     */
    public static void startCaptchaTask(TwoStepVerifyByCodeActivity activity, ImageView imageView,
            TextView errorText, TwoStepVerifyByCodeActivity owner) {
        if (owner.captchaTask == null) {
            owner.captchaTask = new CaptchaImageTask(owner.context,
                    new CaptchaImageCallback(activity, imageView, errorText, owner));
            owner.captchaTask.execute(new Void[0]);
        }
    }

    /**
     * Any exception from dismiss is ignored. In that case the field is not cleared, because the
     * assignment comes after dismiss.
     */
    public static void dismissCaptchaDialog(TwoStepVerifyByCodeActivity activity) {
        try {
            if (activity.captchaDialog != null) {
                activity.captchaDialog.dismiss();
                activity.captchaDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Closes the dialog, then cancels any pending image load and resend and nulls their fields, so
     * both can be started again later.
     */
    public static void cancelCaptcha(TwoStepVerifyByCodeActivity activity) {
        dismissCaptchaDialog(activity);
        if (activity.captchaTask != null) {
            activity.captchaTask.cancel(true);
            activity.captchaTask = null;
        }
        if (activity.resendTask != null) {
            activity.resendTask.cancel(true);
            activity.resendTask = null;
        }
    }

    /**
     * With a rid, the account name is passed to a helper under the key UserName and
     * RidLoginRunnable runs on a new thread. Without one, the name is stored as account user data
     * and the screen finishes with ret true and null st and ttl.
     */
    public static void onLoginVerified(TwoStepVerifyByCodeActivity activity) {
        app.account.ViewModelProviderHolder loginCache = app.account.ViewModelProviderHolder.getInstance();
        // The two-step session's codes are spent: they are emptied before either branch runs.
        loginCache.preMfaCode = "";
        loginCache.preStCode = "";
        if (!TextUtils.isEmpty(activity.rid)) {
            AiUtils.getInstance();
            com.bumptech.glide.e_2.g(activity.context, "UserName", activity.accountName);
            new Thread(new RidLoginRunnable(activity)).start();
        } else {
            AiUtils.getInstance();
            Account account = StInfoHelper.getAccount(activity.context, activity.accountName);
            AiUtils.getInstance().setAccountUserData(activity.context, "DataCache", "UserName", activity.accountName, account);
            activity.finishWithResult(true, null, null);
        }
    }

    /**
     * The task's fields are filled before execute. The rid goes into the task's nickname field,
     * and the result comes back through RefreshTgtCallback.
     */
    public static void startLoginCodeTask(TwoStepVerifyByCodeActivity activity) {
        if (activity.loginCodeTask == null) {
            RefreshTgtTask task = new RefreshTgtTask();
            task.activity = activity.context;
            task.userName = activity.accountName;
            task.nickname = activity.rid;
            task.callback = new RefreshTgtCallback(activity);
            activity.loginCodeTask = task;
            task.execute(new String[0]);
        }
    }

    /**
     * Uses the same guard and send-time record as onCreate, so a new request cannot overlap one
     * that is still running.
     */
    public static void startGetOtpTask(TwoStepVerifyByCodeActivity activity) {
        if (activity.getOtpTask == null) {
            AccountHelper.putLong(activity.context, "get_OTP_time", System.currentTimeMillis());
            activity.getOtpTask = activity.new GetOtpTask();
            activity.getOtpTask.execute(new String[0]);
        }
    }

    /**
     * The static accessors below expose private fields to code outside the class, and none of them
     * check for null.
     */
    public static TextInputLayout getCodeInputLayout(TwoStepVerifyByCodeActivity activity) {
        return activity.codeInputLayout;
    }

    public static TextView getVerifyButton(TwoStepVerifyByCodeActivity activity) {
        return activity.verifyButton;
    }

    public static TextView getCaptchaErrorText(TwoStepVerifyByCodeActivity activity) {
        return activity.captchaErrorText;
    }

    public static ImageView getCaptchaImageView(TwoStepVerifyByCodeActivity activity) {
        return activity.captchaImageView;
    }

    /**
     * Reads the flag that the countdown and both send tasks maintain.
     */
    public static boolean isResendAllowed(TwoStepVerifyByCodeActivity activity) {
        return activity.resendAllowed;
    }

    public static void allowResend(TwoStepVerifyByCodeActivity activity) {
        activity.resendAllowed = true;
    }

    public static String getAccountName(TwoStepVerifyByCodeActivity activity) {
        return activity.accountName;
    }

    public static String getRid(TwoStepVerifyByCodeActivity activity) {
        return activity.rid;
    }

    public static String getCallPackageName(TwoStepVerifyByCodeActivity activity) {
        return activity.callPackageName;
    }

    public static String getAppPackageName(TwoStepVerifyByCodeActivity activity) {
        return activity.appPackageName;
    }

    public static String getAppSign(TwoStepVerifyByCodeActivity activity) {
        return activity.appSign;
    }

    public static int getCountDown(TwoStepVerifyByCodeActivity activity) {
        return activity.countDown;
    }

    public static ActivityHandler getHandler(TwoStepVerifyByCodeActivity activity) {
        return activity.handler;
    }

    public static TwoStepVerifyByCodeActivity getActivityContext(TwoStepVerifyByCodeActivity activity) {
        return activity.context;
    }

    /**
     * Each clear method nulls one task field, and that is what lets the matching start method or
     * the verify tap launch a new task.
     */
    public static void clearLoginCodeTask(TwoStepVerifyByCodeActivity activity) {
        activity.loginCodeTask = null;
    }

    public static void clearGetOtpTask(TwoStepVerifyByCodeActivity activity) {
        activity.getOtpTask = null;
    }

    public static void clearCaptchaTask(TwoStepVerifyByCodeActivity activity) {
        activity.captchaTask = null;
    }

    public static void clearResendTask(TwoStepVerifyByCodeActivity activity) {
        activity.resendTask = null;
    }

    public static void clearVerifyTask(TwoStepVerifyByCodeActivity activity) {
        activity.verifyTask = null;
    }

    /**
     * Sends the same request as GetOtpTask but assumes the captcha dialog views exist. On
     * captcha-related codes it reloads the image in the open dialog instead of building a new one,
     * and it closes the dialog on success and on the remaining errors.
     */
    public final class ResendOtpTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressDialog(getString(ResourceHelper.getIdentifier(
                    context, "string", "motoid_lsf_getting_verify_code")));
        }

        @Override
        protected String doInBackground(String... strings) {
            // A null result means the code was sent; any other value is an error code that
            // onPostExecute compares against.
            return AccountTypeUtil.sendSmsCode(16, getBaseContext(), accountName, "", requestToken, requestSign);
        }

        @Override
        protected void onPostExecute(String s) {

            dismissProgressDialog();
            // Clearing the field lets another resend start, and clearing the token and sign keeps
            // them to one request. resendAllowed becomes true even on success, but the countdown's
            // immediate first tick sets it back to false.
            resendTask = null;
            requestSign = null;
            requestToken = null;
            resendAllowed = true;
            Log.e("TwoStepVerifyByCodeActivity", "result :" + s);
            if (s == null) {
                Log.e("TwoStepVerifyByCodeActivity", "send login code");
                startCountDown(TwoStepVerifyByCodeActivity.this);
                dismissCaptchaDialog(TwoStepVerifyByCodeActivity.this);
            } else if ("USS-0140".equalsIgnoreCase(s)) {
                captchaErrorText.setText(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_error_uss_0140"));
                startCaptchaTask(context, captchaImageView, captchaErrorText, TwoStepVerifyByCodeActivity.this);
            } else if ("USS-0160".equalsIgnoreCase(s)) {
                startCaptchaTask(context, captchaImageView, captchaErrorText, TwoStepVerifyByCodeActivity.this);
                captchaErrorText.setText(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_lenovouser_register_error5"));
            } else if ("USS-0151".equalsIgnoreCase(s)) {
                // The remaining outcomes restore the resend link, show an error dialog and close
                // the captcha dialog.
                setupResendLink();
                new ErrorDialog(context,
                        ResourceHelper.getIdentifier(context, "string",
                                "motoid_lsf_lenovouser_register_error6")).show();
                dismissCaptchaDialog(TwoStepVerifyByCodeActivity.this);
            } else {
                setupResendLink();
                new ErrorDialog(context,
                        ResourceHelper.getIdentifier(context, "string",
                                "motoid_lsf_no_network")).show();
                dismissCaptchaDialog(TwoStepVerifyByCodeActivity.this);
            }
        }
    }

    public static void startResendTask(TwoStepVerifyByCodeActivity activity) {
        if (activity.resendTask == null) {
            activity.resendTask = activity.new ResendOtpTask();
            activity.resendTask.execute(new String[0]);
        }
    }

    /**
     * Requests the first code, either from onCreate or through startGetOtpTask; the send time is
     * recorded by those callers, not here. Its progress dialog uses the same text as
     * ResendOtpTask.
     */
    public final class GetOtpTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressDialog(getString(ResourceHelper.getIdentifier(
                    context, "string", "motoid_lsf_getting_verify_code")));
        }

        @Override
        protected String doInBackground(String... strings) {
            // The request matches ResendOtpTask's, including whatever token and sign are set at
            // the time it runs.
            return AccountTypeUtil.sendSmsCode(16, getBaseContext(), accountName, "", requestToken, requestSign);
        }

        @Override
        protected void onPostExecute(String s) {
            dismissProgressDialog();
            getOtpTask = null;
            requestSign = null;
            requestToken = null;
            // As in ResendOtpTask, the field is cleared so another request can start, and resend
            // is allowed until a countdown tick turns it off.
            resendAllowed = true;
            Log.e("TwoStepVerifyByCodeActivity", "result :" + s);
            if (s == null) {
                Log.e("TwoStepVerifyByCodeActivity", "send login code");
                startCountDown(TwoStepVerifyByCodeActivity.this);
            } else if ("USS-0140".equalsIgnoreCase(s) ||
                    "USS-0160".equalsIgnoreCase(s)) {
                // The resend link is set before the captcha dialog opens, so it is already in
                // place behind the dialog if the user cancels.
                setupResendLink();
                showCaptchaDialog(TwoStepVerifyByCodeActivity.this);
            } else if ("USS-0151".equalsIgnoreCase(s)) {
                // On this code, and on any other non-null result, no countdown starts: the link is
                // offered at once and an error dialog explains the failure.
                setupResendLink();
                new ErrorDialog(context,
                        ResourceHelper.getIdentifier(context, "string",
                                "motoid_lsf_lenovouser_register_error6")).show();
            } else {
                setupResendLink();
                new ErrorDialog(context,
                        ResourceHelper.getIdentifier(context, "string",
                                "motoid_lsf_no_network")).show();
            }
        }
    }


}
