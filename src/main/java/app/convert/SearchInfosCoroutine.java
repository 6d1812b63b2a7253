package app.convert;

import com.motorola.stylus.note.NoteItem;
import com.motorola.stylus.note.SearchInfo;
import eg.Function2;
import app.notes.k0_2;
import sf.Unit;
import wf.Continuation;
import xf.CoroutineSingletons;
import app.coroutine.lambda.SuspendLambda;

/**
 * Returns a note's search infos as a list, or null when the header has none.
 */
public final class SearchInfosCoroutine extends SuspendLambda implements Function2 {
    public Object note;

    public SearchInfosCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        SearchInfosCoroutine searchInfosCoroutine = new SearchInfosCoroutine(2, completion);
        // The note is kept here because invokeSuspend reads it from this field rather than from
        // the argument.
        searchInfosCoroutine.note = value;
        return searchInfosCoroutine;
    }

    @Override
    public final Object invoke(Object note, Object continuation) {
        return ((SearchInfosCoroutine) create((NoteItem) note, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        k0_2.w0(result);
        SearchInfo[] searchInfos = ((NoteItem) this.note).getHeader().getSearchInfos();
        // Null means no search infos; an empty array gives an empty list.
        return searchInfos != null ? tf.i_2.t0(searchInfos) : null;
    }
}
