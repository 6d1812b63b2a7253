/*
 * Holds the suspended state of DrawNoteActivity.setupDoodle, keeping the activity in a field
 * between resumptions.
 */
package app.stylus;

import com.motorola.stylus.DrawNoteActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DrawNoteContinuationI extends ContinuationImpl {
    public DrawNoteActivity activity;
    public Object result;
    public int label;
    public final DrawNoteActivity owner;

    public DrawNoteContinuationI(DrawNoteActivity drawNoteActivity, Continuation continuation) {
        super(continuation);
        this.owner = drawNoteActivity;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells setupDoodle to resume from label with this object rather than
        // begin a new call.
        this.label |= Integer.MIN_VALUE;
        return DrawNoteActivity.setupDoodle(this.owner, null, this);
    }
}
