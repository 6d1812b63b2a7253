/*
 * Continuation object for UpdateCategoryHandler.syncCategories, carrying an untyped savedState
 * slot besides label and result. invokeSuspend stores the value it was resumed with, sets the sign
 * bit of label and calls syncCategories again with itself.
 */
package com.motorola.stylus.sync;

import coroutine.ZoomPercentController;
import continuation.Continuation;

public final class UploadHelperContinuation extends ZoomPercentController {
    public Object savedState;
    public int label;
    public Object result;
    public final UpdateCategoryHandler owner;

    public UploadHelperContinuation(UpdateCategoryHandler updateCategoryHandler, Continuation continuation) {
        super(continuation);
        this.owner = updateCategoryHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        UpdateCategoryHandler updateCategoryHandler = this.owner;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return updateCategoryHandler.syncCategories(this);
    }
}
