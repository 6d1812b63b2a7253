package com.motorola.stylus.note.checklist;

import com.motorola.stylus.note.checklist.helper.ReminderHelper;

/**
 * Tag shared by reminder logging, taken from the worker class name.
 */
public abstract class ReminderLog {
    public static final String TAG = ReminderHelper.TodoReminderWorker.class.getSimpleName();
    /** Reminder work is tagged with this prefix, "@" and the to-do id. */
    public static final String WORK_NAME_PREFIX = TAG;
}
