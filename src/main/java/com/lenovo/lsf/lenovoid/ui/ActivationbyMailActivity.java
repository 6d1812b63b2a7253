/*
 * Mail activation screen. On create it starts a MailActivationTask for the "current_account"
 * extra, shows that account, and attaches an ActivateClickListener to the OK view. It finishes
 * itself in onStop, so leaving the screen ends it, and onDestroy cancels the task. The verify
 * listener read from SdkContext and the task setter are exposed to code that is given the
 * activity.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.OnVerifyListener;
import com.lenovo.lsf.lenovoid.SdkContext;
import com.lenovo.lsf.lenovoid.data.ResourceHelper;

/**
 * Title:ActivationbyMailActivity description:邮箱激活界面
 **/

public class ActivationbyMailActivity extends BaseActivity {

    private TextView accountNameTV, okTV;// 收件人帐号提示
    private String curAccount;// 收件人帐号
    private OnVerifyListener mVerifyListener;
    private MailActivationTask okTask;

    public static OnVerifyListener getVerifyListener(ActivationbyMailActivity activity) {
        return activity.mVerifyListener;
    }

    public static MailActivationTask setOkTask(ActivationbyMailActivity activity, MailActivationTask task) {
        activity.okTask = task;
        return task;
    }

    public static void onOkClicked(ActivationbyMailActivity activity, View view) {
        activity.finish();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(ResourceHelper.getPrefixedResId(ActivationbyMailActivity.this,
                "layout", "activity_ac_mail"));
        curAccount = getIntent().getStringExtra("current_account");

        // The task starts before the views are found and before mVerifyListener is read; the
        // account, even if null, is its only parameter.
        okTask = new MailActivationTask(this, ActivationbyMailActivity.this);
        String[] params = new String[]{curAccount};
        okTask.execute(params);
        accountNameTV = (TextView) this.findViewById(ResourceHelper.getResId(this,
                "id", "name_mail"));
        accountNameTV.setText(curAccount);
        okTV = (TextView) this.findViewById(ResourceHelper.getResId(this,
                "id", "ac_ok"));
        okTV.setOnClickListener(new ActivateClickListener(ActivationbyMailActivity.this));

        mVerifyListener = SdkContext.getInstance().verifyListener;
    }


    /**
     * Finishing on stop means a hidden screen never resumes; opening it again creates a new
     * activity and a new task.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (okTask != null) {
            okTask.cancel(true);
            okTask = null;
        }
    }


}
