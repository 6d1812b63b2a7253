package com.motorola.stylus.note;

public final class HeaderParseCoroutine extends yf.i_2 implements eg.p_2 {
    public final Note.Header $header;

    @Override
    public final wf.e_2 create(Object value, wf.e_2 continuation) {
        return new HeaderParseCoroutine(this.$header, continuation);
    }

    public HeaderParseCoroutine(Note.Header header, wf.e_2 continuation) {
        super(2, continuation);
        this.$header = header;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((HeaderParseCoroutine) create(coroutineScope, (wf.e_2) continuation)).invokeSuspend(sf.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        xf.a_2 coroutineSingletons = xf.a_2.COROUTINE_SUSPENDED;
        na.k0_2.w0(obj);
        Note.Header header = this.$header;
        // Parses the header when it is parsable. If the header is not parsable or parse gives
        // null, it falls back to create().
        if (!NoteFileUtils.isParsable(header)) {
            header = null;
        }
        LoadParams params;
        if (!(header == null || (params = header.parse()) == null)) {
            return params;
        }
        LoadParams params2 = this.$header.create();
        return params2;
    }
}
