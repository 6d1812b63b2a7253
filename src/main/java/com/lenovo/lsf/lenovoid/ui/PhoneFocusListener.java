package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/** The phone number's row shows as selected while its field has the focus (getAccountLayout gives that row). */
final class PhoneFocusListener extends RowFocusListener {
    private final IncludeAreaCodeActivity activity;

    PhoneFocusListener(IncludeAreaCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    View row() {
        // The row is fetched on each call, not kept.
        return IncludeAreaCodeActivity.getAccountLayout(activity);
    }
}
