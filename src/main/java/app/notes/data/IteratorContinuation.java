package app.notes.data;

import java.util.Iterator;

import wf.e_2;

public final class IteratorContinuation extends yf.c_2 {

    public NoteMetaDataManager store;

    /**
     * Position in the note collection being moved to the database, so the upgrade resumes at the
     * same item.
     */
    public Iterator iterator;

    public Object result;

    public int labelBits;

    public final NoteMetaDataManager owner;

    public IteratorContinuation(NoteMetaDataManager noteMetaDataManager, e_2 continuation) {
        super(continuation);
        owner = noteMetaDataManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks a resume so upgradeToDb carries on from the saved iterator rather than restarting
        // the upgrade.
        labelBits |= 0x80000000;
        return owner.upgradeToDb(this);
    }
}
