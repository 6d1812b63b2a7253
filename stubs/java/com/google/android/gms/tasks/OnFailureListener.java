package com.google.android.gms.tasks;

/** Plain stand-in for Play services' failure listener of a Task (see Task). */
public interface OnFailureListener {
    void onFailure(Exception e);
}
