package app.notes.data;

import wf.e_2;

public final class InsertNoteContinuation extends yf.c_2 {

    public Object result;

    public int labelBits;

    public final NoteMetaDataManager owner;

    public InsertNoteContinuation(NoteMetaDataManager noteMetaDataManager, e_2 continuation) {
        super(continuation);
        owner = noteMetaDataManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks a resume; insertNote then ignores the null arguments and reads its saved state
        // from this frame.
        labelBits |= 0x80000000;
        return owner.insertNote(null, null, this);
    }
}
