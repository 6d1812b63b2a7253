/*
 * Runs the first step of password recovery: on creation it requests an SMS verification code for
 * the account passed in the intent, then validates the six-digit code the user types and hands it
 * to FindPasswordSecondStepActivity. A successful send starts a 60-step countdown: a Timer thread
 * posts messages to CountDownHandler, which updates the resend text on the main thread and finally
 * turns it into a clickable resend link. Some send errors open an image-captcha dialog, whose
 * retries go through resendCode with ResendCallback. codeTask and captchaTask act as single-flight
 * guards: a new request starts only while the field is null, and callbacks clear it.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import account.async.CaptchaImageTask;
import account.async.SendSmsCodeTask;
import account.async.TaskCallback;
import com.lenovo.lsf.lenovoid.userauth.AccountHelper;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.motorola.stylus.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static accessors near the end expose private state to the callbacks and to listener objects
 * built in showCaptchaDialog.
 */
public class FindPasswordFirstStepActivity extends NewBaseActivity implements View.OnClickListener {
	private String account;
	private ImageView backButton;
	private TextView accountTip;
	private TextInputLayout codeLayout;
	private TextInputEditText codeInput;
	private TextView nextButton;
	private TextView resendView;
	/**
	 * Seconds left in the countdown. It is set to 60 by startCountDown and decremented only in
	 * handleCountDown on the main thread.
	 */
	private int countDown = 0;
	private String realmId;
	/**
	 * Set false on each tick, and set true when the countdown stops or a send fails.
	 */
	private boolean countdownFinished;
	private Timer countDownTimer;
	/**
	 * captchaId and captchaAnswer are sent with each SMS request and reset to null after every
	 * reply, so a captcha answer is used for one request only.
	 */
	private String captchaId;
	private String captchaAnswer;
	private SendSmsCodeTask codeTask;
	private CaptchaImageTask captchaTask;
	private TextView errorText;
	private ImageView captchaImage;
	private AlertDialog captchaDialog;
	private CountDownHandler handler = null;
	private CountDownTask countDownTask;
	private FindPasswordFirstStepActivity context;
	public static final int DEFAULT_STATE = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// context is assigned before super.onCreate, so any code reached from the base class
		// already sees it.
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getIdentifier(context, "layout", "motoid_lsf_activity_reset_password_step_1"));
		handler = new CountDownHandler(this);
		Intent intent = getIntent();
		account = intent.getStringExtra("current_account");
		realmId = intent.getStringExtra("realm_id");
		backButton = (ImageView) findViewById(ResourceHelper.getIdentifier(context, "id", "img_back"));
		accountTip = (TextView) findViewById(ResourceHelper.getIdentifier(context, "id", "tv_account_tip"));
		codeLayout = (TextInputLayout) findViewById(ResourceHelper.getIdentifier(context, "id", "til_verification_code"));
		codeInput = (TextInputEditText) findViewById(ResourceHelper.getIdentifier(context, "id", "et_verification_code"));
		nextButton = (TextView) findViewById(ResourceHelper.getIdentifier(context, "id", "btn_next"));
		resendView = (TextView) findViewById(ResourceHelper.getIdentifier(context, "id", "tv_resend_code"));

		if (!TextUtils.isEmpty(account)) {
			String tip1=getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_create_account_received_verification_code"));
			accountTip.setText(String.format(tip1, account));
		} 
		codeInput.addTextChangedListener(new CodeTextWatcher(this));

		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Sends the first code at once. The time is stored under "get_OTP_time" just before the
		// request. On the first call captchaAnswer and captchaId are still null.
		if(codeTask==null){
			SendCodeCallback sendCodeCallback = new SendCodeCallback();
			AccountHelper.putLong(context,"get_OTP_time", System.currentTimeMillis());
			codeTask = new SendSmsCodeTask(context, sendCodeCallback, account,
					2, captchaAnswer, captchaId);
			codeTask.execute();
		}
		
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10003 is the request code used in onClick. Result codes 52 or 53 from the second step
		// are passed back to this activity's caller and close it; any other result leaves the user
		// here.
		if (requestCode == 10003) {
			if (resultCode == 52
					|| resultCode == 53) {
				setResult(resultCode, data);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onClick(View view) {
		// Drops repeated taps that isFastDoubleClick reports as too quick.
		if (isFastDoubleClick()) {
			return;
		}
		int id = view.getId();
		if (id == ResourceHelper.getIdentifier(context, "id", "img_back")) {
			goBack();
		}else if (id== ResourceHelper.getIdentifier(context, "id", "btn_next")) {
			String captcha = codeInput.getText().toString();
			// The whole text must be exactly six digits: "123456" passes, while "12345",
			// "1234567", "12a456" and " 123456" show the pattern error and stay on this screen.
			Pattern pattern = Pattern.compile("^\\d{6}$");
			Matcher matcher = pattern.matcher(captcha);
			if (!matcher.matches()) {
				codeLayout.setError(getString(ResourceHelper.getIdentifier(context, "string",
						"motoid_lsf_error_captcha_pattern")));
				return;
			}
			Intent intent = new Intent(this, FindPasswordSecondStepActivity.class);
			intent.putExtra("current_account", account);
			intent.putExtra("realm_id", realmId);
			intent.putExtra("captcha", codeInput.getText().toString().trim());
			startActivityForResult(intent, 10003);
		}
	}
	
	@Override
	public final void onDestroy() {
		// Cancels both network tasks so their callbacks do not touch views after destroy.
		if (codeTask != null) {
			codeTask.cancel(true);
			codeTask = null;
		}
		if (captchaTask != null) {
			captchaTask.cancel(true);
			captchaTask = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Same request as in onCreate, but only when no send is in flight.
	 */
	private void sendCode() {
		if(codeTask==null){
			SendCodeCallback sendCodeCallback = new SendCodeCallback();
			AccountHelper.putLong(context,"get_OTP_time", System.currentTimeMillis());
			codeTask = new SendSmsCodeTask(context, sendCodeCallback, account,
					2, captchaAnswer, captchaId);
			codeTask.execute();
		}
	}
	/**
	 * Callback for the first send and for sendCode. It shows a progress dialog while sending, and
	 * each outcome hides it.
	 */
	public final class SendCodeCallback implements TaskCallback {
		@Override
		public void onSuccess() {
			dismissProgressDialog();
			// Clearing codeTask allows the next send, and the captcha values are reset so they are
			// not reused.
			FindPasswordFirstStepActivity.clearCodeTask(FindPasswordFirstStepActivity.this);
			FindPasswordFirstStepActivity.setCaptchaId(FindPasswordFirstStepActivity.this, null);
			FindPasswordFirstStepActivity.setCaptchaAnswer(FindPasswordFirstStepActivity.this, null);
			startCountDown();
		}

		@Override
		public void onCancel() {
			dismissProgressDialog();
			
		}

		@Override
		public void onError(String error) {
			dismissProgressDialog();
			// On any error the countdown counts as finished and the resend link is shown, so the
			// user can retry.
			markCountdownFinished(FindPasswordFirstStepActivity.this);
			showResendLink(FindPasswordFirstStepActivity.this);
			FindPasswordFirstStepActivity.clearCodeTask(FindPasswordFirstStepActivity.this);
			FindPasswordFirstStepActivity.setCaptchaId(FindPasswordFirstStepActivity.this, null);
			FindPasswordFirstStepActivity.setCaptchaAnswer(FindPasswordFirstStepActivity.this, null);
			// Both "uss-0140" and "uss-0160" open the captcha dialog, which fetches an image
			// through refreshCaptcha.
			if ("uss-0140".equalsIgnoreCase(error)
					|| "uss-0160".equalsIgnoreCase(error)) {
				showCaptchaDialog(FindPasswordFirstStepActivity.this);
			}
			else if ("uss-0151".equalsIgnoreCase(error)) {
				showResendLink(FindPasswordFirstStepActivity.this);
				new ErrorDialog(getActivity(FindPasswordFirstStepActivity.this), 
						ResourceHelper.getIdentifier(getActivity(FindPasswordFirstStepActivity.this), "string", "motoid_lsf_lenovouser_register_error6")).show();
			}
			else {
				showResendLink(FindPasswordFirstStepActivity.this);
				// The raw error string is appended to the generic error-code message.
				new ErrorDialog(getActivity(FindPasswordFirstStepActivity.this), getString(R.string.motoid_lsf_error_code)
						+ error).show();
			}
		}

		@Override
		public void onStart() {
			showProgressDialog(getString(ResourceHelper.getIdentifier(getActivity(FindPasswordFirstStepActivity.this), "string", "motoid_lsf_getting_verify_code")));
		}
	}
	/**
	 * A countdown that is already running, with countDownTimer non-null, is left alone. The first
	 * run comes at delay 0, so the text changes to 59 at once and then drops by one each second.
	 */
	private void startCountDown() {
		if (countDownTimer == null) {
			countDownTimer = new Timer();
			if (countDownTask == null) {
				countDownTask = new CountDownTask();
			}
			countDown = 60;
			countDownTimer.schedule(countDownTask, 0, 1000);
		}
	}

	/**
	 * Retry path with ResendCallback. Unlike sendCode, it shows no progress dialog and does not
	 * update "get_OTP_time".
	 */
	private void resendCode() {
		if (codeTask == null) {
			ResendCallback resendCallback = new ResendCallback();
			codeTask = new SendSmsCodeTask(context, resendCallback, account,
					2, captchaAnswer, captchaId);
			codeTask.execute();
		}
	}
	/**
	 * Handles replies to resendCode. It works with the captcha dialog: errors that need a new
	 * captcha keep the dialog open, and other results close it.
	 */
	public final class ResendCallback implements TaskCallback {
		@Override
		public void onStart() {
		}

		@Override
		public void onCancel() {
			dismissCaptchaDialog(FindPasswordFirstStepActivity.this);
		}

		@Override
		public void onError(String error) {
			clearCodeTask(FindPasswordFirstStepActivity.this);
			markCountdownFinished(FindPasswordFirstStepActivity.this);
			// For captcha errors the dialog stays open with a message in errorText, which
			// showCaptchaDialog assigns, and a new image is requested.
			if ("uss-0140".equalsIgnoreCase(error)) {
				errorText.setText(ResourceHelper.getIdentifier(getActivity(FindPasswordFirstStepActivity.this), "string", "motoid_lsf_error_uss_0140"));
				refreshCaptcha(getActivity(FindPasswordFirstStepActivity.this), 
						getCaptchaImage(FindPasswordFirstStepActivity.this), 
						getErrorText(FindPasswordFirstStepActivity.this), 
						FindPasswordFirstStepActivity.this);
			} 
			else if ("uss-0160".equalsIgnoreCase(error)) {
				errorText.setText(ResourceHelper.getIdentifier(getActivity(FindPasswordFirstStepActivity.this), "string", "motoid_lsf_lenovouser_register_error5"));
				refreshCaptcha(getActivity(FindPasswordFirstStepActivity.this), 
						getCaptchaImage(FindPasswordFirstStepActivity.this), 
						getErrorText(FindPasswordFirstStepActivity.this), 
						FindPasswordFirstStepActivity.this);
			} 
			else if ("uss-0151".equalsIgnoreCase(error)) {
				showResendLink(FindPasswordFirstStepActivity.this);
				new ErrorDialog(getActivity(FindPasswordFirstStepActivity.this), 
						ResourceHelper.getIdentifier(getActivity(FindPasswordFirstStepActivity.this), "string", "motoid_lsf_lenovouser_register_error6")).show();
				dismissCaptchaDialog(FindPasswordFirstStepActivity.this);
			}
			else {
				showResendLink(FindPasswordFirstStepActivity.this);
				new ErrorDialog(getActivity(FindPasswordFirstStepActivity.this), error).show();
				dismissCaptchaDialog(FindPasswordFirstStepActivity.this);
			}
		}

		@Override
		public void onSuccess() {
			// On success it clears the captcha values, restarts the countdown and closes the
			// dialog.
			clearCodeTask(FindPasswordFirstStepActivity.this);
			setCaptchaId(FindPasswordFirstStepActivity.this, null);
			setCaptchaAnswer(FindPasswordFirstStepActivity.this, null);
			startCountDown(FindPasswordFirstStepActivity.this);
			dismissCaptchaDialog(FindPasswordFirstStepActivity.this);
		}
	}

	/**
	 * Runs on the Timer thread, so it never touches views. It posts DEFAULT_STATE while countDown
	 * is above zero. At zero it calls stopCountDown, which posts message 1 for the final state.
	 */
	public final class CountDownTask extends TimerTask {
		@Override
		public void run() {
			if (getCountDown(FindPasswordFirstStepActivity.this) > 0) {
				getHandler(FindPasswordFirstStepActivity.this).sendEmptyMessage(DEFAULT_STATE);
			} else {
				stopCountDown(FindPasswordFirstStepActivity.this);
			}
		}
	}

	/**
	 * Holds the activity weakly, so messages still queued after the activity is gone do not keep
	 * it in memory. Such messages are then dropped.
	 */
	public static final class CountDownHandler extends Handler {
		private final WeakReference<FindPasswordFirstStepActivity> activityRef;

		public CountDownHandler(FindPasswordFirstStepActivity activity) {
			activityRef = new WeakReference<FindPasswordFirstStepActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FindPasswordFirstStepActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			FindPasswordFirstStepActivity.handleCountDown(activity, msg);
		}
	}

	// Ticks the countdown text, or switches to the resend link once the countdown has stopped.
	public static void handleCountDown(FindPasswordFirstStepActivity activity,
			Message msg) {
		// Trace: starting at 60, the 60 ticks bring countDown to 0. The next timer run calls
		// stopCountDown, whose message 1 reaches the else branch below.
		if (msg.what == DEFAULT_STATE) {
			activity.countDown--;
			activity.countdownFinished = false;
			activity.resendView.setText(String.format(activity.getString(
					ResourceHelper.getIdentifier(activity.context, "string", "motoid_lsf_count_down_tip_text"),
					activity.countDown)));
		} else {
			activity.countdownFinished = true;
			activity.showResendLink();
		}
	}

	/**
	 * The clickable span runs from first.length() to the end, so it covers the separating space
	 * and the second string. For example, "abc" and "def" give "abc def" and a span over 3..7.
	 * LinkMovementMethod is what makes the span respond to taps.
	 */
	private void showResendLink() {
		resendView.setMovementMethod(LinkMovementMethod.getInstance());
		ResendAction resendAction = new ResendAction(this);
		String first = getString(ResourceHelper.getIdentifier(context, "string","motoid_lsf_no_get_code"));
		String second = getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_resend_verify_code"));
		SpannableString spanString = new SpannableString(first + " " + second);
		int start = first.length();
		int end = spanString.length();
		ResendSpan span = new ResendSpan(this, resendAction);
		spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		resendView.setText(spanString);
	}



	public static TextInputLayout getCodeLayout(FindPasswordFirstStepActivity f) {
		return f.codeLayout;
	}

	public static TextView getNextButton(FindPasswordFirstStepActivity f) {
		return f.nextButton;
	}

	public static void setCaptchaId(FindPasswordFirstStepActivity f, String captchaId) {
		f.captchaId = captchaId;
	}

	public static void setCaptchaAnswer(FindPasswordFirstStepActivity f, String captchaAnswer) {
		f.captchaAnswer = captchaAnswer;
	}

	public static void showCaptchaDialog(FindPasswordFirstStepActivity f) {
		// Builds the captcha dialog and stores its image and error views in fields, where
		// ResendCallback and refreshCaptcha later read them. Touching outside does not close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(f.context, R.style.motoDialog);
		View content = View.inflate(f.context, R.layout.motoid_lsf_img_verify_code_dialog, null);
		builder.setView(content);
		final EditText captchaInput = (EditText) content.findViewById(ResourceHelper.getIdentifier(f.context, "id", "et_image_code"));
		f.captchaImage = (ImageView) content.findViewById(ResourceHelper.getIdentifier(f.context, "id", "iv_imag_virfycode"));
		f.errorText = (TextView) content.findViewById(ResourceHelper.getIdentifier(f.context, "id", "tv_dialog_error"));
		TextView cancelText = (TextView) content.findViewById(ResourceHelper.getIdentifier(f.context, "id", "btn_cancel"));
		TextView confirmText = (TextView) content.findViewById(ResourceHelper.getIdentifier(f.context, "id", "btn_ok"));
		f.captchaDialog = builder.create();
		f.captchaDialog.setCanceledOnTouchOutside(false);

		captchaInput.addTextChangedListener(new CaptchaTextWatcher(f, confirmText));
		cancelText.setOnClickListener(new CancelClickListener(f));
		confirmText.setOnClickListener(new ConfirmClickListener(f, captchaInput));
		f.captchaImage.setOnClickListener(new ImageRefreshListener(f));
		// Shown as not focusable first, then made focusable again so the input can take focus.
		f.captchaDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		f.captchaDialog.show();
		f.captchaDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		// The focused input is handed to KeyboardShowTask on a new Timer after 200 ms. Then the
		// first captcha image is requested.
		final Timer timer = new Timer();
		captchaInput.requestFocus();
		timer.schedule(new KeyboardShowTask(f, captchaInput), 200);
		refreshCaptcha(f.context, f.captchaImage, f.errorText, f);
	}

	public static void dismissCaptchaDialog(FindPasswordFirstStepActivity f) {
		// If dismiss throws, the exception is swallowed and captchaDialog stays set.
		if (f.captchaDialog != null) {
			try {
				f.captchaDialog.dismiss();
				f.captchaDialog = null;
			} catch (Exception ignore) {
			}
		}
	}

	public static void refreshCaptcha(FindPasswordFirstStepActivity activity, ImageView captchaImage,
			TextView errorText, FindPasswordFirstStepActivity f) {
		// A fetch starts only while no captcha task is in flight. The first argument gives the
		// context for the task and callback, and f owns the captchaTask field.
		if (f.captchaTask == null) {
			f.captchaTask = new CaptchaImageTask(activity, new CaptchaFetchCallback(
					activity, captchaImage, errorText, f));
			f.captchaTask.execute();
		}
	}

	public static int getCountDown(FindPasswordFirstStepActivity f) {
		return f.countDown;
	}

	public static CountDownHandler getHandler(FindPasswordFirstStepActivity f) {
		return f.handler;
	}

	/**
	 * Only acts while a task is running. Clearing countDownTimer lets startCountDown start a fresh
	 * countdown. Message 1 is any value other than DEFAULT_STATE, so it selects the finished
	 * branch of handleCountDown.
	 */
	public static void stopCountDown(FindPasswordFirstStepActivity f) {
		if (f.countDownTask != null) {
			f.countDownTask.cancel();
			f.countDownTask = null;
			f.countDownTimer = null;
			f.handler.sendEmptyMessage(1);
		}
		
	}

	public static FindPasswordFirstStepActivity getActivity(FindPasswordFirstStepActivity f) {
		return f.context;
	}

	public static TextView getErrorText(FindPasswordFirstStepActivity f) {
		return f.errorText;
	}

	public static ImageView getCaptchaImage(FindPasswordFirstStepActivity f) {
		return f.captchaImage;
	}
	public static String getCaptchaAnswer(FindPasswordFirstStepActivity f) {
		return f.captchaAnswer;
	}

	/**
	 * Must run when a send finishes, or later sendCode and resendCode calls do nothing.
	 */
	public static void clearCodeTask(FindPasswordFirstStepActivity f) {
		f.codeTask = null;
	}

	public static void resendCode(FindPasswordFirstStepActivity f) {
		f.resendCode();
	}

	public static void startCountDown(FindPasswordFirstStepActivity f) {
		f.startCountDown();
	}

	public static boolean isCountdownFinished(FindPasswordFirstStepActivity f) {
		return f.countdownFinished;
	}

	public static void markCountdownFinished(FindPasswordFirstStepActivity f) {
		f.countdownFinished = true;
	}

	/**
	 * Reopens refreshCaptcha for another image fetch.
	 */
	public static void clearCaptchaTask(FindPasswordFirstStepActivity f) {
		f.captchaTask = null;
	}
	



	/**
	 * Closes the captcha dialog and cancels both tasks, clearing each field so new requests can
	 * start.
	 */
	public static void cancelPendingRequests(FindPasswordFirstStepActivity f) {
		if (f.captchaDialog != null) {
			try {
				f.captchaDialog.dismiss();
				f.captchaDialog = null;
			} catch (Exception ignore) {
			}
		}
		if (f.captchaTask != null) {
			f.captchaTask.cancel(true);
			f.captchaTask = null;
		}
		if (f.codeTask != null) {
			f.codeTask.cancel(true);
			f.codeTask = null;
		}
	}

	public static void showResendLink(FindPasswordFirstStepActivity f) {
		f.showResendLink();
	}

	/**
	 * Static entry point to the private sendCode, with the same in-flight guard.
	 */
	public static void sendCode(FindPasswordFirstStepActivity f) {
		f.sendCode();
	}
	
	
	
}
