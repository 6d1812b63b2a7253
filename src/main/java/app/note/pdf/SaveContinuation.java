/*
 * Holds the suspended state for PdfController.resumeSavePdf. invokeSuspend records the resumed
 * value in result, then calls resumeSavePdf on the stored controller with this object so it
 * continues from its saved label.
 */
package app.note.pdf;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final PdfController controller;

    public SaveContinuation(PdfController controller, Continuation completion) {
        super(completion);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks the continuation as resumed for the suspend function's state machine.
        this.label |= Integer.MIN_VALUE;
        return this.controller.resumeSavePdf(null, this);
    }

}
