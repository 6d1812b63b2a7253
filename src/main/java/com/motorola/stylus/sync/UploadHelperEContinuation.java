/*
 * Continuation object for UpdateCategoryHandler.onSuccess. invokeSuspend stores the value it was
 * resumed with, sets the sign bit of label and calls onSuccess with itself.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class UploadHelperEContinuation extends ZoomPercentController {
    public UpdateCategoryHandler handler;
    public int label;
    public Object result;
    public final UpdateCategoryHandler owner;

    public UploadHelperEContinuation(UpdateCategoryHandler updateCategoryHandler, Continuation continuation) {
        super(continuation);
        this.owner = updateCategoryHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        UpdateCategoryHandler updateCategoryHandler = this.owner;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        updateCategoryHandler.onSuccess(this);
        // The value onSuccess returns is dropped, and a resumption that returns normally always
        // reports StepResult.SUCCESS.
        return StepResult.SUCCESS;
    }
}
