/*
 * Holds the suspended state of NoteActivityAnchor.saveNoteToFile, with content and file kept
 * across a suspension.
 */
package app.stylus;

import com.motorola.stylus.note.NoteContent;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AnchorContinuation extends ContinuationImpl {
    public NoteContent content;
    public File file;
    public Object result;
    public int label;
    public final NoteActivityAnchor owner;

    public AnchorContinuation(NoteActivityAnchor noteActivityAnchor, Continuation continuation) {
        super(continuation);
        this.owner = noteActivityAnchor;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the call as a resumption, so saveNoteToFile continues at the stored
        // label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveNoteToFile(null, this);
    }
}
