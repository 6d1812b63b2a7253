/*
 * Collects a phone number for real-name authentication and passes it to the second screen.
 * onCreate gets the current account name and finishes at once if there is none or the device is in
 * an overseas region. It then binds the shared common_layout views and attaches the text watcher,
 * focus listener and key listener helpers. Those helpers and SubmitAuthTask reach the private
 * state only through the static accessors. A valid submit starts SubmitAuthTask,
 * startSecondActivity forwards the stored input as "authName", and an OK result from that screen
 * closes this one too.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.userauth.AccountHelper;
import com.lenovo.lsf.lenovoid.userauth.LsfUserAccount;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;
import com.lenovo.lsf.lenovoid.utility.LogUtils;
import com.lenovo.lsf.lenovoid.utility.RegionUtils;

public class RealnameAuthActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RealnameAuthActivity";
    /**
     * Minimum gap in milliseconds between two accepted clicks, used by the debounce in onClick.
     */
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView backView;
    private Button submitButton;
    private EditText inputView;
    /**
     * Time of the last accepted click, 0 until the first one; ignored clicks leave it unchanged.
     */
    private long lastClickTime;
    private ImgDialogUtils imgDialog;
    private ImageView clearImage;
    private RelativeLayout layoutView;
    /**
     * Non-null while a submit task is held, which stops a second task from starting.
     */
    private SubmitAuthTask submitTask;

    private String accountName;
    /**
     * Trimmed input captured on each submit click; startSecondActivity passes on this value.
     */
    private String inputText;
    private String realName, idNumber;

    // Accessors used by the listener and task classes of this screen.
    public static EditText getInputView(RealnameAuthActivity activity) {
        return activity.inputView;
    }

    public static Button getSubmitButton(RealnameAuthActivity activity) {
        return activity.submitButton;
    }

    /**
     * The setters return the value they store, so a caller can assign it and use it in one
     * expression.
     */
    public static String setRealName(RealnameAuthActivity activity, String realName) {
        activity.realName = realName;
        return realName;
    }

    public static String setIdNumber(RealnameAuthActivity activity, String idNumber) {
        activity.idNumber = idNumber;
        return idNumber;
    }

    public static SubmitAuthTask setSubmitTask(RealnameAuthActivity activity, SubmitAuthTask submitTask) {
        activity.submitTask = submitTask;
        return submitTask;
    }

    /**
     * onActivityResult does not check request code 1, so any OK result from the launched screen
     * finishes this one.
     */
    public static void startSecondActivity(RealnameAuthActivity activity) {
        Intent intent = new Intent(activity,
                RealnameAuthSecondActivity.class);
        intent.putExtra("authName", activity.inputText);
        activity.startActivityForResult(intent, 1);// 打开新Activity，并等待返回结果
    }

    /**
     * Starts a task only when none is held, the same rule as the submit click in onClick.
     */
    public static void startSubmitTask(RealnameAuthActivity activity) {
        if (activity.submitTask == null) {
            activity.submitTask = new SubmitAuthTask(activity, null);
            activity.submitTask.execute();
        }
    }

    public static ImageView getClearImage(RealnameAuthActivity activity) {
        return activity.clearImage;
    }

    public static String getAccountName(RealnameAuthActivity activity) {
        return activity.accountName;
    }

    public static String getInputText(RealnameAuthActivity activity) {
        return activity.inputText;
    }

    public static String getRealName(RealnameAuthActivity activity) {
        return activity.realName;
    }

    public static String getIdNumber(RealnameAuthActivity activity) {
        return activity.idNumber;
    }

    public static ImgDialogUtils getImgDialog(RealnameAuthActivity activity) {
        return activity.imgDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResId(RealnameAuthActivity.this, "layout", "common_layout"));

        // The account name comes from a different source depending on whether the app's package
        // matches this fixed name. A null result ends the screen before any view is touched.
        if ("com.lenovo.lsf.user".equals(getPackageName())) {
            accountName = LsfUserAccount.getCurrentAccountName(RealnameAuthActivity.this);
        } else {
            accountName = AccountHelper.getCurrentAccountName(RealnameAuthActivity.this);
        }
        if (accountName == null) {
            LogUtils.log(TAG, "curAccountName == null");
            finish();
            return;
        } else if (RegionUtils.isOversea(RealnameAuthActivity.this)) {
            LogUtils.log(TAG, "oversea ");
            Toast.makeText(RealnameAuthActivity.this, "oversea", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        titleView = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "tv_title"));
        subtitleView = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "tv_subtitle"));
        backView = (ImageView) findViewById(ResourceHelper.getIdentifier(this, "id", "iv_back"));
        backView.setOnClickListener(this);
        inputView = (EditText) findViewById(ResourceHelper.getIdentifier(this, "id", "et_common_input"));
        submitButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "id", "bt_common_button"));
        submitButton.setOnClickListener(this);
        clearImage = (ImageView) findViewById(ResourceHelper.getIdentifier(this, "id", "iv_common_img"));
        clearImage.setOnClickListener(this);

        clearImage.setBackgroundResource(getDrawableResId("clear_edittext"));

        titleView.setText(ResourceHelper.getResId(RealnameAuthActivity.this, "string",
                "realname_title"));
        subtitleView.setText(ResourceHelper.getResId(RealnameAuthActivity.this, "string",
                "realname_subtitle"));
        inputView.setHint(ResourceHelper.getResId(RealnameAuthActivity.this, "string",
                "realname_input_hint"));
        // Numeric keyboard only, since the input is checked as a phone number on submit.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        submitButton.setText(ResourceHelper.getResId(RealnameAuthActivity.this, "string",
                "string_get_smscode"));
        imgDialog = new ImgDialogUtils(this);

        inputView.addTextChangedListener(new RealnameInputWatcher(this));

        layoutView = (RelativeLayout) findViewById(ResourceHelper.getIdentifier(
                this, "id", "rl_common_rl"));
        inputView.setOnFocusChangeListener(new PasswordFocusListener(this, inputView, layoutView));

        // Deferred by 500 ms on the input view's message queue, so it runs after the layout is set
        // up.
        inputView.postDelayed(new RealnameDelayedFocusRunnable(this), 500);
        inputView.setOnKeyListener(new RealnameKeyListener(this));

        // Explicit focus chain for key navigation: back, then input, then button going down, and
        // the reverse going up.
        backView.setNextFocusDownId(ResourceHelper.getIdentifier(this, "id", "et_common_input"));
        inputView.setNextFocusDownId(ResourceHelper.getIdentifier(this, "id", "bt_common_button"));
        submitButton.setNextFocusUpId(ResourceHelper.getIdentifier(this, "id", "et_common_input"));
        inputView.setNextFocusUpId(ResourceHelper.getIdentifier(this, "id", "iv_back"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Debounce. Example: a click accepted at 5000 ms followed by one at 5600 ms gives 600 <
        // 1000, so the second is ignored; a click at 6100 ms is accepted. Math.abs also treats a
        // clock that moved back by under a second as a rapid click.
        if (Math.abs(currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = currentTime;
        // The click window is used up before this check, so a click while finishing still resets
        // lastClickTime.
        if (isFinishing()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == ResourceHelper.getIdentifier(RealnameAuthActivity.this, "id", "iv_back")) {
            super.onBackPressed();
        } else if (viewId == ResourceHelper.getIdentifier(RealnameAuthActivity.this, "id", "bt_common_button")) {
            // The input is trimmed and stored before the checks, so the stored value matches what
            // is validated.
            inputText = inputView.getText().toString().trim();

            // Network is checked before the number, so an offline user sees only the network
            // error.
            if (!ResourceHelper.isNetworkAvailable(RealnameAuthActivity.this)) {
                ResourceHelper.showNetworkError(RealnameAuthActivity.this);
                return;
            } else if (!(ResourceHelper.isValidPhoneNumber(inputText))) {
                ResourceHelper.showInvalidPhoneNumber(this);
                return;
            } else {
                // A click while a task is held does nothing; in this code the field is cleared
                // only through setSubmitTask or onDestroy.
                if (submitTask == null) {
                    submitTask = new SubmitAuthTask(this, null);
                    submitTask.execute();
                }
            }
        } else if (viewId == ResourceHelper.getIdentifier(RealnameAuthActivity.this, "id", "iv_common_img")) {
            // The clear icon empties the field; the text watcher sees this like any other edit.
            inputView.setText("");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (imgDialog != null) {
            imgDialog = null;
        }
        // cancel(true) allows a running task to be interrupted, and nulling the field keeps the
        // null-guarded starters consistent.
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }

        super.onDestroy();
    }
}
