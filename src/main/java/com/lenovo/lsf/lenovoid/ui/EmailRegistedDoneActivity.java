/*
 * Confirmation screen after registration that shows the current account name. The back key, the
 * back icon and the done button each return RESULT_OK with ret=true plus the st and ttl extras it
 * was started with. A one-second debounce guards both buttons. If no current account name is
 * found, the screen finishes at once without setting a result.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.userauth.AccountHelper;
import com.lenovo.lsf.lenovoid.userauth.LsfUserAccount;
import com.lenovo.lsf.lenovoid.utility.LogUtils;

public class EmailRegistedDoneActivity extends BaseActivity implements View.OnClickListener {
    private String state;
    private String title;
    private long lastClickTime;

    /**
     * Returns true for a click less than 1000 ms after the last accepted one, and does not update
     * the time in that case. E.g. a click accepted at 5000 makes one at 5600 ignored and one at
     * 6200 accepted. Math.abs also treats a clock that jumped back by under a second as rapid.
     */
    private boolean isRapidClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long delta = Math.abs(currentTimeMillis - lastClickTime);
        if (delta < 1000L) return true;
        lastClickTime = currentTimeMillis;
        return false;
    }

    private void sendResult() {
        Intent intent = new Intent();
        intent.putExtra("ret", true);
        intent.putExtra("st", state);
        intent.putExtra("ttl", title);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * The result is set before super.onBackPressed finishes the activity, so the caller still
     * receives it.
     */
    @Override
    public void onBackPressed() {
        sendResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceHelper.lookupResourceId(this, "id", "title_back")) {
            // The back icon also ignores taps once the activity is finishing; the done button only
            // debounces.
            if (isRapidClick() || isFinishing()) return;
            sendResult();
            finish();
        } else if (id == ResourceHelper.lookupResourceId(this, "id", "b_done")) {
            if (isRapidClick()) return;
            sendResult();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceHelper.getResourceId(this, "layout", "activity_registed_tips"));
        state = getIntent().getStringExtra("st");
        title = getIntent().getStringExtra("ttl");
        ((ImageView) findViewById(ResourceHelper.lookupResourceId(this, "id", "title_back"))).setOnClickListener(this);
        ((Button) findViewById(ResourceHelper.lookupResourceId(this, "id", "b_done"))).setOnClickListener(this);
        TextView emailText = (TextView) findViewById(ResourceHelper.lookupResourceId(this, "id", "tv_email"));
        String curAccount = null;
        // The source of the account name depends on the running package name.
        if ("com.lenovo.lsf.user".equals(getPackageName())) {
            curAccount = LsfUserAccount.getCurrentAccountName(this);
        } else {
            curAccount = AccountHelper.getCurrentAccountName(this);
        }
        // With no account the screen closes immediately; setResult is never called, so the caller
        // gets the default canceled result.
        if (curAccount == null) {
            LogUtils.log("PsLoginCommonActivity", "curAccountName == null");
            finish();
        } else {
            emailText.setText(curAccount);
        }
    }
}
