package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.motorola.stylus.R;

/**
 * Tells that the account can't be used now (the service answered that it is locked), with the
 * account and the service's error code (NewBaseActivity.showAccountLocked); its button closes it.
 */
public final class AccountAbnormalActivity extends NewBaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.motoid_lsf_activity_account_abnormal);
        String account = getIntent().getStringExtra("current_account");
        String errorCode = getIntent().getStringExtra("errorCode");
        ((TextView) findViewById(R.id.tv_account_abnormal_message)).setText(
                getString(R.string.motoid_lsf_account_abnormal_message, account == null ? "" : account, errorCode));
        // The button does nothing but close the screen.
        findViewById(R.id.btn_account_abnormal_ok).setOnClickListener(v -> finish());
    }
}
