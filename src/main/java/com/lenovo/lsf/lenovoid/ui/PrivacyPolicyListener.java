/*
 * A click on the registration screen's privacy link asks the activity to open the protocol page
 * keyed "privacy".
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/** The registration's "privacy" link: it opens the service's privacy page. */
final class PrivacyPolicyListener implements View.OnClickListener {
    private final RegistByEmailActivity activity;

    PrivacyPolicyListener(RegistByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A click that isRapidClick reports as too soon is dropped and opens nothing.
        if (!RegistByEmailActivity.isRapidClick(activity)) {
            RegistByEmailActivity.openServiceProtocol(activity, view, "privacy");
        }
    }
}
