package com.bumptech.glide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Fragment helper: runs a task on the UI thread of the fragment's activity, and drops it when the
 * fragment is no longer attached.
 */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    public static void runOnUiThread(Fragment fragment, Runnable runnable) {
        FragmentActivity activity = fragment.getActivity();
        // isAdded drops the task for a fragment detached while its activity lives on. The check
        // runs at posting time, not when the task later runs.
        if (activity != null && fragment.isAdded()) {
            activity.runOnUiThread(runnable);
        }
    }
}
