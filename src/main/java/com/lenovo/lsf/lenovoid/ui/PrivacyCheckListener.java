package com.lenovo.lsf.lenovoid.ui;

import android.widget.CompoundButton;

/** The registration's consent box: ticked, the user has agreed to the terms and the privacy policy. */
final class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final RegistByEmailActivity activity;

    PrivacyCheckListener(RegistByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The flag follows every change, so unticking withdraws the consent.
        RegistByEmailActivity.setPrivacyAccepted(activity, checked);
    }
}
