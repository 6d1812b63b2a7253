package app.notes.data;

import com.motorola.stylus.note.NoteItem;

import eg.q_2;

import app.notes.k0_2;

import sf.l_2;

import wf.e_2;

import xf.a_2;

public final class FileMigrationStep extends yf.i_2 implements q_2 {
    public final int mode;

    public FileMigrationStep(int mode, e_2 continuation) {
        super(3, continuation);
        this.mode = mode;
    }

    @Override
    public final Object c(Object note, Object file, Object continuationArg) {
        NoteItem noteItem = (NoteItem) note;
        e_2 continuation = (e_2) continuationArg;
        l_2 unit = l_2.a;
        switch (this.mode) {
            case 0:
                // The new step is run to completion right away and its result is dropped, so
                // nothing here suspends.
                new FileMigrationStep(0, continuation).invokeSuspend(unit);
                break;
            default:
                new FileMigrationStep(1, continuation).invokeSuspend(unit);
                break;
        }
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        l_2 unit = l_2.a;
        switch (this.mode) {
            case 0:
                a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
                // Rethrows if the resumed result carries a failure, so errors from the caller
                // still surface.
                k0_2.w0(result);
                return unit;
            default:
                a_2 coroutineSingletons2 = a_2.COROUTINE_SUSPENDED;
                k0_2.w0(result);
                return unit;
        }
    }
}
