package com.motorola.stylus.note.checklist;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import permissions.ColorPalette;

import reflect.KProperty;

import util.PreferenceDelegate;

public final class ReminderPermissionClickListener implements View.OnClickListener {
    public final TodoDetailActivity activity;
    public final long todoId;

    public ReminderPermissionClickListener(TodoDetailActivity todoDetailActivity, long j) {
        this.activity = todoDetailActivity;
        this.todoId = j;
    }

    @Override
    public final void onClick(View view) {
        KProperty[] kPropertyArr = TodoDetailActivity.delegatedProperties;
        TodoDetailActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        AllLoadedCoroutine allLoadedCoroutine = new AllLoadedCoroutine(0, this.todoId, this$0);
        // Run directly when notifications are allowed, otherwise go through the permission flow.
        if (ColorPalette.checkSelfPermission(this$0, "android.permission.POST_NOTIFICATIONS") == 0) {
            allLoadedCoroutine.invoke();
        } else if (ColorPalette.checkSelfPermission(this$0, "android.permission.POST_NOTIFICATIONS") == -1) {
            boolean shouldShowRationale = this$0.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
            KProperty[] kPropertyArr2 = TodoDetailActivity.delegatedProperties;
            PreferenceDelegate hasShownPermissionRationale = this$0.hasShownPermissionRationale;
            // When the system asks for a rationale, the shown-flag is set before the dialog, so
            // later clicks can request directly.
            if (shouldShowRationale) {
                KProperty property = kPropertyArr2[0];
                hasShownPermissionRationale.setValue(Boolean.TRUE, property);
                this$0.showPermissionRationale(new RationaleAction(this$0, 0));
            } else if (!(Boolean) hasShownPermissionRationale.getValue(kPropertyArr2[0])) {
                this$0.showPermissionRationale(new RationaleAction(this$0, 1));
            } else {
                this$0.requestNotificationPermission();
            }
        }
    }
}
