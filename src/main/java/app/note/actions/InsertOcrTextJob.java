/*
 * Inserts OCR-recognised text into the note editor at the owner's current lineIndex.
 * ActivityResultHandler launches it only with non-empty text. invokeSuspend trims whitespace and
 * HTML-escapes the string before handing it to the composer's insertText.
 */
package app.note.actions;

import android.text.TextUtils;
import com.motorola.stylus.note.text.composer.EditTextComposer;

public final class InsertOcrTextJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {

    public final AudioRecordingPart recorder;

    /**
     * Raw OCR result, which is non-null and non-empty when created by ActivityResultHandler.
     */
    public final String text;

    public InsertOcrTextJob(AudioRecordingPart audioRecordingPart, String text, kotlin.coroutines.Continuation continuation) {
        super(1, continuation);
        this.recorder = audioRecordingPart;
        this.text = text;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new InsertOcrTextJob(this.recorder, this.text, continuation);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        InsertOcrTextJob job = (InsertOcrTextJob) create((kotlin.coroutines.Continuation) obj);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        AudioRecordingPart audioRecordingPart = this.recorder;
        EditTextComposer editComposer = audioRecordingPart.getEditComposer();
        // Trimming happens before escaping, so "  a<b " becomes "a&lt;b" and markup characters
        // arrive as literal text.
        String encode = TextUtils.htmlEncode(kotlin.text.StringsKt.trim((CharSequence) this.text).toString());
        // lineIndex is read when the job runs, so a cursor move after the job was queued changes
        // where the text lands.
        int lineIndex = audioRecordingPart.lineIndex;
        editComposer.insertText(lineIndex, encode);
        return kotlin.Unit.INSTANCE;
    }
}
