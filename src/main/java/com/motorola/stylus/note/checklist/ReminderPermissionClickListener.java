/*
 * Starts reminder work for one to-do when its button is clicked, after making sure the app may
 * post notifications. If the permission is granted, the work runs at once. If it is denied, the
 * listener shows a rationale when the system asks for one and records that education was shown.
 * Otherwise it shows a rationale if education was never shown, or requests the permission
 * directly.
 */
package com.motorola.stylus.note.checklist;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;



public final class ReminderPermissionClickListener implements View.OnClickListener {
    public final TodoDetailActivity activity;
    public final long todoId;

    public ReminderPermissionClickListener(TodoDetailActivity todoDetailActivity, long j) {
        this.activity = todoDetailActivity;
        this.todoId = j;
    }

    @Override
    public final void onClick(View view) {
        TodoDetailActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        AllLoadedCoroutine allLoadedCoroutine = new AllLoadedCoroutine(0, this.todoId, this$0);
        // Run directly when notifications are allowed, otherwise go through the permission flow.
        if (ContextCompat.checkSelfPermission(this$0, "android.permission.POST_NOTIFICATIONS") == 0) {
            allLoadedCoroutine.invoke();
        } else if (ContextCompat.checkSelfPermission(this$0, "android.permission.POST_NOTIFICATIONS") == -1) {
            boolean shouldShowRationale = this$0.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
            if (shouldShowRationale) {
                this$0.setEducateShown(true);
                this$0.showPermissionRationale(new RationaleAction(this$0, 0));
            } else if (!this$0.getEducateShown()) {
                this$0.showPermissionRationale(new RationaleAction(this$0, 1));
            } else {
                this$0.requestNotificationPermission();
            }
        }
    }
}
