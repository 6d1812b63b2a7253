/*
 * Holds the state of a suspended AppUtils.save call between resumes: the resume value, the owner
 * and header fields, and the label.
 */
package com.motorola.stylus.note;

import app.account.AppUtils;
import coroutine.Resumable;
import suspend.ResumableBlock;

public final class SaveContinuation extends ResumableBlock {
    public Object result;

    public Object owner;

    public Object header;
    public int label;

    public SaveContinuation(Resumable resumable) {
        super(resumable);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AppUtils.save(null, null, this);
    }
}
