/*
 * Drives a two-mode screen for binding a third-party sign-in to a new account. When the account
 * name passed in the intent contains "@", the user sets and confirms a password; otherwise a
 * verification code is sent to the phone number and typed into the code view. onCreate reads the
 * intent extras, wires the shared common layout and picks the mode, while onClick routes taps by
 * view id to password checks, visibility toggles and code resending. RegisterTask,
 * BindingRegisterSendCodeTask and BindTask are each held in a field, so a start path skips
 * creating one while the field is non-null, and onDestroy cancels all three. The static accessors
 * let those tasks and listeners read and update this state, and BindRegist hands the gathered
 * values to AccountBindingRegistFinalActivity, whose result returns through onActivityResult.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.STInfo;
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

public class AccountBindingRegistActivity extends BaseActivity implements View.OnClickListener,
		CodeTypeListener {
	/**
	 * Account already signed in on the device, read in onCreate; the page closes at once when it
	 * is null.
	 */
	private String curAccountName;
	private TextView titleView;
	private TextView subtitleView;
	private EditText inputEdit;
	private EditText confirmEdit;
	private Button confirmButton;
	private ImageView backView;
	private ImageView visibilityIcon;
	private ImageView confirmVisibilityIcon;
	private TextView resendView;
	private TextView voiceCodeView;
	private ImageView logoView;
	private RelativeLayout inputLayout;
	private RelativeLayout confirmLayout;
	private LenovoIDVerificationView verifyView;
	private BindingRegisterSendCodeTask sendCodeTask;
	/**
	 * Account being bound, taken from the "current_account" extra; whether it contains "@" decides
	 * between the password mode and the phone-code mode.
	 */
	private String accountName;
	private String password;
	/**
	 * Password sent back with result code 140 from the final activity, and passed on again as the
	 * "pwd" extra by BindRegist.
	 */
	private String retryPassword;
	private String verifyCode;
	private String verifyToken;
	private ImgDialogUtils imgDialog;
	private RegisterTask registerTask;
	private boolean passwordVisible = false;
	private boolean confirmPasswordVisible;
	/**
	 * Chooses between SMS and voice codes; it picks the resend wording and decides whether a
	 * resend tap starts the send task or opens the image dialog.
	 */
	private boolean useSmsCode = true;
	private BindTask bindTask;
	private CountDownButtonTimer resendTimer;
	private String rid;
	private String thirdPartyName;
	private String halfName;
	private String appKey;
	private STInfo accountInfo;

	/**
	 * Time of the last accepted click in milliseconds, used by isRapidClick.
	 */
	private long lastClickTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getResourceId(this, "layout",
				"common_layout"));
		// Inside the package "com.lenovo.lsf.user" the current account comes from LsfUserAccount,
		// elsewhere from AccountHelper.
		if ("com.lenovo.lsf.user".equals(this.getPackageName())) {
			curAccountName = LsfUserAccount.getCurrentAccountName(this);
		} else {
			curAccountName = AccountHelper.getCurrentAccountName(this);
		}
		// Returning right after finish() keeps the view lookups and the later accountName checks
		// from running.
		if (curAccountName == null) {
			LogUtils.log("AccountBindingRegistActivity",
					"curAccountName == null");
			this.finish();
			return;
		}
		// Oversea regions are not handled here: a short toast is shown and the screen closes.
		if (RegionUtils.isOversea(this)) {
			LogUtils.log("AccountBindingRegistActivity", "oversea ");
			Toast.makeText(this, "oversea", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}
		accountName = getIntent().getStringExtra(
				"current_account");
		rid = getIntent().getStringExtra("rid");
		thirdPartyName = getIntent()
				.getStringExtra("thirdPartyName");
		halfName = getIntent()
				.getStringExtra("halfName");
		appKey = getIntent().getStringExtra("appkey");
		titleView = (TextView) this.findViewById(ResourceHelper
				.getIdentifier(this, "id", "tv_title"));
		subtitleView = (TextView) this.findViewById(ResourceHelper.getIdentifier(
				this, "id", "tv_subtitle"));
		backView = (ImageView) this.findViewById(ResourceHelper.getIdentifier(this,
				"id", "iv_back"));
		backView.setOnClickListener(this);
		resendView = (TextView) this.findViewById(ResourceHelper.getIdentifier(this,
				"id", "tv_resend"));
		resendView.setOnClickListener(this);
		inputEdit = (EditText) this.findViewById(ResourceHelper.getIdentifier(this,
				"id", "et_common_input"));
		confirmButton = (Button) this.findViewById(ResourceHelper.getIdentifier(this,
				"id", "bt_common_button"));
		confirmButton.setOnClickListener(this);
		visibilityIcon = (ImageView) this.findViewById(ResourceHelper.getIdentifier(
				this, "id", "iv_common_img"));
		visibilityIcon.setOnClickListener(this);
		logoView = (ImageView) this.findViewById(ResourceHelper.getIdentifier(this,
				"id", "iv_lenovo_logo"));
		logoView.setVisibility(View.VISIBLE);
		voiceCodeView = (TextView) this.findViewById(ResourceHelper
				.getIdentifier(this, "id", "tv_voice_code"));
		imgDialog = new ImgDialogUtils(this);
		titleView.setText(ResourceHelper.getResourceId(this, "string",
				"thirdbind_phone_email"));

		verifyView = (LenovoIDVerificationView) this
				.findViewById(ResourceHelper.getIdentifier(this, "id",
						"verify_code"));
		inputLayout = (RelativeLayout) this.findViewById(ResourceHelper
				.getIdentifier(this, "id", "rl_common_rl"));
		confirmEdit = (EditText) this.findViewById(ResourceHelper.getIdentifier(this,
				"id", "et_common_input_confirm"));
		confirmVisibilityIcon = (ImageView) this
				.findViewById(ResourceHelper.getIdentifier(this, "id",
						"iv_common_img_confirm"));
		confirmVisibilityIcon.setOnClickListener(this);
		visibilityIcon.setBackgroundResource(ResourceHelper.getIdentifier(this,
				"drawable",
				"com_lenovo_lsf_password_visible_icon_selector"));
		confirmVisibilityIcon.setBackgroundResource(ResourceHelper.getIdentifier(
				this, "drawable",
				"com_lenovo_lsf_password_visible_icon_selector"));
		confirmLayout = (RelativeLayout) this.findViewById(ResourceHelper
				.getIdentifier(this, "id", "rl_common_rl_confirm"));
		// The resend control counts down from 60 seconds in 1-second ticks. It reports back
		// through onCodeTypeChanged so the hint text can switch between SMS and voice codes.
		resendTimer = new CountDownButtonTimer(resendView, 60 * 1000,
				1000, false, this);
		resendTimer.setCodeTypeListener(this);
		// An "@" means an email-style account: the page shows two masked password fields limited
		// to 20 characters and a bind button, and hides the resend control.
		if (accountName.contains("@")) {
			subtitleView.setText(ResourceHelper.getResourceId(this, "string",
					"findpwd_subtitle3"));
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setText(ResourceHelper.getResourceId(this, "string",
					"thirdbind_bind_reg"));
			resendView.setVisibility(View.INVISIBLE);
			visibilityIcon.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.VISIBLE);
			confirmVisibilityIcon.setVisibility(View.VISIBLE);
			inputEdit.setHint(ResourceHelper.getResourceId(this, "string",
					"login_psw"));
			inputEdit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			inputEdit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							20) });
			confirmEdit.setHint(ResourceHelper.getResourceId(this, "string",
					"sure_password"));
			confirmEdit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			confirmEdit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							20) });
			// The watchers react to edits in each password field.
			inputEdit.addTextChangedListener(new PasswordWatcher(this));
			confirmEdit.addTextChangedListener(new ConfirmPasswordWatcher(
					this));
		} else {
			// Phone mode starts the 60-second countdown at once, so the code is treated as already
			// sent when the screen opens.
			resendTimer.start();
			titleView.setText(ResourceHelper.getResourceId(this, "string",
					"verifycode_common"));
			// The "@" in the string template is replaced by the country code written directly in
			// front of accountName.
			subtitleView.setText(getString(
					ResourceHelper.getResourceId(this, "string",
							"string_phone_sms_code")).replace("@",
					CountryCodeUtils.getCountryCode() + accountName));
			inputEdit.setHint(ResourceHelper.getResourceId(this, "string",
					"login_smscode_hint"));
			// In phone mode the single input row and the button are hidden; the code is entered in
			// verifyView, whose listener handles completion.
			inputLayout.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			resendView.setText(ResourceHelper.getResourceId(this, "string",
					"string_get_smscode"));
			resendView.setVisibility(View.VISIBLE);
			verifyView.setVisibility(View.VISIBLE);
			verifyView.setOnListener(new RegisterVerifyViewListener(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only phone mode shows verifyView, so focus is requested there only in that mode.
		if (verifyView.getVisibility() == View.VISIBLE)
			verifyView.requestEditeFocus();
	}

	/**
	 * Called back by the resend timer. The branches follow the useSmsCode field, so the wording
	 * shown depends on which code type was last chosen.
	 */
	@Override
	public void onCodeTypeChanged(boolean useSms) {
		if (!RegionUtils.isOversea(this)) {
			// The clickable link for switching between voice and SMS codes is only offered for the
			// "+86" country code outside oversea regions.
			if (CountryCodeUtils.getCountryCode().equals("+86")) {
				voiceCodeView.setVisibility(View.VISIBLE);
				voiceCodeView.setMovementMethod(LinkMovementMethod
						.getInstance());
				String text;
				String subText;
				VoiceCodeClickListener clickListener = new VoiceCodeClickListener(
						this);
				if (useSmsCode) {
					text = getString(ResourceHelper.getResourceId(this,
							"string", "no_getverifycode"));
					subText = getString(ResourceHelper.getResourceId(this,
							"string",
							"common_msg_voicecode"));
				} else {
					text = getString(ResourceHelper.getResourceId(this,
							"string", "no_getvoicecode"));
					subText = getString(ResourceHelper.getResourceId(this,
							"string", "common_msg_smscode"));
				}
				String sendCode = helper.EditTextHelper.concat(text, subText);
				SpannableString spannableString = new SpannableString(
						sendCode);
				int index;
				int lenght;
				// The clickable span runs from the end of text to the end of the joined string;
				// for example, with a 10-character text and a 16-character result it covers
				// positions 10 to 16.
				index = text.length();
				lenght = spannableString.length();
				ClickableColorSpan clickableColorSpan = new ClickableColorSpan(
						clickListener, "#2196F3");
				spannableString.setSpan(clickableColorSpan, index,
						lenght, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				voiceCodeView.setText(spannableString);
			}
		}
		// Resend wording names the code type that would be sent again.
		if (useSmsCode) {
			resendView.setText(ResourceHelper.getResourceId(this, "string",
					"common_msg_recode"));
		} else {
			resendView.setText(ResourceHelper.getResourceId(this, "string",
					"common_msg_revoicecode"));
		}
	}

	@Override
	public void onDestroy() {
		// Each running task is cancelled and its field cleared before the activity goes away.
		if (registerTask != null) {
			registerTask.cancel(true);
			registerTask = null;
		}

		if (sendCodeTask != null) {
			sendCodeTask.cancel(true);
			sendCodeTask = null;
		}
		if (bindTask != null) {
			bindTask.cancel(true);
			bindTask = null;
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// RESULT_OK from the final activity is forwarded unchanged to this screen's caller, and
		// the flow ends. The request code is not checked.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		} else if (resultCode == 140) {
			retryPassword = data.getStringExtra("pwd");
			ResourceHelper.showToast(
					this,
					ResourceHelper.getResourceId(this, "string",
							"string_wrong_captcha"));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Both guards run before the id is read, so a tap within a second of the last accepted
		// one, or during finishing, is dropped for every control.
		if (isRapidClick())
			return;
		if (isFinishing())
			return;
		int id = v.getId();
		if (id == ResourceHelper.getIdentifier(this, "id", "iv_back")) {
			super.onBackPressed();
		} else if (id == ResourceHelper.getIdentifier(this, "id",
				"bt_common_button")) {
			// Checks run in order and the first failing one shows its message: fields must match
			// and be non-empty, the network must be up, no whitespace may lead or trail, no
			// character may fall above 0xff, every character must be a letter, digit, whitespace
			// or listed symbol, and no character may appear three times in a row.
			password = inputEdit.getText().toString();
			String pwd = inputEdit.getText().toString();
			String confPwd = confirmEdit.getText().toString();
			if (!pwd.equals(confPwd) || pwd == "" || pwd.length() == 0) {
				ResourceHelper.showToast(this, ResourceHelper.getResourceId(
						this, "string", "erro_password"));
			} else if (!ResourceHelper.isNetworkAvailable(this)) {
				ResourceHelper.showNoNetwork(this);
			} else if (ResourceHelper.matches(password,
					"(^\\s+.*)|(.*\\s+$)")) {
				ResourceHelper.showToastByName(this,
						"check_password_space_first_last");
			} else if (ResourceHelper.matches(password,
					"^.*[^\\x00-\\xff].*$")) {
				ResourceHelper.showToastByName(this, "check_password_special");
			} else if (ResourceHelper.matches(password,
					"^.*[^a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"\';:_-].*$")) {
				ResourceHelper.showToastByName(this, "check_password_special");
			} else if (ResourceHelper.matches(password,
					"^.*(.)\\1{2,}.*$")) {
				ResourceHelper.showToastByName(this, "check_password_repeat");
			} else if (!ResourceHelper
					.matches(password,
							"^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"\';:_-]+$)(?![a-z0-9]+$)(?![a-z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"\';:_-]+$)(?![0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"\';:_-]+$)[a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"\';:_-]{8,20}$")) {
				ResourceHelper.showToastByName(this, "check_password_rules");
			} else if (registerTask == null) {
				registerTask = new RegisterTask(this, null);
				registerTask.execute();
			}
		} else if (id == ResourceHelper.getIdentifier(this, "id",
				"iv_common_img")) {
			// In password mode the icon switches between masked and plain text, swaps its own
			// drawable and keeps the cursor at the end; in phone mode it clears the input instead.
			if (accountName.contains("@")) {
				if (!passwordVisible) {
					inputEdit
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					inputEdit
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
				passwordVisible = !passwordVisible;
				if (passwordVisible) {
					visibilityIcon
							.setBackgroundResource(ResourceHelper
									.getIdentifier(this,
											"drawable",
											"com_lenovo_lsf_password_invisible_icon_selector"));
				} else {
					visibilityIcon
							.setBackgroundResource(ResourceHelper
									.getIdentifier(this,
											"drawable",
											"com_lenovo_lsf_password_visible_icon_selector"));
				}
				inputEdit.setSelection(inputEdit.length());
			} else {
				inputEdit.setText("");
			}
		} else if (id == ResourceHelper
				.getIdentifier(this, "id", "tv_resend")) {
			// Without a network the resend tap stops here and the timer and tasks are left
			// untouched.
			if (!ResourceHelper.isNetworkAvailable(this)) {
				ResourceHelper.showNoNetwork(this);
				return;
			}
			// An SMS resend runs the send task once at a time; a voice resend first asks for an
			// image captcha, and DialogCallback continues from there.
			if (useSmsCode) {
				if (sendCodeTask == null) {
					sendCodeTask = new BindingRegisterSendCodeTask(this, null);
					sendCodeTask.execute();
				}
			} else {
				imgDialog.showDialog();
				imgDialog.setListener(new DialogCallback(this));
			}
		} else if (id == ResourceHelper.getIdentifier(this, "id",
				"iv_common_img_confirm")) {
			// Same toggle for the confirm field, tracked by confirmPasswordVisible.
			if (accountName.contains("@")) {
				if (confirmPasswordVisible) {
					confirmEdit
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					confirmVisibilityIcon
							.setBackgroundResource(ResourceHelper
									.getResourceId(this,
											"drawable",
											"password_visible_icon_selector"));
					confirmPasswordVisible = false;
				} else {
					confirmEdit
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					confirmVisibilityIcon
							.setBackgroundResource(ResourceHelper
									.getResourceId(this,
											"drawable",
											"password_invisible_icon_selector"));
					confirmPasswordVisible = true;
				}
				helper.EditTextHelper.moveCursorToEnd(confirmEdit);
			} else {
				inputEdit.setText("");
			}
		}
	}

	/**
	 * Starts the bind request with the code and token as task parameters, unless a bind is already
	 * running.
	 */
	public static void startBind(AccountBindingRegistActivity activity,
			String verifyCode, String verifyToken) {
		if (activity.bindTask == null) {
			activity.bindTask = new BindTask(activity, null);
			activity.bindTask.execute(verifyCode, verifyToken);
		}
	}

	/**
	 * Passes the collected state to the final step under request code 8; its outcome is handled in
	 * onActivityResult.
	 */
	public static void BindRegist(AccountBindingRegistActivity activity,
			String verifyCode) {
		Intent intent = new Intent(activity,
				AccountBindingRegistFinalActivity.class);
		intent.putExtra("current_account", activity.accountName);
		intent.putExtra("verifyCode", verifyCode);
		intent.putExtra("rid", activity.rid);
		intent.putExtra("thirdPartyName", activity.thirdPartyName);
		intent.putExtra("halfName", activity.halfName);
		intent.putExtra("pwd", activity.retryPassword);
		intent.putExtra("appkey", activity.appKey);
		activity.startActivityForResult(intent, 8);
	}

	// Ignores a click that follows the previous one within a second.
	private boolean isRapidClick() {
		// The absolute difference also rejects clicks when the clock has moved backwards. Example:
		// accepted at 1000 ms, a click at 1500 ms is dropped without updating lastClickTime, and a
		// click at 2100 ms is accepted.
		long currentTime = System.currentTimeMillis();
		if (Math.abs(currentTime - lastClickTime) < 1 * 1000) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

	// Accessors used by the page's tasks and listeners.
	public static EditText getConfirmEdit(AccountBindingRegistActivity activity) {
		return activity.confirmEdit;
	}

	public static Button getConfirmButton(AccountBindingRegistActivity activity) {
		return activity.confirmButton;
	}

	public static String getThirdPartyName(AccountBindingRegistActivity activity) {
		return activity.thirdPartyName;
	}

	/**
	 * Each setter stores the value on the activity and returns that same value to the caller.
	 */
	public static RegisterTask setRegisterTask(AccountBindingRegistActivity activity,
			RegisterTask task) {
		activity.registerTask = task;
		return task;
	}

	public static String setVerifyToken(AccountBindingRegistActivity activity,
			String token) {
		activity.verifyToken = token;
		return token;
	}

	public static String setVerifyCode(AccountBindingRegistActivity activity,
			String code) {
		activity.verifyCode = code;
		return code;
	}

	public static BindingRegisterSendCodeTask setSendCodeTask(AccountBindingRegistActivity activity,
			BindingRegisterSendCodeTask task) {
		activity.sendCodeTask = task;
		return task;
	}

	public static boolean setUseSmsCode(AccountBindingRegistActivity activity,
			boolean useSms) {
		activity.useSmsCode = useSms;
		return useSms;
	}

	public static BindTask setBindTask(AccountBindingRegistActivity activity,
			BindTask task) {
		activity.bindTask = task;
		return task;
	}

	public static STInfo setAccountInfo(AccountBindingRegistActivity activity,
			STInfo info) {
		activity.accountInfo = info;
		return info;
	}

	public static void showToast(AccountBindingRegistActivity activity, int resId) {
		activity.getClass();
		ResourceHelper.showToast(activity, resId);
	}

	public static LenovoIDVerificationView getVerifyView(
			AccountBindingRegistActivity activity) {
		return activity.verifyView;
	}

	public static String getRid(AccountBindingRegistActivity activity) {
		return activity.rid;
	}

	public static String getCurAccountName(AccountBindingRegistActivity activity) {
		return activity.curAccountName;
	}

	public static String getVerifyCode(AccountBindingRegistActivity activity) {
		return activity.verifyCode;
	}

	public static String getVerifyToken(AccountBindingRegistActivity activity) {
		return activity.verifyToken;
	}

	public static EditText getInputEdit(AccountBindingRegistActivity activity) {
		return activity.inputEdit;
	}

	public static CountDownButtonTimer getResendTimer(
			AccountBindingRegistActivity activity) {
		return activity.resendTimer;
	}

	public static ImgDialogUtils getImgDialog(AccountBindingRegistActivity activity) {
		return activity.imgDialog;
	}

	public static TextView getVoiceCodeView(AccountBindingRegistActivity activity) {
		return activity.voiceCodeView;
	}

	public static TextView getSubtitleView(AccountBindingRegistActivity activity) {
		return activity.subtitleView;
	}

	public static boolean isUseSmsCode(AccountBindingRegistActivity activity) {
		return activity.useSmsCode;
	}

	/**
	 * Same single-instance guard as the resend tap, for callers outside this class.
	 */
	public static void startSendCode(AccountBindingRegistActivity activity) {
		if (activity.sendCodeTask == null) {
			activity.sendCodeTask = new BindingRegisterSendCodeTask(activity, null);
			activity.sendCodeTask.execute();
		}
	}

	public static boolean checkRapidClick(AccountBindingRegistActivity activity) {
		return activity.isRapidClick();
	}

	/**
	 * Opens the image captcha dialog and attaches a new DialogCallback to it, as the voice-code
	 * resend tap does.
	 */
	public static void showImgDialog(AccountBindingRegistActivity activity) {
		activity.imgDialog.showDialog();
		activity.imgDialog.setListener(new DialogCallback(activity));
	}

	public static String getHalfName(AccountBindingRegistActivity activity) {
		return activity.halfName;
	}

	public static STInfo getAccountInfo(AccountBindingRegistActivity activity) {
		return activity.accountInfo;
	}

	public static String getAccountName(AccountBindingRegistActivity activity) {
		return activity.accountName;
	}

	public static String getPassword(AccountBindingRegistActivity activity) {
		return activity.password;
	}

	public static String getAppKey(AccountBindingRegistActivity activity) {
		return activity.appKey;
	}
}
