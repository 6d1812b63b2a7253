package com.google.android.gms.tasks;

/** Plain stand-in for Play services' success listener of a Task (see Task). */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
