package com.motorola.stylus.note.checklist;

import com.motorola.stylus.note.checklist.helper.ReminderHelper$TodoReminderWorker;

/**
 * Tag shared by reminder logging, taken from the worker class name.
 */
public abstract class ReminderLog {
    public static final String TAG = ReminderHelper$TodoReminderWorker.class.getSimpleName();
}
