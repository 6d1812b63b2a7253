/*
 * A click on the registration screen's terms link asks the activity to open the protocol page
 * keyed "terms".
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/** The registration's "terms" link: it opens the service's terms page. */
final class RegisterAgreementListener implements View.OnClickListener {
    private final RegistByEmailActivity activity;

    RegisterAgreementListener(RegistByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A click that isRapidClick reports as too soon is dropped and opens nothing.
        if (!RegistByEmailActivity.isRapidClick(activity)) {
            RegistByEmailActivity.openServiceProtocol(activity, view, "terms");
        }
    }
}
