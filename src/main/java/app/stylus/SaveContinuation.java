/*
 * Holds the locals of NoteSaver.save2 across suspensions: header, pin flag, counters, timing,
 * paths, content, encoder and target. These let the save resume where it stopped.
 */
package app.stylus;

import app.json.NoteEncoder;

import com.motorola.stylus.note.Note$Header;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveContinuation extends ContinuationImpl {
    public Note$Header header;
    public boolean pinned;

    public int index;
    public int count;
    public long startTime;
    public long endTime;
    public Object result;
    public int label;
    public String path;
    public String tempPath;
    public Object content;
    public NoteEncoder encoder;
    public String fileName;
    public String dirPath;
    public Object target;
    public final NoteSaver outer;

    public SaveContinuation(NoteSaver noteSaver, Continuation continuation) {
        super(continuation);
        this.outer = noteSaver;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks a resumption, and save2 is re-entered with false and this
        // object.
        this.label |= Integer.MIN_VALUE;
        return this.outer.save2(false, this);
    }
}
