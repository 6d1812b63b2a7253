package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.STInfo;

/** After a two-step sign-in for a realm: fetches the realm's service ticket (off the main thread) and ends the sign-in with it. */
final class RidLoginRunnable implements Runnable {
    private final TwoStepVerifyByCodeActivity activity;

    RidLoginRunnable(TwoStepVerifyByCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final STInfo stInfo = com.bumptech.glide.d_2.g(activity, TwoStepVerifyByCodeActivity.getRid(activity),
                TwoStepVerifyByCodeActivity.getAccountName(activity), true, null);
        // finishWithResult runs on the UI thread; on success it gets the ticket, otherwise the
        // error code, with the TTL either way.
        activity.runOnUiThread(() -> activity.finishWithResult(stInfo.isStinfo(),
                stInfo.isStinfo() ? stInfo.getSt() : stInfo.getErrorCode(), stInfo.getStTTL()));
    }
}
