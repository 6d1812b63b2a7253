/*
 * Holds the suspended state of DrawNoteActivity.initNote. activity, content and lifecycleRef keep
 * the note being set up and a lifecycle reference across suspensions.
 */
package app.stylus;

import com.motorola.stylus.DrawNoteActivity;
import com.motorola.stylus.note.NoteContent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DrawNoteInitContinuation extends ContinuationImpl {
    public DrawNoteActivity activity;
    public NoteContent content;
    public androidx.lifecycle.y0_2 lifecycleRef;
    public Object result;
    public int label;
    public final DrawNoteActivity owner;

    public DrawNoteInitContinuation(DrawNoteActivity drawNoteActivity, Continuation continuation) {
        super(continuation);
        this.owner = drawNoteActivity;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks a resumption, and initNote re-enters with this object at the
        // stored label.
        this.label |= Integer.MIN_VALUE;
        return DrawNoteActivity.initNote(this.owner, null, null, this);
    }
}
