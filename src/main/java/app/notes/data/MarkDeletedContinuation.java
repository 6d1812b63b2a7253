package app.notes.data;

import wf.e_2;

public final class MarkDeletedContinuation extends yf.c_2 {

    /**
     * Note name saved across the suspension point of markDeleted.
     */
    public String name;

    public NoteMetaDataManager store;

    public Object result;

    public int labelBits;

    public final NoteMetaDataManager owner;

    public MarkDeletedContinuation(NoteMetaDataManager noteMetaDataManager, e_2 continuation) {
        super(continuation);
        owner = noteMetaDataManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks a resume; markDeleted takes its saved name and store from this frame, not from the
        // null argument.
        labelBits |= 0x80000000;
        return owner.markDeleted(null, this);
    }
}
