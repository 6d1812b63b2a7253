/*
 * Runs the first step of email sign-up: asking for a verification code for the username from the
 * launching intent, counting down before a resend is allowed, and passing the typed code on to the
 * second step. onCreate sends the first code request at once. Each request runs as a
 * SendSmsCodeTask reporting to CodeRequestCallback or CaptchaRetryCallback; success starts a
 * 60-second countdown, and some error codes open an image captcha dialog whose answer and image id
 * are sent with a retry. A Timer thread drives the countdown by posting messages to UiHandler,
 * which updates views on the main thread. The activity's fields, shared by the inner classes,
 * lambdas and static helpers, hold the in-flight tasks, the captcha data and the resend flag.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.motorola.stylus.R;

import com.lenovo.lsf.lenovoid.userauth.AccountHelper;
import com.lenovo.lsf.lenovoid.utility.ClickableColorSpan;
import account.async.CaptchaImageTask;
import account.async.SendSmsCodeTask;
import account.async.TaskCallback;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class RegisterAccountByEmailFirstStepActivity extends NewBaseActivity implements View.OnClickListener {
    /**
     * Receives the result of a code request that was sent with an image captcha answer.
     */
    public final class CaptchaRetryCallback implements TaskCallback {
        @Override
        public final void onSuccess() {
            // Success clears the answer and image id, so a later resend goes without captcha data,
            // then starts the countdown and closes the dialog.
            clearCodeTask(RegisterAccountByEmailFirstStepActivity.this);
            setToken(RegisterAccountByEmailFirstStepActivity.this, null);
            setSessionId(RegisterAccountByEmailFirstStepActivity.this, null);
            startCountDown(RegisterAccountByEmailFirstStepActivity.this);
            dismissImageCodeDialog(RegisterAccountByEmailFirstStepActivity.this);
        }

        @Override
        public final void onError(String error) {
            // codeSent is set so the resend link works at once after a failure.
            clearCodeTask(RegisterAccountByEmailFirstStepActivity.this);
            markCodeSent(RegisterAccountByEmailFirstStepActivity.this);
            // The dialog stays open and a new image is loaded so the user can retry; any
            // unrecognised error closes it and shows the raw error text.
            if ("uss-0140".equalsIgnoreCase(error)) {
                getImageCodeError(RegisterAccountByEmailFirstStepActivity.this).setText(ResourceHelper.getIdentifier(
                        getActivity(RegisterAccountByEmailFirstStepActivity.this), "string",
                        "motoid_lsf_error_uss_0140"));
                RegisterAccountByEmailFirstStepActivity act = RegisterAccountByEmailFirstStepActivity.this;
                loadImageCode(getActivity(act), getImageCodeView(RegisterAccountByEmailFirstStepActivity.this),
                        getImageCodeError(RegisterAccountByEmailFirstStepActivity.this), act);
            } else if ("uss-0160".equalsIgnoreCase(error)) {
                RegisterAccountByEmailFirstStepActivity act = RegisterAccountByEmailFirstStepActivity.this;
                loadImageCode(getActivity(act), getImageCodeView(RegisterAccountByEmailFirstStepActivity.this),
                        getImageCodeError(RegisterAccountByEmailFirstStepActivity.this), act);
                getImageCodeError(RegisterAccountByEmailFirstStepActivity.this).setText(ResourceHelper.getIdentifier(
                        getActivity(RegisterAccountByEmailFirstStepActivity.this), "string",
                        "motoid_lsf_lenovouser_register_error5"));
            } else if ("uss-0151".equalsIgnoreCase(error)) {
                refreshResendLink(RegisterAccountByEmailFirstStepActivity.this);
                new ErrorDialog(getActivity(RegisterAccountByEmailFirstStepActivity.this),
                        ResourceHelper.getIdentifier(getActivity(RegisterAccountByEmailFirstStepActivity.this), "string",
                                "motoid_lsf_lenovouser_register_error6")).show();
                dismissImageCodeDialog(RegisterAccountByEmailFirstStepActivity.this);
            } else {
                refreshResendLink(RegisterAccountByEmailFirstStepActivity.this);
                new ErrorDialog(getActivity(RegisterAccountByEmailFirstStepActivity.this), error).show();
                dismissImageCodeDialog(RegisterAccountByEmailFirstStepActivity.this);
            }
        }

        @Override
        public final void onCancel() {
            dismissImageCodeDialog(RegisterAccountByEmailFirstStepActivity.this);
        }

        @Override
        public final void onStart() {
        }
    }

    /**
     * Receives the result of a plain code request, from onCreate or from the resend link, and
     * shows a progress dialog while it runs.
     */
    public final class CodeRequestCallback implements TaskCallback {
        @Override
        public final void onSuccess() {
            dismissProgressDialog();
            clearCodeTask(RegisterAccountByEmailFirstStepActivity.this);
            setToken(RegisterAccountByEmailFirstStepActivity.this, null);
            setSessionId(RegisterAccountByEmailFirstStepActivity.this, null);
            startCountDown(RegisterAccountByEmailFirstStepActivity.this);
        }

        @Override
        public final void onError(String error) {
            clearCodeTask(RegisterAccountByEmailFirstStepActivity.this);
            // codeSent is set so the resend link works at once after a failure.
            markCodeSent(RegisterAccountByEmailFirstStepActivity.this);
            refreshResendLink(RegisterAccountByEmailFirstStepActivity.this);
            dismissProgressDialog();
            // these error codes require an image captcha before a new code is sent
            if ("uss-0140".equalsIgnoreCase(error) || "uss-0160".equalsIgnoreCase(error)) {
                showImageCodeDialog(RegisterAccountByEmailFirstStepActivity.this);
            } else if ("uss-0151".equalsIgnoreCase(error)) {
                refreshResendLink(RegisterAccountByEmailFirstStepActivity.this);
                new ErrorDialog(getActivity(RegisterAccountByEmailFirstStepActivity.this),
                        ResourceHelper.getIdentifier(getActivity(RegisterAccountByEmailFirstStepActivity.this), "string",
                                "motoid_lsf_lenovouser_register_error6")).show();
            } else {
                refreshResendLink(RegisterAccountByEmailFirstStepActivity.this);
                new ErrorDialog(getActivity(RegisterAccountByEmailFirstStepActivity.this), error).show();
            }
        }

        @Override
        public final void onCancel() {
            dismissProgressDialog();
        }

        @Override
        public final void onStart() {
            RegisterAccountByEmailFirstStepActivity act = RegisterAccountByEmailFirstStepActivity.this;
            act.showProgressDialog(act.getString(ResourceHelper.getIdentifier(getActivity(RegisterAccountByEmailFirstStepActivity.this),
                    "string", "motoid_lsf_getting_verify_code")));
        }
    }

    /** Lets the image code dialog's OK button be pressed only once an answer is typed. */
    public static final class ImageCodeTextWatcher implements android.text.TextWatcher {
        private final View okButton;

        public ImageCodeTextWatcher(View okButton) {
            this.okButton = okButton;
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(android.text.Editable text) {
            // Whitespace-only input counts as empty, so typing only spaces keeps OK disabled.
            okButton.setEnabled(text.toString().trim().length() > 0);
        }
    }

    /**
     * Runs on the Timer's thread, so it only posts messages and leaves view changes to UiHandler
     * on the main thread.
     */
    public final class CountDownTask extends TimerTask {
        private CountDownTask() {
        }

        /**
         * The argument is not used; this builds the same task as the private constructor.
         */
        public CountDownTask(int i) {
            this();
        }

        @Override
        public final void run() {
            // Posts a tick while seconds remain; once countDown reaches 0 the next run ends the
            // countdown, which posts message 1.
            if (getCountDown(RegisterAccountByEmailFirstStepActivity.this) > ZERO) {
                getHandler(RegisterAccountByEmailFirstStepActivity.this).sendEmptyMessage(ZERO);
            } else {
                stopCountDown(RegisterAccountByEmailFirstStepActivity.this);
            }
        }
    }

    /**
     * Created in onCreate, so its no-argument Handler constructor binds it to the main thread's
     * looper. It holds the activity weakly, so pending messages do not keep a destroyed activity
     * alive; messages that arrive after it is collected are dropped.
     */
    public static final class UiHandler extends Handler {
        private final WeakReference<RegisterAccountByEmailFirstStepActivity> activityRef;

        public UiHandler(RegisterAccountByEmailFirstStepActivity act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public final void handleMessage(Message msg) {
            RegisterAccountByEmailFirstStepActivity act = activityRef.get();
            if (act == null) {
                return;
            }
            handleCountDown(act, msg);
        }
    }

    /**
     * Set to this in onCreate and used as the Context for resource lookups and dialogs.
     */
    private RegisterAccountByEmailFirstStepActivity activity;

    private ImageView imageBack;

    private TextInputLayout verifyCodeLayout;

    private TextInputEditText verifyCodeInput;

    private TextView privacyText;

    private TextView nextButton;

    private TextView resendText;

    /**
     * Username, password, realm id and package name come from the launching intent and are passed
     * on unchanged to the second step.
     */
    private String userName;

    private String password;

    private String realmId;

    private String packageName;

    /**
     * Non-null while a countdown runs; startCountDown checks it to avoid starting a second one.
     */
    private Timer countDownTimer;

    /**
     * True when the resend link may send a request: set at countdown end and after failures,
     * cleared on every tick.
     */
    private boolean codeSent;

    /**
     * Non-null while a code request is in flight; each place that sends a request checks it, so a
     * second request cannot start in parallel.
     */
    private SendSmsCodeTask codeTask;

    private CaptchaImageTask imageCodeTask;

    /**
     * Typed captcha answer; sessionId holds the id of the image it answers. Both go into the next
     * code request and are cleared after success.
     */
    private String token;

    private String sessionId;

    /**
     * Message code for a countdown tick and the lower bound that countDown is compared with.
     */
    public static final int ZERO;

    private CountDownTask countDownTask;

    private AlertDialog imageCodeDialog;

    private TextView imageCodeError;

    private ImageView imageCodeView;

    /**
     * Seconds left before a resend is allowed, written by startCountDown and the tick handler and
     * read on the Timer thread.
     */
    private int countDown;

    private UiHandler handler;

    static {
        ZERO = 0;
    }

    public RegisterAccountByEmailFirstStepActivity() {
        countDown = 0;
        handler = null;
    }

    /**
     * These static helpers take the activity explicitly, and the inner classes and lambdas reach
     * its private state through them.
     */
    public static TextInputLayout getVerifyCodeLayout(RegisterAccountByEmailFirstStepActivity act) {
        return act.verifyCodeLayout;
    }

    public static TextView getNextButton(RegisterAccountByEmailFirstStepActivity act) {
        return act.nextButton;
    }

    public static void setToken(RegisterAccountByEmailFirstStepActivity act, String str) {
        act.token = str;
    }

    public static void setSessionId(RegisterAccountByEmailFirstStepActivity act, String str) {
        act.sessionId = str;
    }

    // message 0 is a one-second tick; any other message ends the countdown
    public static void handleCountDown(RegisterAccountByEmailFirstStepActivity act, Message msg) {
        if (msg.what == ZERO) {
            // With countDown set to 60, the first tick shows 59 and the sixtieth shows 0; the next
            // timer run sees 0 and stops.
            act.countDown--;
            act.codeSent = false;
            act.resendText.setText(String.format(
                    act.getString(ResourceHelper.getIdentifier(act.activity, "string",
                            "motoid_lsf_count_down_tip_text")), Integer.valueOf(act.countDown)));
        } else {
            act.codeSent = true;
            act.resendText.setVisibility(View.VISIBLE);
            act.showResendLink();
        }
    }

    private void showResendLink() {
        // LinkMovementMethod is needed for the ClickableColorSpan to receive taps.
        resendText.setMovementMethod(LinkMovementMethod.getInstance());
        TextView textView = resendText;
        View.OnClickListener resendSpan = v -> {
            // Taps during a countdown are ignored, because each tick clears codeSent.
            if (isCodeSent(this)) {
                sendVerifyCode(this);
            }
        };
        String str = getString(ResourceHelper.getIdentifier(activity, "string", "motoid_lsf_no_get_code"));
        String str2 = getString(ResourceHelper.getIdentifier(activity, "string", "motoid_lsf_resend_verify_code"));
        SpannableString spannableString = new SpannableString(str + " " + str2);
        // The span starts at the space after the first text and runs to the end, so only the
        // resend part is clickable; 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(new ClickableColorSpan(resendSpan, "#2196F3"), str.length(), spannableString.length(), 33);
        textView.setText(spannableString);
    }

    public static void loadImageCode(RegisterAccountByEmailFirstStepActivity act, ImageView view, TextView textView,
                               RegisterAccountByEmailFirstStepActivity self) {
        // A tap while an image is still loading is ignored, so at most one image request runs at a
        // time.
        if (self.imageCodeTask == null) {
            self.imageCodeTask = new CaptchaImageTask(act, (drawable, imageId) -> {
                clearImageCodeTask(self);
                // The image's id goes with the typed answer in the next code request.
                setSessionId(self, imageId);
                view.setImageDrawable(drawable);
            });
            self.imageCodeTask.execute(new Void[0]);
        }
    }

    public static void clearCodeTask(RegisterAccountByEmailFirstStepActivity act) {
        act.codeTask = null;
    }

    public static String getSessionId(RegisterAccountByEmailFirstStepActivity act) {
        return act.sessionId;
    }

    /**
     * Calls made while a countdown is already running change nothing, so the countdown is not
     * reset.
     */
    public static void startCountDown(RegisterAccountByEmailFirstStepActivity act) {
        if (act.countDownTimer == null) {
            act.countDownTimer = new Timer();
            if (act.countDownTask == null) {
                act.countDownTask = act.new CountDownTask(0);
            }
            act.countDown = 60;
            // Delay 0 makes the first tick happen at once, then one tick every 1000 ms.
            act.countDownTimer.schedule(act.countDownTask, 0L, 1000L);
        }
    }

    public static RegisterAccountByEmailFirstStepActivity getActivity(RegisterAccountByEmailFirstStepActivity act) {
        return act.activity;
    }

    public static TextView getImageCodeError(RegisterAccountByEmailFirstStepActivity act) {
        return act.imageCodeError;
    }

    public static ImageView getImageCodeView(RegisterAccountByEmailFirstStepActivity act) {
        return act.imageCodeView;
    }

    public static void refreshResendLink(RegisterAccountByEmailFirstStepActivity act) {
        act.showResendLink();
    }

    /**
     * Builds a fresh dialog on each call and stores its image and error views in fields, so the
     * captcha callback can update them.
     */
    public static void showImageCodeDialog(RegisterAccountByEmailFirstStepActivity act) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act.activity, R.style.motoDialog);
        View dialogView = View.inflate(act.activity, R.layout.motoid_lsf_img_verify_code_dialog, null);
        builder.setView(dialogView);
        EditText editText = dialogView.findViewById(ResourceHelper.getIdentifier(act.activity, "id", "et_image_code"));
        act.imageCodeView = dialogView.findViewById(ResourceHelper.getIdentifier(act.activity, "id", "iv_imag_virfycode"));
        act.imageCodeError = dialogView.findViewById(ResourceHelper.getIdentifier(act.activity, "id", "tv_dialog_error"));
        TextView cancelBtn = dialogView.findViewById(ResourceHelper.getIdentifier(act.activity, "id", "btn_cancel"));
        TextView okBtn = dialogView.findViewById(ResourceHelper.getIdentifier(act.activity, "id", "btn_ok"));
        act.imageCodeDialog = builder.create();
        act.imageCodeDialog.setCanceledOnTouchOutside(false);
        cancelBtn.setOnClickListener(v -> dismissImageCodeDialog(act));
        // OK stays disabled until the watcher sees a non-blank answer.
        okBtn.setEnabled(false);
        editText.addTextChangedListener(new ImageCodeTextWatcher(okBtn));
        okBtn.setOnClickListener(v -> {
            // The trimmed answer becomes the token sent with the image id from the last loaded
            // image.
            setToken(act, editText.getText().toString().trim());
            requestCodeWithCaptcha(act);
        });
        // Tapping the image loads a new one, which also replaces sessionId.
        act.imageCodeView.setOnClickListener(v -> loadImageCode(act.activity, act.imageCodeView, act.imageCodeError, act));
        // FLAG_NOT_FOCUSABLE is set while the window is shown and cleared right after.
        act.imageCodeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        act.imageCodeDialog.show();
        act.imageCodeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        Timer focusTimer = new Timer();
        editText.requestFocus();
        // Waits 200 ms before asking for the soft keyboard; the TimerTask runs on a timer thread,
        // so post moves the call onto the UI thread.
        focusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                editText.post(() -> act.getSystemService(android.view.inputmethod.InputMethodManager.class).showSoftInput(editText, 0));
            }
        }, 200L);
        loadImageCode(act.activity, act.imageCodeView, act.imageCodeError, act);
    }

    public static boolean isCodeSent(RegisterAccountByEmailFirstStepActivity act) {
        return act.codeSent;
    }

    /**
     * Dismiss failures are caught and ignored, so the task cancels below still run.
     */
    public static void cancelTasks(RegisterAccountByEmailFirstStepActivity act) {
        if (act.imageCodeDialog != null) {
            try {
                act.imageCodeDialog.dismiss();
                act.imageCodeDialog = null;
            } catch (Exception e) {
            }
        }
        if (act.imageCodeTask != null) {
            act.imageCodeTask.cancel(true);
            act.imageCodeTask = null;
        }
        if (act.codeTask != null) {
            act.codeTask.cancel(true);
            act.codeTask = null;
        }
    }

    public static void markCodeSent(RegisterAccountByEmailFirstStepActivity act) {
        act.codeSent = true;
    }

    /**
     * Uses CaptchaRetryCallback, so errors are shown inside the captcha dialog rather than in a
     * progress flow.
     */
    public static void requestCodeWithCaptcha(RegisterAccountByEmailFirstStepActivity act) {
        if (act.codeTask == null) {
            CaptchaRetryCallback callback = act.new CaptchaRetryCallback();
            act.codeTask = new SendSmsCodeTask(act.activity, callback, act.userName, 1, act.token, act.sessionId);
            act.codeTask.execute(new String[0]);
        }
    }

    public static void clearImageCodeTask(RegisterAccountByEmailFirstStepActivity act) {
        act.imageCodeTask = null;
    }

    /**
     * Stores the current time under "get_OTP_time" before each request; does nothing if a request
     * is already in flight.
     */
    public static void sendVerifyCode(RegisterAccountByEmailFirstStepActivity act) {
        if (act.codeTask == null) {
            CodeRequestCallback callback = act.new CodeRequestCallback();
            AccountHelper.putLong(act.activity, "get_OTP_time", System.currentTimeMillis());
            act.codeTask = new SendSmsCodeTask(act.activity, callback, act.userName, 1, act.token, act.sessionId);
            act.codeTask.execute(new String[0]);
        }
    }

    public static int getCountDown(RegisterAccountByEmailFirstStepActivity act) {
        return act.countDown;
    }

    public static UiHandler getHandler(RegisterAccountByEmailFirstStepActivity act) {
        return act.handler;
    }

    /**
     * Clears both timer references so a later startCountDown builds a new Timer, and message 1
     * tells the UI to show the resend link.
     */
    public static void stopCountDown(RegisterAccountByEmailFirstStepActivity act) {
        if (act.countDownTask != null) {
            act.countDownTask.cancel();
            act.countDownTask = null;
            act.countDownTimer = null;
            act.handler.sendEmptyMessage(1);
        }
    }

    public static void dismissImageCodeDialog(RegisterAccountByEmailFirstStepActivity act) {
        if (act.imageCodeDialog != null) {
            try {
                act.imageCodeDialog.dismiss();
                act.imageCodeDialog = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if (isFastDoubleClick()) {
            return;
        }
        int itemId = view.getId();
        if (itemId == ResourceHelper.getIdentifier(activity, "id", "img_back")) {
            goBack();
        } else if (itemId == ResourceHelper.getIdentifier(activity, "id", "btn_next")) {
            String text = verifyCodeInput.getText().toString();
            // Exactly six digits are accepted: "123456" passes, while "12345" or "12345a" shows
            // the pattern error and stays on this screen.
            if (!Pattern.compile("^\\d{6}$").matcher(text).matches()) {
                verifyCodeLayout.setError(getString(
                        ResourceHelper.getIdentifier(activity, "string", "motoid_lsf_error_captcha_pattern")));
                return;
            }
            Intent intent = new Intent(this, RegisterAccountByEmailSecondStepActivity.class);
            intent.putExtra("username", userName);
            intent.putExtra("password", password);
            intent.putExtra("captcha", verifyCodeInput.getText().toString());
            intent.putExtra("realm_id", realmId);
            intent.putExtra("package_name", packageName);
            // Request code 10002 identifies the second step's result.
            startActivityForResult(intent, 10002);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(ResourceHelper.getIdentifier(this, "layout", "motoid_activity_regist_email_step_1"));
        // The handler must exist before any countdown starts, since CountDownTask posts to it.
        handler = new UiHandler(this);
        packageName = getIntent().getStringExtra("package_name");
        realmId = getIntent().getStringExtra("realm_id");
        userName = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        imageBack = this.findViewById(ResourceHelper.getIdentifier(activity, "id", "img_back"));
        TextView titleText = this.findViewById(ResourceHelper.getIdentifier(activity, "id", "tv_code_to_account"));
        verifyCodeLayout = this.findViewById(
                ResourceHelper.getIdentifier(activity, "id", "til_verify_code"));
        verifyCodeInput = this.findViewById(
                ResourceHelper.getIdentifier(activity, "id", "et_verification_code"));
        privacyText = this.findViewById(
                ResourceHelper.getIdentifier(activity, "id", "tv_account_privacy_and_terms"));
        nextButton = this.findViewById(ResourceHelper.getIdentifier(activity, "id", "btn_next"));
        resendText = this.findViewById(
                ResourceHelper.getIdentifier(activity, "id", "tv_resend_code"));
        // The watcher is given the layout, presumably to clear a shown error as the user edits.
        verifyCodeInput.addTextChangedListener(new FieldErrorWatcher(verifyCodeLayout));
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        TextView textView = privacyText;
        View.OnClickListener clickListener = v -> startActivity(new Intent(this, ServiceProtocolActivity.class));
        String agreeText = getString(R.string.motoid_lsf_agree_privacy_and_terms) + " ";
        String privacyTerms = getString(R.string.motoid_lsf_userinfo_privacy);
        SpannableString spannableString = new SpannableString(agreeText + privacyTerms);
        // agreeText ends with a space, so the clickable span covers exactly the privacy terms text
        // that follows it.
        spannableString.setSpan(new ClickableColorSpan(clickListener, "#2196F3"), agreeText.length(), (agreeText + privacyTerms).length(), 33);
        spannableString.setSpan(new ClickableColorSpan(clickListener, "#2196F3"), (agreeText + privacyTerms).length(), spannableString.length(), 33);
        textView.setText(spannableString);
        imageBack.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The first code is requested as soon as the screen is created, with no captcha token or
        // image id yet.
        if (codeTask == null) {
            CodeRequestCallback callback = new CodeRequestCallback();
            AccountHelper.putLong(activity, "get_OTP_time", System.currentTimeMillis());
            codeTask = new SendSmsCodeTask(activity, callback, userName, 1, token, sessionId);
            codeTask.execute(new String[0]);
        }
    }

    @Override
    public final void onDestroy() {
        // Pending tasks are cancelled and cleared so their callbacks do not reach a destroyed
        // activity.
        if (codeTask != null) {
            codeTask.cancel(true);
            codeTask = null;
        }
        if (imageCodeTask != null) {
            imageCodeTask.cancel(true);
            imageCodeTask = null;
        }
        super.onDestroy();
    }
}
