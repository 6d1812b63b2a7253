/*
 * Collects a new security phone number or e-mail for the signed-in account and starts a server
 * check of it. The account name decides the kind: a name containing "@" asks for a phone number,
 * otherwise for an e-mail, and toSet picks between the set and modify wording. onCreate must
 * succeed first, since it fills the fields that onClick and the helper classes read. The next
 * button trims and validates the input, then starts an AccountCheckTask. The static accessors let
 * the tasks and listeners built with this activity read and replace its private state, including
 * the task fields that keep a second task from starting.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ai.helper.AiUtils;
import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;

/**
 * 绑定安全手机或安全邮箱
 */
public class SetSafemailOrBindPhoneNumActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mLeftIv;
	private TextView mTitleTv;
	private TextView mSubtitleTv;
	private EditText mPhoneEt;
	private Button mNextBt;
	private ImageView mClearIv;
	private String mCurrentAccountName;
	String loginAccount;
	String loginSubAccount;
	private ImgDialogUtils mImgDialogUtils;
	private String mInputStr;
	private String bindAccountName;

	private boolean toSet; // true: set, false: modify

	/**
	 * Starts at 0, so the first click is far more than a second later and passes the gate.
	 */
	private long lastClickTime = 0 ;//上一次点击时间
	
	private AccountCheckTask accountCheckTask;
	private TgtFetchTask tgtFetchTask;
	private String tgtData;

	/**
	 * These static accessors give package classes such as the tasks, InputWatcher and
	 * InputKeyListener access to private fields, and the set methods let a task swap its own
	 * field.
	 */
	public static EditText getInputEditText(SetSafemailOrBindPhoneNumActivity activity) {
		return activity.mPhoneEt;
	}

	public static AccountCheckTask setAccountCheckTask(SetSafemailOrBindPhoneNumActivity activity,
			AccountCheckTask task) {
		activity.accountCheckTask = task;
		return task;
	}

	public static TgtFetchTask setTgtFetchTask(SetSafemailOrBindPhoneNumActivity activity,
			TgtFetchTask task) {
		activity.tgtFetchTask = task;
		return task;
	}

	public static Button getNextButton(SetSafemailOrBindPhoneNumActivity activity) {
		return activity.mNextBt;
	}

	public static String getBindAccountName(SetSafemailOrBindPhoneNumActivity activity) {
		return activity.bindAccountName;
	}

	public static boolean isToSet(SetSafemailOrBindPhoneNumActivity activity) {
		return activity.toSet;
	}

	/**
	 * 重新读取 tgt 数据并启动获取任务(仅在没有正在运行的任务时)
	 */
	public static void startTgtFetch(SetSafemailOrBindPhoneNumActivity activity) {
		// The task field guards against overlap, so a second call while a fetch runs does nothing.
		// TgtData is re-read from the account store just before each fetch, so the task sees the
		// latest stored value.
		if (activity.tgtFetchTask == null) {
			activity.tgtData = AiUtils.getAccountValue(activity, "TgtData",
					activity.mCurrentAccountName);
			activity.tgtFetchTask = new TgtFetchTask(activity, null);
			activity.tgtFetchTask.execute();
		}
	}

	public static ImageView getClearImageView(SetSafemailOrBindPhoneNumActivity activity) {
		return activity.mClearIv;
	}

	public static String getInputStr(SetSafemailOrBindPhoneNumActivity activity) {
		return activity.mInputStr;
	}

	public static String getTgtData(SetSafemailOrBindPhoneNumActivity activity) {
		return activity.tgtData;
	}

	public static ImgDialogUtils getImgDialogUtils(SetSafemailOrBindPhoneNumActivity activity) {
		return activity.mImgDialogUtils;
	}

	public static String getCurrentAccountName(SetSafemailOrBindPhoneNumActivity activity) {
		return activity.mCurrentAccountName;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the exact pair of request 5 and result 6 closes this screen as well; any other
		// result leaves the user here.
		if (5 == requestCode && 6 == resultCode) {
				finish();
		}
	}

	@Override
	public void onClick(View view) {
		// 点击按钮时防抖1秒
		long currentTime = System.currentTimeMillis() ;
		// Math.abs keeps a clock moved backwards from blocking clicks: last 9500, now 9000 gives
		// 500, which is ignored, and now 12000 gives 2500, which passes.
		long clickInterval = Math.abs(currentTime - lastClickTime) ;
		final long LIMIT_TIME = 1000 ;
		if( clickInterval < LIMIT_TIME ) {
			return ;
		}
		// Ignored clicks return before this line, so the one-second window counts from the last
		// accepted click, not the last tap.
		lastClickTime = currentTime ;
		
		if (isFinishing()) {
			return;
		}

		int id = view.getId();
		if (id == ResourceHelper.getIdentifier(this, "id", "iv_back")) {
			finish();
		} else if (id == ResourceHelper.getIdentifier(this, "id", "bt_common_button")) {
			// The trimmed input is kept in a field so AccountCheckTask and others can read it
			// later through getInputStr.
			mInputStr = mPhoneEt.getText().toString().trim();

			if (!ResourceHelper.isNetworkAvailable(this)) {
				ResourceHelper.showNetworkError(this);
				return;
			}

			if (mCurrentAccountName.contains("@")) { // E-mail account: the new value is a phone number.
				if (!ResourceHelper.isValidPhone(mInputStr)) {
					ResourceHelper.showPhoneFormatError(this);
					return;
				}
			} else { // Phone account: the new value is an e-mail.
				if (!ResourceHelper.isValidEmail(mInputStr)) {
					ResourceHelper.showEmailFormatError(this);
					return;
				}
			}
			// While a check is pending, further presses are dropped. The field must be reset to
			// null, for example through setAccountCheckTask, before another check can start.
			if (accountCheckTask == null){
				accountCheckTask = new AccountCheckTask(SetSafemailOrBindPhoneNumActivity.this, null);
				accountCheckTask.execute(mInputStr);
			}
				
		} else if (id == ResourceHelper.getIdentifier(this, "id", "iv_common_img")) {
			mPhoneEt.setText("");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceHelper.getResourceId(this, "layout", "common_layout"));

		Intent intent = getIntent();
		mCurrentAccountName = intent.getStringExtra("current_account");
		intent.getBooleanExtra("isBindDeputyAccount", false);
		bindAccountName = intent.getStringExtra("bindAccountName");
		toSet = intent.getBooleanExtra("toSet", false);

		// Without an account name there is no way to choose between phone and e-mail, and onClick
		// would fail on contains, so the screen closes before any view is wired.
		if (mCurrentAccountName == null) {
			finish();
			return;
		}
		mTitleTv = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id",
				"tv_title"));
		mSubtitleTv = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id",
				"tv_subtitle"));
		mLeftIv = (ImageView) findViewById(ResourceHelper.getIdentifier(this, "id",
				"iv_back"));
		mLeftIv.setOnClickListener(this);
		mPhoneEt = (EditText) findViewById(ResourceHelper.getIdentifier(this, "id",
				"et_common_input"));
		mNextBt = (Button) findViewById(ResourceHelper.getIdentifier(this, "id",
				"bt_common_button"));
		mNextBt.setOnClickListener(this);
		mNextBt.setText(ResourceHelper.getResourceId(this, "string",
				"modify_verify_rightnow"));

		mImgDialogUtils = new ImgDialogUtils(this);

		mClearIv = (ImageView) findViewById(ResourceHelper.getIdentifier(this, "id",
				"iv_common_img"));
		mClearIv.setOnClickListener(this);
		mClearIv.setBackgroundResource( getDrawableId( "clear_edittext") );
		
		getResources().getStringArray( ResourceHelper.getIdentifier(this, "array", "emails" ));
		if (mCurrentAccountName.contains("@")) { // E-mail account: set or modify the phone number.
			if (toSet) {
				mTitleTv.setText(ResourceHelper.getResourceId(this, "string",
						"set_phone_title"));
				mSubtitleTv.setText(ResourceHelper.getResourceId(this, "string",
						"set_phone_subtitle"));
			} else {
				mTitleTv.setText(ResourceHelper.getResourceId(this, "string",
						"modify_phone_title"));
				mSubtitleTv.setText(ResourceHelper.getResourceId(this, "string",
						"modify_phone_subtitle"));
			}
			mPhoneEt.setHint(ResourceHelper.getResourceId(this, "string",
					"modify_newphone_hint"));
			// A numeric keypad suits the phone number asked for here; the e-mail branch below uses
			// a plain text keyboard.
			mPhoneEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else { // Phone account: set or modify the e-mail.
			if (toSet) {
				mTitleTv.setText(ResourceHelper.getResourceId(this, "string",
						"set_mail_title"));
				mSubtitleTv.setText(ResourceHelper.getResourceId(this, "string",
						"set_mail_subtitle"));
			} else {
				mTitleTv.setText(ResourceHelper.getResourceId(this, "string",
						"modify_mail_title"));
				mSubtitleTv.setText(ResourceHelper.getResourceId(this, "string",
						"modify_mail_subtitle"));
			}
			mPhoneEt.setHint(ResourceHelper.getResourceId(this, "string",
					"modify_newmail_hint"));
			mPhoneEt.setInputType(InputType.TYPE_CLASS_TEXT);

		}
		// The listeners go on last, after the input type and hint are set. The delayed runnable is
		// posted on the input view and runs 500 ms later.
		mPhoneEt.addTextChangedListener(new InputWatcher( this ));
		mPhoneEt.postDelayed(new KeyboardShowRunnable( this ), 500);
		mPhoneEt.setOnKeyListener(new InputKeyListener( this ));

	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// Both tasks are cancelled with interruption and their fields cleared. The catch keeps any
		// failure there from skipping super.onDestroy.
		try {
			if(accountCheckTask != null){
				accountCheckTask.cancel(true);
				accountCheckTask = null;
			}
			if(tgtFetchTask != null){
				tgtFetchTask.cancel(true);
				tgtFetchTask = null;
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

}
