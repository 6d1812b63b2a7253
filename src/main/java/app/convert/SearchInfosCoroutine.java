/*
 * Reads a note's search infos as a list. create stores the received value in note, and
 * invokeSuspend reads the header's search info array and converts it. A note with no search info
 * array yields null rather than an empty list.
 */
package app.convert;

import com.motorola.stylus.note.NoteItem;
import com.motorola.stylus.note.SearchInfo;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SearchInfosCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object note;

    public SearchInfosCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        SearchInfosCoroutine searchInfosCoroutine = new SearchInfosCoroutine(2, completion);
        // No type check happens here. The value is cast to NoteItem only when invoke or the body
        // runs.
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
        // A failed result is rethrown before the note is touched.
        ResultKt.throwOnFailure(result);
        SearchInfo[] searchInfos = ((NoteItem) this.note).getHeader().getSearchInfos();
        return searchInfos != null ? kotlin.collections.ArraysKt.toList(searchInfos) : null;
    }
}
