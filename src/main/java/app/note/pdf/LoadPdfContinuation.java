/*
 * Keeps the suspended state of PdfController.savePdf between resumptions. invokeSuspend stores the
 * resumed value in result and re-enters savePdf with this object, so savePdf can read label and
 * result and continue where it stopped.
 */
package app.note.pdf;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadPdfContinuation extends ContinuationImpl {
    public PdfController controller;
    public String fileName;
    public int index;
    public String path;
    public int label;
    public ArrayList pages;
    public Object result;
    /**
     * The controller that savePdf is re-invoked on. It is fixed at construction, while every other
     * field is mutable state.
     */
    public final PdfController owner;
    public long timestamp;

    public LoadPdfContinuation(PdfController owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks the continuation as resumed for the suspend function's state machine.
        this.label |= Integer.MIN_VALUE;
        return PdfController.savePdf(this.owner, null, this);
    }

}
