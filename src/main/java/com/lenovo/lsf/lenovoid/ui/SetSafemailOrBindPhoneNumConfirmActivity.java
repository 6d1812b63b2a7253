/*
 * Shows the verification step after a new security phone or e-mail has been entered. The code goes
 * into a verification view whose listener drives checking, and the next button is hidden. The
 * subtitle names where the code went: the phone with its country code, or the e-mail. A 60-second
 * CountDownButtonTimer on the resend text calls onCodeTypeChanged, which rewrites the resend
 * wording and, for mainland phone numbers, offers a switch between SMS and voice codes. A resend
 * in SMS mode refreshes TGT data through TgtRefreshResendTask; in voice mode it opens the image
 * dialog. Send, verify and refresh each keep a task field that blocks a second task until it is
 * cleared, and onDestroy cancels all three.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ai.helper.AiUtils;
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
 * 设置/验证安全邮箱的code
 */
public class SetSafemailOrBindPhoneNumConfirmActivity extends BaseActivity
	   implements View.OnClickListener, CodeTypeListener {
	private ImageView mLeftIv;
	private TextView mTitleTv;
	private TextView mSubtitleTv;
	private TextView mVoiceCodeTv;
	private Button mNextBt;
	private TextView mReSendTv;
	private RelativeLayout mCodeRl;

	private String mCurrentAccountName;
	String loginAccount;
	String loginSubAccount;
	private String mSubAccount;
	
	private ImgDialogUtils mImgDialogUtils;

	private String bindAccountName;
	private SendCodeTask mSendCodeTask;
	private VerifyCodeTask mVerifyCodeTask;
	private CountDownButtonTimer mTimer;

	/**
	 * Starts in SMS mode; setSmsCode changes it, and the resend path and the resend wording both
	 * follow it.
	 */
	private boolean isSmsCode = true;
	private LenovoIDVerificationView mCodeLiv;

	private long lastClickTime = 0 ; //上一次点击时间	
	private TgtRefreshResendTask tgtFetchTask;
	private String tgtData;	

	public static LenovoIDVerificationView getCodeView(SetSafemailOrBindPhoneNumConfirmActivity activity) {
		return activity.mCodeLiv;
	}

	public static void requestTgtFetch(SetSafemailOrBindPhoneNumConfirmActivity activity) {
		activity.startTgtFetch();
	}

	/**
	 * Shares this activity's one-second click gate with other classes, so their taps and onClick
	 * are throttled together.
	 */
	public static boolean checkRapidClick(SetSafemailOrBindPhoneNumConfirmActivity activity) {
		return activity.isRapidClick();
	}

	public static SendCodeTask setSendCodeTask(SetSafemailOrBindPhoneNumConfirmActivity activity,
			SendCodeTask task) {
		activity.mSendCodeTask = task;
		return task;
	}

	public static String setBindAccountName(SetSafemailOrBindPhoneNumConfirmActivity activity,
			String bindAccountName) {
		activity.bindAccountName = bindAccountName;
		return bindAccountName;
	}

	public static String setTgtData(SetSafemailOrBindPhoneNumConfirmActivity activity, String tgtData) {
		activity.tgtData = tgtData;
		return tgtData;
	}

	public static VerifyCodeTask setVerifyCodeTask(SetSafemailOrBindPhoneNumConfirmActivity activity,
			VerifyCodeTask task) {
		activity.mVerifyCodeTask = task;
		return task;
	}

	public static TgtRefreshResendTask setTgtFetchTask(SetSafemailOrBindPhoneNumConfirmActivity activity,
			TgtRefreshResendTask task) {
		activity.tgtFetchTask = task;
		return task;
	}

	public static boolean setSmsCode(SetSafemailOrBindPhoneNumConfirmActivity activity, boolean isSmsCode) {
		activity.isSmsCode = isSmsCode;
		return isSmsCode;
	}

	/**
	 * 是否为快速点击
	 * 
	 * @return
	 */
	private boolean isRapidClick() {
		long currentTime = System.currentTimeMillis();
		long clickInterval = Math.abs(currentTime - lastClickTime);
		final long LIMIT_TIME = 1000;
		if (clickInterval < LIMIT_TIME) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

	@Override
	public void onClick(View view) {
		if (isRapidClick()) {
			return;
		}

		// finishing
		if (isFinishing()) {
			return;
		}

		int id = view.getId();
		if (id == ResourceHelper.getIdentifier(this, "id", "iv_back")) {
			onBackPressed();
		} else if (id == ResourceHelper.getIdentifier(this, "id", "tv_resend")) {
			if (!ResourceHelper.isNetworkAvailable(this)) {
				ResourceHelper.showNetworkError(this);
				return;
			}
			// In SMS mode a resend first refreshes TGT data. In voice mode the user must get
			// through the image dialog, and the callback set right after it is shown carries on.
			if (isSmsCode) {
				startTgtFetch();
			} else {
				mImgDialogUtils.showDialog();
				mImgDialogUtils
						.setListener(new ImgDialogCallback(this));
			}
		} 
	}

	@Override
	public void onCodeTypeChanged(boolean smsCode) {
		// The voice/SMS switch link appears only when the sub account has no "@" (a phone), the
		// region is not overseas and the country code is "+86". Otherwise the view is left as it
		// was.
		if (!mSubAccount.contains("@") && !RegionUtils.isOverseas(this)
				&& CountryCodeUtils.getCountryCode().equals("+86")) {
			mVoiceCodeTv.setVisibility(View.VISIBLE);
			mVoiceCodeTv.setMovementMethod(LinkMovementMethod.getInstance());
			SpannableString spannable;
			VoiceCodeClickableSpan noCodeWord = new VoiceCodeClickableSpan(this);
			String stro = null;
			String strn = null;
			// The wording follows the isSmsCode field. In SMS mode it offers a voice code, and in
			// voice mode it offers SMS.
			if (isSmsCode) {
				stro = getString(ResourceHelper.getResourceId(this, "string",
						"no_getverifycode"));
				strn = getString(ResourceHelper.getResourceId(this, "string",
						"common_msg_voicecode"));
			} else {
				stro = getString(ResourceHelper.getResourceId(this, "string",
						"no_getvoicecode"));
				strn = getString(ResourceHelper.getResourceId(this, "string",
						"common_msg_smscode"));
			}
			String str = EditTextHelper.concat(stro, strn);
			spannable = new SpannableString(str);
			// The clickable blue span runs from the length of the first string to the end of the
			// combined text. So only the appended offer, not the lead-in sentence, reacts to taps.
			int start = stro.length();
			int end = spannable.length();
			spannable.setSpan(new ClickableColorSpan(
					noCodeWord, "#2196F3"), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mVoiceCodeTv.setText(spannable);
		}

		if (isSmsCode) {
			mReSendTv.setText(ResourceHelper.getResourceId(this, "string",
					"common_msg_recode"));
		} else {
			mReSendTv.setText(ResourceHelper.getResourceId(this, "string",
					"common_msg_revoicecode"));
		}
	}

	/**
	 * Starts a send with the mobile number and TGT data only when none is pending. The task field
	 * must be cleared, for example through setSendCodeTask, before another send can begin.
	 */
	public static void startSendCode( SetSafemailOrBindPhoneNumConfirmActivity activity , String securityMobile , String tgtData ){
		if (activity.mSendCodeTask == null) {
			activity.mSendCodeTask = new SendCodeTask( activity, null );
			activity.mSendCodeTask.execute( securityMobile , tgtData );
		}
	}

	/**
	 * The code is handed to the task's constructor, and execute takes no arguments. A pending
	 * verify blocks new ones until setVerifyCodeTask clears the field.
	 */
	public static void startVerifyCode(SetSafemailOrBindPhoneNumConfirmActivity activity, String securityCode) {
		if (activity.mVerifyCodeTask == null) {
			activity.mVerifyCodeTask = new VerifyCodeTask(activity, securityCode);
			activity.mVerifyCodeTask.execute();
		}
	}

	public static void showImgDialog(SetSafemailOrBindPhoneNumConfirmActivity activity) {
		activity.mImgDialogUtils.showDialog();
		activity.mImgDialogUtils.setListener(new ImgDialogCallback(activity));
	}

	public static String getCurrentAccountName(SetSafemailOrBindPhoneNumConfirmActivity activity) {
		return activity.mCurrentAccountName;
	}

	public static String getBindAccountName(SetSafemailOrBindPhoneNumConfirmActivity activity) {
		return activity.bindAccountName;
	}

	public static String getSubAccount(SetSafemailOrBindPhoneNumConfirmActivity activity) {
		return activity.mSubAccount;
	}

	public static String getTgtData(SetSafemailOrBindPhoneNumConfirmActivity activity) {
		return activity.tgtData;
	}

	public static ImgDialogUtils getImgDialogUtils(SetSafemailOrBindPhoneNumConfirmActivity activity) {
		return activity.mImgDialogUtils;
	}

	public static CountDownButtonTimer getTimer(SetSafemailOrBindPhoneNumConfirmActivity activity) {
		return activity.mTimer;
	}

	public static TextView getVoiceCodeTextView(SetSafemailOrBindPhoneNumConfirmActivity activity) {
		return activity.mVoiceCodeTv;
	}

	public static TextView getSubtitleTextView(SetSafemailOrBindPhoneNumConfirmActivity activity) {
		return activity.mSubtitleTv;
	}

	public static boolean isSmsCode(SetSafemailOrBindPhoneNumConfirmActivity activity) {
		return activity.isSmsCode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceHelper.getResourceId(this, "layout", "common_layout"));

		Intent intent = getIntent();
		mCurrentAccountName = intent.getStringExtra("currentAccount");
		mSubAccount = intent.getStringExtra("subAccount");
		bindAccountName = intent.getStringExtra("bindAccountName");
		intent.getBooleanExtra("toSet", false);
		// Both names are needed: the current account picks the subtitle and TGT key, and the sub
		// account fills the subtitle and the voice-code check.
		if (mCurrentAccountName == null || mSubAccount == null) {
			finish();
			return;
		}

		// The TGT data is loaded once here for the first sends. startTgtFetch reloads it before
		// each refresh.
		tgtData = AiUtils.getAccountValue( SetSafemailOrBindPhoneNumConfirmActivity.this, "TgtData",
		mCurrentAccountName);

		mTitleTv = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id",
				"tv_title"));
		mSubtitleTv = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id",
				"tv_subtitle"));
		mLeftIv = (ImageView) findViewById(ResourceHelper.getIdentifier(this, "id",
				"iv_back"));
		mLeftIv.setOnClickListener(this);
		
		mReSendTv = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id",
				"tv_resend"));
		mReSendTv.setOnClickListener(this);
		mVoiceCodeTv = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id",
				"tv_voice_code"));
		EditText mPhoneEt = (EditText) findViewById(ResourceHelper.getIdentifier(this, "id",
				"et_common_input"));
		mNextBt = (Button) findViewById(ResourceHelper.getIdentifier(this, "id",
				"bt_common_button"));
		// The shared layout's next button and input row are hidden. The verification view's
		// listener takes entered codes instead.
		mNextBt.setVisibility( View.GONE );
		
		mImgDialogUtils = new ImgDialogUtils(this);
		
		mCodeLiv = (LenovoIDVerificationView) findViewById( ResourceHelper.getIdentifier(this, "id", "verify_code") );
		mCodeLiv.setVisibility( View.VISIBLE );
		
		mCodeRl = (RelativeLayout) findViewById( ResourceHelper.getIdentifier(this, "id", "rl_common_rl") );
		mCodeRl.setVisibility( View.GONE );
		
		mTitleTv.setText(ResourceHelper.getResourceId(this, "string",
				"verifycode_common"));
		if (mCurrentAccountName.contains("@")) { // Code was sent to the phone number.
			// The "@" in the string resource is a placeholder, filled with the country code
			// followed by the sub account; for example "+86" and "123" give "+86123".
			mSubtitleTv.setText(getString(ResourceHelper.getResourceId(this,
					"string", "string_phone_sms_code")).replace(
					"@",
					CountryCodeUtils.getCountryCode() + mSubAccount));
		} else { // Code was sent to the e-mail.
			mSubtitleTv.setText(getString(ResourceHelper.getResourceId(this, "string",
					"verify_lenovo_email_tips")).replace("@", mSubAccount));
		}

		mReSendTv.setVisibility(View.VISIBLE);
		// The timer runs 60000 ms in 1000 ms steps, 60 ticks, on the resend text. It is started
		// only after its listener is set, so onCodeTypeChanged can run.
		mTimer = new CountDownButtonTimer(mReSendTv, 60000, 1000, false, this);
		mTimer.setCodeTypeListener(this);
		mTimer.start();
				
		mCodeLiv.setOnListener( new VerifyViewListener( this ));
		
    }

	@Override
	public void onResume() {
		super.onResume();
		// The code view is made visible in onCreate, so each return to the foreground puts focus
		// back in the code input.
		if (mCodeLiv.getVisibility() == View.VISIBLE) {
			mCodeLiv.requestEditeFocus();
		}
	}

	@Override
	public void onDestroy() {
		LogUtils.debug("SetSafemailOrBindPhoneNumConfirmActivity", "void onDestroy()");
		// All three tasks are cancelled with interruption and their fields cleared. The catch
		// keeps a failure there from skipping super.onDestroy.
		try {
			if( tgtFetchTask != null ){
				tgtFetchTask.cancel( true );
				tgtFetchTask = null ;
			}
			
			if( mSendCodeTask != null ){
				mSendCodeTask.cancel( true );
				mSendCodeTask = null ;
			}
			
			if( mVerifyCodeTask != null ){
				mVerifyCodeTask.cancel( true );
				mVerifyCodeTask = null ;
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
	private void startTgtFetch() {
		// A refresh already running makes this a no-op.
		if (tgtFetchTask == null) {
			tgtData = AiUtils.getAccountValue(this, "TgtData",
					mCurrentAccountName);
			tgtFetchTask = new TgtRefreshResendTask(
					SetSafemailOrBindPhoneNumConfirmActivity.this, null);
			tgtFetchTask.execute();
		}
	}
}
