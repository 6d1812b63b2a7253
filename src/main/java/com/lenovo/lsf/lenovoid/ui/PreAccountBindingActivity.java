/*
 * Shows a screen where a user signed in through a third-party login enters a phone number or
 * e-mail to bind to their account. onCreate reads the signed-in account name and closes the screen
 * if there is none or the region check reports overseas. It then reads the binding extras and
 * wires the views to onClick. onClick routes each tap by resource id: back, opening the
 * already-bound screen, validating input and starting AccountBindTask, clearing the field, or
 * starting ChangeAccountTask. Static accessors let helper classes read and replace this activity's
 * fields, and child screens use request code 8 so their RESULT_OK closes this one.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.userauth.AccountHelper;
import com.lenovo.lsf.lenovoid.userauth.LsfUserAccount;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;
import com.lenovo.lsf.lenovoid.utility.LogUtils;
import com.lenovo.lsf.lenovoid.utility.RegionUtils;

public class PreAccountBindingActivity extends BaseActivity
		implements View.OnClickListener {
	/**
	 * Each task field holds the running instance, and a non-null value stops a second one from
	 * starting. onDestroy cancels and clears all three.
	 */
	private ChangeAccountTask changeAccoutTask;
	private AccountBindTask bindTask;
	private PreBindLoadTask loadTask;
	private EditText accountInput;
	private Button submitButton;
	private ImgDialogUtils imgDialogUtils;
	private ImageView clearImage;
	private TextView changeAccountView;
	private ImageView backButton;
	private ImageView logoView;
	private TextView titleView,subtitleView;
	private TextView resendView;
	/**
	 * rid, thirdPartyName, halfName and appKey come from the launching intent and are passed
	 * unchanged to child screens. currentAccount holds the trimmed input from the last submit tap.
	 */
	private String rid, thirdPartyName, halfName, appKey, accountName, currentAccount;
	/**
	 * Written and read only through the static accessors below.
	 */
	private String pendingValue, pendingSecret;

	/**
	 * Time of the last accepted click, used by onClick to drop repeat taps.
	 */
	private long lastClickTime;

	public static EditText getAccountInput(PreAccountBindingActivity activity) {
		return activity.accountInput;
	}

	public static Button getSubmitButton(PreAccountBindingActivity activity) {
		return activity.submitButton;
	}

	/**
	 * Each setter returns the value it stores, so a caller can assign and use it in one
	 * expression.
	 */
	public static String setPendingValue(PreAccountBindingActivity activity, String value) {
		activity.pendingValue = value;
		return value;
	}

	public static String setPendingSecret(PreAccountBindingActivity activity, String secret) {
		activity.pendingSecret = secret;
		return secret;
	}

	public static PreBindLoadTask setLoadTask(PreAccountBindingActivity activity, PreBindLoadTask task) {
		activity.loadTask = task;
		return task;
	}

	public static ChangeAccountTask setChangeAccountTask(PreAccountBindingActivity activity, ChangeAccountTask task) {
		activity.changeAccoutTask = task;
		return task;
	}

	public static AccountBindTask setBindTask(PreAccountBindingActivity activity, AccountBindTask task) {
		activity.bindTask = task;
		return task;
	}

	/**
	 * Passes the four binding extras plus the submitted account to the registration screen.
	 * Request code 8 means its RESULT_OK closes this activity through onActivityResult.
	 */
	public static void openBindingRegist(PreAccountBindingActivity activity) {
		activity.getClass();
		Intent intent = new Intent(activity, AccountBindingRegistActivity.class);
		intent.putExtra("current_account", activity.currentAccount);
		intent.putExtra("rid", activity.rid);
		intent.putExtra("thirdPartyName", activity.thirdPartyName);
		intent.putExtra("halfName", activity.halfName);
		intent.putExtra("appkey", activity.appKey);
		activity.startActivityForResult(intent, 8);
	}

	/**
	 * Starts a load only when none is recorded. A finished task blocks new loads until something
	 * resets the field through setLoadTask.
	 */
	public static void startLoadTask(PreAccountBindingActivity activity) {
		if (activity.loadTask == null) {
			(activity.loadTask = new PreBindLoadTask(activity, null)).execute(new String[0]);
		}
	}

	public static String getPendingValue(PreAccountBindingActivity activity) {
		return activity.pendingValue;
	}

	public static String getPendingSecret(PreAccountBindingActivity activity) {
		return activity.pendingSecret;
	}

	public static ImgDialogUtils getImgDialogUtils(PreAccountBindingActivity activity) {
		return activity.imgDialogUtils;
	}

	public static ImageView getClearImage(PreAccountBindingActivity activity) {
		return activity.clearImage;
	}

	public static String getAccountName(PreAccountBindingActivity activity) {
		return activity.accountName;
	}

	public static String getRid(PreAccountBindingActivity activity) {
		return activity.rid;
	}

	public static String getCurrentAccount(PreAccountBindingActivity activity) {
		return activity.currentAccount;
	}

	/**
	 * requestCode is not checked, so RESULT_OK from any child screen closes this one. Other
	 * results leave it open.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			this.finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// A click within one second of the last accepted click is ignored. For example, clicks at
		// 5000 ms and 5600 ms differ by 600, so the second is dropped. lastClickTime stays 5000,
		// so a click at 6100 ms is accepted. Math.abs also catches a clock that moves backwards.
		long currentTimeMillis = System.currentTimeMillis();
		if (Math.abs(currentTimeMillis - this.lastClickTime) < 1000L) {
			return;
		}
		this.lastClickTime = currentTimeMillis;
		if (isFinishing())
			return;
		int id = v.getId();
		// View ids are looked up by name at runtime rather than through constants, so taps are
		// matched with an if-chain.
		if (id == ResourceHelper.getIdentifier(this, "id", "iv_back")) {
			// Back reports RESULT_OK so that a parent using the same request-code rule also
			// closes.
			setResult(RESULT_OK);
			finish();
		} else if (id == ResourceHelper.getIdentifier(this, "id", "tv_resend")) {
			Intent intentAccountBindReg = new Intent(this, AccountBindingActivity.class);

			intentAccountBindReg.putExtra("rid", rid);
			intentAccountBindReg.putExtra("thirdPartyName", thirdPartyName);
			intentAccountBindReg.putExtra("halfName", halfName);
			intentAccountBindReg.putExtra("appkey", appKey);
			startActivityForResult(intentAccountBindReg, 8);
		} else if (id == ResourceHelper.getIdentifier(this, "id", "bt_common_button")) {

			// Stored before the network and format checks, so a rejected attempt still replaces
			// the previous value.
			currentAccount = this.accountInput.getText().toString().trim();

			if (!ResourceHelper.isNetworkAvailable(this)) {
				ResourceHelper.showNetworkError(this);
				return;
			}


			// accounts containing "@" are checked as e-mail, others as phone numbers
			boolean verifyCurrentAccount = false;

			// Only the presence of "@" chooses the check. "a@b" goes only to the e-mail test, and
			// a digits-only string goes only to the phone test.
			if(currentAccount.contains("@")){
				if(ResourceHelper.isEmail(currentAccount)){
					verifyCurrentAccount = true;
				}
			}else {
				if(ResourceHelper.isPhoneNumber(currentAccount)){
					verifyCurrentAccount = true;
				}
			}

			// One error toast covers every invalid input, including an empty field.
			if(verifyCurrentAccount==false){
				ResourceHelper.showToast(this, "lenovouser_login_error7");
				return;
			}

			// While a bind task is recorded, submit taps do nothing.
			if (bindTask == null) {
				bindTask = new AccountBindTask(this, null);
				bindTask.execute(new Void[0]);
			}
		} else if (id == ResourceHelper.getIdentifier(this, "id", "iv_common_img")) {
			this.accountInput.setText("");
		} else if (id == ResourceHelper.getIdentifier(this, "id", "tv_change_account")) {
			if (!ResourceHelper.isNetworkAvailable(this)) {
				ResourceHelper.showNetworkError(this);
				return;
			}
			if (this.changeAccoutTask == null) {
				changeAccoutTask = new ChangeAccountTask(this, null);
				changeAccoutTask.execute(new Void[0]);
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A shared layout is used, and the title, hint, button and link texts are filled in below.
		setContentView(ResourceHelper.getResId(this, "layout", "common_layout"));

		// The account name comes from LsfUserAccount when running inside that specific host
		// package, and from AccountHelper otherwise.
		if ("com.lenovo.lsf.user".equals(this.getPackageName())) {
			accountName = LsfUserAccount.getUserName(this);
		} else {
			accountName = AccountHelper.getUserName(this);
		}

		// With no signed-in account, the screen closes without telling the user.
		if (this.accountName == null) {
			LogUtils.log("RealnameAuthActivity", "curAccountName == null");
			finish();
			return;
		}

		// Overseas regions get a short toast and the screen closes before any view is wired.
		if (RegionUtils.isOversea(this)) {
			LogUtils.log("RealnameAuthActivity", "oversea ");
			Toast.makeText(this, "oversea", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}


		rid = getIntent().getStringExtra("rid");
		thirdPartyName = getIntent().getStringExtra("thirdPartyName");
		halfName = getIntent().getStringExtra("halfName");
		appKey = getIntent().getStringExtra("appkey");


		titleView = ((TextView)findViewById(ResourceHelper.getIdentifier(this, "id", "tv_title")));
		subtitleView = ((TextView)findViewById(ResourceHelper.getIdentifier(this, "id", "tv_subtitle")));

		this.backButton = ((ImageView)findViewById(ResourceHelper.getIdentifier(this, "id", "iv_back")));
		this.backButton.setOnClickListener(this);
		this.resendView = ((TextView)findViewById(ResourceHelper.getIdentifier(this, "id", "tv_resend")));
		this.resendView.setOnClickListener(this);
		this.accountInput = ((EditText)findViewById(ResourceHelper.getIdentifier(this, "id", "et_common_input")));


		this.submitButton = ((Button)findViewById(ResourceHelper.getIdentifier(this, "id", "bt_common_button")));

		this.submitButton.setOnClickListener(this);
		this.clearImage = ((ImageView)findViewById(ResourceHelper.getIdentifier(this, "id", "iv_common_img")));

		this.clearImage.setOnClickListener(this);

		this.changeAccountView = ((TextView)findViewById(ResourceHelper.getIdentifier(this, "id", "tv_change_account")));
		this.changeAccountView.setOnClickListener(this);

		// Both the change-account link and the logo are forced visible because the shared layout
		// is reused here.
		this.changeAccountView.setVisibility(View.VISIBLE);

		this.clearImage.setBackgroundResource(getDrawableId("clear_edittext"));


		getResources().getStringArray(
				ResourceHelper.getIdentifier(this, "array", "emails"));

		this.logoView = ((ImageView)findViewById(ResourceHelper.getIdentifier(this, "id", "iv_lenovo_logo")));

		this.logoView.setVisibility(View.VISIBLE);



		titleView.setText(ResourceHelper.getResId(
				this, "string", "thirdbind_phone_email"));

		this.imgDialogUtils = new ImgDialogUtils(this);

		// The subtitle is chosen from thirdPartyName. Any value other than these three leaves the
		// layout's default text.
		if (thirdPartyName.equals("weixin")) {
			subtitleView.setText(ResourceHelper.getResId(
					this, "string", "thirdbind_bind_wechat"));
		} else if (thirdPartyName.equals("sina")) {
			subtitleView.setText(ResourceHelper.getResId(
					this, "string", "thirdbind_bind_sina"));
		} else if (thirdPartyName.equals("qqsns")) {
			subtitleView.setText(ResourceHelper.getResId(
					this, "string", "thirdbind_bind_qq"));
		}
		this.accountInput.setHint(ResourceHelper
				.getResId(this, "string", "login_common_at_hint_account"));


		this.submitButton.setText(ResourceHelper.getResId(this, "string",
				"login_entrance_next_text"));
		// The resend view is reused as the already-bound link, which opens AccountBindingActivity
		// in onClick.
		this.resendView.setText(ResourceHelper.getResId(this, "string",
				"thirdbind_had_bind"));
		this.resendView.setVisibility(View.VISIBLE);

		// The watcher and key listener are given this activity, so they can reach its views
		// through the static accessors.
		this.accountInput.addTextChangedListener(new InputTextWatcher(this));
		this.accountInput.setOnKeyListener(new InputKeyListener(this));
	}


	@Override
	public void onDestroy() {
		// cancel(true) may interrupt a task that is running. Setting each field to null also keeps
		// a finished task from holding the destroyed activity.
		if (bindTask != null) {
			bindTask.cancel(true);
			bindTask = null;
		}

		if (changeAccoutTask != null) {
			changeAccoutTask.cancel(true);
			changeAccoutTask = null;
		}

		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

		super.onDestroy();
	}

}
