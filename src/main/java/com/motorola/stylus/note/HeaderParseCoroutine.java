/*
 * Coroutine body that turns a note header into a NoteItem. It returns header.parse() when the
 * header is parsable and parsing gives a result; otherwise it falls back to header.create(). It
 * finishes without suspending.
 */
package com.motorola.stylus.note;

public final class HeaderParseCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Note.Header $header;

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new HeaderParseCoroutine(this.$header, continuation);
    }

    public HeaderParseCoroutine(Note.Header header, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$header = header;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((HeaderParseCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure.
        kotlin.ResultKt.throwOnFailure(obj);
        Note.Header header = this.$header;
        if (!NoteFileUtils.isParsable(header)) {
            header = null;
        }
        NoteItem params;
        if (!(header == null || (params = header.parse()) == null)) {
            return params;
        }
        NoteItem params2 = this.$header.create();
        return params2;
    }
}
