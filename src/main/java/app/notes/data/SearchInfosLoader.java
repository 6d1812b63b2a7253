/*
 * Coroutine lambda that reads the search infos from a note's header. It returns them as a list, or
 * null when the header has none.
 */
package app.notes.data;

import com.motorola.stylus.note.NoteItem;
import com.motorola.stylus.note.SearchInfo;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SearchInfosLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public Object note;

    public SearchInfosLoader(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object note, Continuation continuation) {
        SearchInfosLoader loader = new SearchInfosLoader(2, continuation);
        loader.note = note;
        return loader;
    }

    @Override
    public final Object invoke(Object note, Object continuation) {
        // Runs the body synchronously; it throws if note is not a NoteItem.
        return ((SearchInfosLoader) create((NoteItem) note, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // An empty array yields an empty list; only a null array yields null.
        SearchInfo[] searchInfos = ((NoteItem) note).getHeader().getSearchInfos();
        if (searchInfos != null) {
            return kotlin.collections.ArraysKt.toList(searchInfos);
        }
        return null;
    }
}
