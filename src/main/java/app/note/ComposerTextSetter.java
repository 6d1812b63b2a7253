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
public final class ComposerTextSetter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    public final TextNoteActivity activity;
    public final String text;

    public ComposerTextSetter(TextNoteActivity activity, String text, kotlin.coroutines.Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new ComposerTextSetter(this.activity, this.text, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        ComposerTextSetter coroutine = (ComposerTextSetter) create((kotlin.coroutines.Continuation) obj);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        EditTextComposer composer = this.activity.composer;
        if (composer != null) {
            // Trims the text, then HTML-encodes it, so markup characters are
            // inserted as literal text.
            String encoded = TextUtils.htmlEncode(kotlin.text.StringsKt.trim((CharSequence) this.text).toString());
            // Inserts at the stored cursor index and doesn't change that index here.
            composer.insertText(this.activity.getCursorIndex(), encoded);
            return kotlin.Unit.INSTANCE;
        }
        // Reaching this line means the composer field was never set; the call below throws.
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("composer");
        throw null;
    }
}
