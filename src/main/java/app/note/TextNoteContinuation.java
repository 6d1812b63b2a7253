package app.note;

import com.motorola.stylus.note.text.TextNoteActivity;

/**
 * Continuation for [TextNoteActivity.loadNote].
 *
 * @param activity       the [TextNoteActivity] instance
 * @param continuation   the completion continuation
 */
public final class TextNoteContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public NoteTextContent header;
    public int label;
    public Object result;
    public TextNoteActivity activity;

    public TextNoteContinuation(TextNoteActivity activity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        // The activity field declared above is never set here; resuming uses ownerActivity.
        this.ownerActivity = activity;
    }

    public final TextNoteActivity ownerActivity;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call, so loadNote continues from the saved label; its
        // null arguments are read back from this continuation.
        this.label |= Integer.MIN_VALUE;
        return ownerActivity.loadNote(null, null, this);
    }
}
