/*
 * Coroutine lambda that reads the share-file names from a note's header. It returns them as a
 * list, or null when the header has none.
 */
package app.notes.data;

import com.motorola.stylus.note.NoteItem;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ShareFilesLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Despite its name, this holds the NoteItem itself, and its header is read later.
     */
    public Object header;

    public ShareFilesLoader(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object note, Continuation continuation) {
        // Makes a new loader with arity 2 that holds the note, leaving this instance untouched.
        ShareFilesLoader loader = new ShareFilesLoader(2, continuation);
        loader.header = note;
        return loader;
    }

    @Override
    public final Object invoke(Object note, Object continuation) {
        // Casts to NoteItem, which throws for any other type, then runs the body synchronously.
        return ((ShareFilesLoader) create((NoteItem) note, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        String[] shareFiles = ((NoteItem) header).getHeader().getShareFiles();
        if (shareFiles == null) {
            return null;
        }
        // An empty array gives an empty list rather than null.
        return kotlin.collections.ArraysKt.toList(shareFiles);
    }
}
