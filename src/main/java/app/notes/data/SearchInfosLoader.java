package app.notes.data;

import com.motorola.stylus.note.NoteItem;
import com.motorola.stylus.note.SearchInfo;

import eg.p_2;

import app.notes.k0_2;

import sf.l_2;

import wf.e_2;

import xf.a_2;

public final class SearchInfosLoader extends yf.i_2 implements p_2 {

    public Object note;

    public SearchInfosLoader(int arity, e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final e_2 create(Object note, e_2 continuation) {
        SearchInfosLoader loader = new SearchInfosLoader(2, continuation);
        loader.note = note;
        return loader;
    }

    @Override
    public final Object invoke(Object note, Object continuation) {
        return ((SearchInfosLoader) create((NoteItem) note, (e_2) continuation)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        k0_2.w0(result);
        // Reads the search entries from the note header; a header with no entries gives null, not
        // an empty list.
        SearchInfo[] searchInfos = ((NoteItem) note).getHeader().getSearchInfos();
        if (searchInfos != null) {
            // Copies the array into a list for the caller.
            return tf.i_2.t0(searchInfos);
        }
        return null;
    }
}
