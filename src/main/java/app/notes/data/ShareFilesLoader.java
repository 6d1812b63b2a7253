package app.notes.data;

import com.motorola.stylus.note.NoteItem;

import eg.p_2;

import app.notes.k0_2;

import sf.l_2;

import wf.e_2;

import xf.a_2;

public final class ShareFilesLoader extends yf.i_2 implements p_2 {

    public Object header;

    public ShareFilesLoader(int arity, e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final e_2 create(Object note, e_2 continuation) {
        ShareFilesLoader loader = new ShareFilesLoader(2, continuation);
        loader.header = note;
        return loader;
    }

    @Override
    public final Object invoke(Object note, Object continuation) {
        return ((ShareFilesLoader) create((NoteItem) note, (e_2) continuation)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        k0_2.w0(result);
        // Reads the shared file list from the note header; null means the note has no shared
        // files.
        String[] shareFiles = ((NoteItem) header).getHeader().getShareFiles();
        if (shareFiles == null) {
            return null;
        }
        // Copies the array into a list so callers get a collection type.
        return tf.i_2.t0(shareFiles);
    }
}
