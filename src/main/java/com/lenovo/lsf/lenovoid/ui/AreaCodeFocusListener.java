package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/** The area code's row shows as selected while it has the focus (getCityLayout gives that row). */
final class AreaCodeFocusListener extends RowFocusListener {
    private final IncludeAreaCodeActivity activity;

    AreaCodeFocusListener(IncludeAreaCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Read from the activity on each call rather than kept in a field.
     */
    @Override
    View row() {
        return IncludeAreaCodeActivity.getCityLayout(activity);
    }
}
