package app.notes.data;

import notes2.NoteMetaData;

import wf.e_2;

public final class UpsertNoteContinuation extends yf.c_2 {

    public NoteMetaDataManager store;

    /**
     * Metadata being upserted, kept while the call is suspended.
     */
    public NoteMetaData infoPath;

    public Object result;

    public int labelBits;

    public final NoteMetaDataManager owner;

    public UpsertNoteContinuation(NoteMetaDataManager noteMetaDataManager, e_2 continuation) {
        super(continuation);
        owner = noteMetaDataManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks a resume; upsertNote reads its metadata from infoPath here rather than from the
        // null argument.
        labelBits |= 0x80000000;
        return owner.upsertNote(null, this);
    }
}
