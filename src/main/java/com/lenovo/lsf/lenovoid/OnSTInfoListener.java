package com.lenovo.lsf.lenovoid;

/**
 * Receives the result of a sign-in or of a service-ticket request.
 */
public interface OnSTInfoListener {
    /**
     * LenovoIDApi.getStDataInfo skips this call when it opens a sign-in screen instead.
     */
    void onFinished(STInfo stInfo);
}
