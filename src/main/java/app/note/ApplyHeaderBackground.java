package app.note;

import app.paper.Paper;
import com.motorola.stylus.note.Note;
import com.motorola.stylus.note.text.TextNoteActivity;

/**
 * [ApplyHeaderBackground] Coroutine
 *
 * Applies the background paper of the note header to the activity.
 *
 * @param activity The [TextNoteActivity] instance.
 * @param header The [Note.Header] whose background is applied.
 * @param continuation The completion continuation.
 */
public final class ApplyHeaderBackground extends yf.i_2 implements eg.p_2 {
    public final TextNoteActivity activity;
    public final Note.Header header;

    public ApplyHeaderBackground(TextNoteActivity activity, Note.Header header, wf.e_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.header = header;
    }

    @Override
    public final wf.e_2 create(Object obj, wf.e_2 continuation) {
        return new ApplyHeaderBackground(this.activity, this.header, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ApplyHeaderBackground coroutine = (ApplyHeaderBackground) create((og.z_2) obj, (wf.e_2) obj2);
        sf.l_2 unit = sf.l_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        xf.a_2 COROUTINE_SUSPENDED = xf.a_2.COROUTINE_SUSPENDED;
        na.k0_2.w0(obj);
        // The header must already have a background; a null paper fails the check that follows.
        Paper paper = this.header.getBackground();
        na.k0_2.p(paper);
        // Applies the paper to the activity without any suspension point, so the work finishes in
        // a single step.
        this.activity.applyPaper(paper);
        return sf.l_2.a;
    }
}
