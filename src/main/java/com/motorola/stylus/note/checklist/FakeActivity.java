package com.motorola.stylus.note.checklist;

import android.os.Bundle;
import android.util.Log;

import base.ReceiverActivity;

import coroutines.CoroutineLauncher;

import app.ai.helper.CoroutineBuilders;

import com.motorola.stylus.note.checklist.helper.ReminderHelper;

public final class FakeActivity extends ReceiverActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int intExtra = getIntent().getIntExtra("TODO_NOTIFICATION_ID", 0);
        // 0 is the default when the extra is absent, so in that case no notification is cancelled.
        if (intExtra != 0) {
            String strConcat = "Cancel notification which id is " + intExtra;
            Log.e("FakeActivity", strConcat != null ? strConcat.toString() : null, null);
            CoroutineBuilders.cancelNotification(this, intExtra);
        }
        ReminderHelper.TodoReminderWorker.Companion.cancelGroupSummaryNotificationIfNeeded(this);
        long longExtra = getIntent().getLongExtra("TODO_ID", -1L);
        if (longExtra == -1) {
            return;
        }
        CoroutineLauncher.launch(new FakeActivity$onCreate$3(this, longExtra, null));
    }
}
