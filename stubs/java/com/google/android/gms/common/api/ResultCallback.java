package com.google.android.gms.common.api;

/** Plain stand-in for Play services' callback of a pending API result. */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
