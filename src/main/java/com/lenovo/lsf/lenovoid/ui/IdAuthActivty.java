/*
 * Lets the user pick where an identity check is sent, using up to two rows (a phone row and a mail
 * row) built from the current_account and subUname intent extras. Tapping a row starts one
 * SendVerificationTask for the name that row stands for and records that name's role in isSubuser.
 * openSecondStep passes the account data to IdAuthActivtySecond with request code 1. A RESULT_OK
 * coming back is passed on to this screen's caller, and this screen finishes. The static accessors
 * let helper classes read and write the results, the task and the dialog helper.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;

public class IdAuthActivty extends BaseActivity implements View.OnClickListener {
    private String currentAccount;
    private String subUname;
    private RelativeLayout safePhoneLayout;
    private RelativeLayout safeMailLayout;
    private TextView safePhoneTitle;
    private TextView safeMailTitle;
    private ImageView backImage;
    private ImgDialogUtils imgDialogUtils;
    /**
     * Trimmed text of the tapped row; openSecondStep sends it on under "account".
     */
    private String account;
    /**
     * Non-null while a send is outstanding; sendVerification starts nothing while it is set, and
     * setSendTask clears it.
     */
    private SendVerificationTask sendTask;
    /**
     * True when the name sent for verification is subUname rather than currentAccount; it is
     * forwarded to the second step.
     */
    boolean isSubuser;
    private String primaryResult;
    private String secondaryResult;
    private long lastClickTime = 0;

    public static String getCurrentAccount(IdAuthActivty activty) {
        return activty.currentAccount;
    }

    public static String getPrimaryResult(IdAuthActivty activty) {
        return activty.primaryResult;
    }

    public static String getSecondaryResult(IdAuthActivty activty) {
        return activty.secondaryResult;
    }

    public static String setPrimaryResult(IdAuthActivty activty, String primaryResult) {
        activty.primaryResult = primaryResult;
        return primaryResult;
    }

    public static String setSecondaryResult(IdAuthActivty activty, String secondaryResult) {
        activty.secondaryResult = secondaryResult;
        return secondaryResult;
    }

    public static void requestVerification(IdAuthActivty activty, String str) {
        activty.sendVerification(str);
    }

    public static SendVerificationTask setSendTask(IdAuthActivty activty, SendVerificationTask sendTask) {
        activty.sendTask = sendTask;
        return sendTask;
    }

    public static ImgDialogUtils getImgDialogUtils(IdAuthActivty activty) {
        return activty.imgDialogUtils;
    }

    public static void openSecondStep(IdAuthActivty activty) {
        Intent intent = new Intent(activty, IdAuthActivtySecond.class);
        intent.putExtra("current_account", activty.currentAccount);
        intent.putExtra("subUname", activty.subUname);
        intent.putExtra("isSubuser", activty.isSubuser);
        intent.putExtra("account", activty.account);
        // The request code is not checked in onActivityResult, so only the result code matters
        // there.
        activty.startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK; any other result, including a cancel, leaves this screen open.
        if (i2 == -1) {
            setResult(-1);
            finish();
        }
    }

    private void sendVerification(String str) {
        if (this.sendTask == null) {
            this.sendTask = new SendVerificationTask(this, null);
            // The chosen name is passed to the task as its single string parameter.
            this.sendTask.execute(new String[]{str});
        }
    }

    @Override
    public void onClick(View view) {
        long timeInMillis = System.currentTimeMillis();
        // Ignore clicks that come within half a second of the previous one
        if (Math.abs(timeInMillis - this.lastClickTime) >= 500) {
            this.lastClickTime = timeInMillis;
            // Ignores taps that arrive after the screen has started finishing, for example just
            // after a back tap.
            if (isFinishing()) {
                return;
            }
            if (view.getId() == ResourceHelper.getResourceId(this, "id", "iv_back")) {
                finish();
            } else if (view.getId() == ResourceHelper.getResourceId(this, "id", "rl_info_safephone")) {
                if (!ResourceHelper.isNetworkAvailable(this)) {
                    ResourceHelper.showNetworkError(this);
                } else {
                    // An "@" in currentAccount means onCreate put that account in the mail row, so
                    // the phone row holds subUname. That name is sent and marked as the sub-user.
                    this.account = this.safePhoneTitle.getText().toString().trim();
                    if (this.currentAccount.contains("@")) {
                        this.isSubuser = true;
                        sendVerification(this.subUname);
                    } else {
                        this.isSubuser = false;
                        sendVerification(this.currentAccount);
                    }
                }
            } else if (view.getId() == ResourceHelper.getResourceId(this, "id", "rl_info_safemail")) {
                if (!ResourceHelper.isNetworkAvailable(this)) {
                    ResourceHelper.showNetworkError(this);
                } else {
                    // Mirror of the phone branch: the mail row holds currentAccount when it
                    // contains "@", and subUname otherwise.
                    this.account = this.safeMailTitle.getText().toString().trim();
                    if (this.currentAccount.contains("@")) {
                        this.isSubuser = false;
                        sendVerification(this.currentAccount);
                    } else {
                        this.isSubuser = true;
                        sendVerification(this.subUname);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceHelper.getResourceId(this, "layout", "com_lenovo_lsf_activity_idauth"));
        this.currentAccount = getIntent().getStringExtra("current_account");
        this.subUname = getIntent().getStringExtra("subUname");
        // With no account there is nothing to display, so the screen closes before any view is
        // bound.
        if (this.currentAccount == null) {
            finish();
            return;
        }
        this.safePhoneLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceId(this, "id", "rl_info_safephone"));
        this.safeMailLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceId(this, "id", "rl_info_safemail"));
        this.safePhoneLayout.setOnClickListener(this);
        this.safeMailLayout.setOnClickListener(this);
        this.safePhoneTitle = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "tv_safephone_title"));
        this.safeMailTitle = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "tv_safemail_title"));
        this.backImage = (ImageView) findViewById(ResourceHelper.getResourceId(this, "id", "iv_back"));
        this.backImage.setOnClickListener(this);
        this.imgDialogUtils = new ImgDialogUtils(this);
        // Four layouts follow. With "@" and a subUname, the mail row shows the account and the
        // phone row shows subUname. With "@" alone, the phone row is hidden (8 is View.GONE).
        // Without "@", the phone row shows the account and the mail row shows subUname or is
        // hidden.
        if (this.currentAccount.contains("@")) {
            if (this.subUname != null) {
                this.safeMailTitle.setText(this.currentAccount);
                this.safePhoneTitle.setText(this.subUname);
                return;
            }
            this.safeMailTitle.setText(this.currentAccount);
            this.safePhoneLayout.setVisibility(8);
        } else if (this.subUname != null) {
            this.safePhoneTitle.setText(this.currentAccount);
            this.safeMailTitle.setText(this.subUname);
        } else {
            this.safePhoneTitle.setText(this.currentAccount);
            this.safeMailLayout.setVisibility(8);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AsyncTask sendTask = this.sendTask;
        if (sendTask != null) {
            sendTask.cancel(true);
            this.sendTask = null;
            // The dialog helper is dismissed only when a send was still outstanding.
            this.imgDialogUtils.dismissDialog();
        }
    }
}
