package app.note;

import android.text.TextUtils;

import com.motorola.stylus.note.text.TextNoteActivity;
import com.motorola.stylus.note.text.composer.EditTextComposer;

/**
 * Coroutine that HTML-encodes the given text and inserts it into the composer
 * at the activity's cursor index.
 *
 * @property activity The [TextNoteActivity] instance.
 * @property text The text to be inserted into the composer.
 */
public final class ComposerTextSetter extends yf.i_2 implements eg.l_2 {
    public final TextNoteActivity activity;
    public final String text;

    public ComposerTextSetter(TextNoteActivity activity, String text, wf.e_2 continuation) {
        super(1, continuation);
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final wf.e_2 create(wf.e_2 continuation) {
        return new ComposerTextSetter(this.activity, this.text, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        ComposerTextSetter coroutine = (ComposerTextSetter) create((wf.e_2) obj);
        sf.l_2 unit = sf.l_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        xf.a_2 coroutineSingletons = xf.a_2.COROUTINE_SUSPENDED;
        na.k0_2.w0(obj);
        EditTextComposer composer = this.activity.composer;
        if (composer != null) {
            // Applies mg.k_2.B0 to the text, then HTML-encodes it, so markup characters are
            // inserted as literal text.
            String encoded = TextUtils.htmlEncode(mg.k_2.B0(this.text).toString());
            // Inserts at the stored cursor index and doesn't change that index here.
            composer.insertText(this.activity.cursorIndex, encoded);
            return sf.l_2.a;
        }
        // Reaching this line means the composer field was never set; the call below throws.
        na.k0_2.x0("composer");
        throw null;
    }
}
