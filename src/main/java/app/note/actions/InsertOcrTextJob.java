package app.note.actions;

import android.text.TextUtils;
import com.motorola.stylus.note.text.composer.EditTextComposer;

/**
 * One-shot job that inserts OCR text into the editor at the recorder's current line index.
 */
public final class InsertOcrTextJob extends yf.i_2 implements eg.l_2 {

    public final AudioRecordingPart recorder;

    public final String text;

    public InsertOcrTextJob(AudioRecordingPart audioRecordingPart, String text, wf.e_2 continuation) {
        super(1, continuation);
        this.recorder = audioRecordingPart;
        this.text = text;
    }

    @Override // yf.i_2
    public final wf.e_2 create(wf.e_2 continuation) {
        return new InsertOcrTextJob(this.recorder, this.text, continuation);
    }

    @Override // eg.l_2
    public final Object invoke(Object obj) {
        InsertOcrTextJob job = (InsertOcrTextJob) create((wf.e_2) obj);
        sf.l_2 unit = sf.l_2.a;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override // yf.i_2
    public final Object invokeSuspend(Object result) {
        xf.a_2 coroutineSingletons = xf.a_2.COROUTINE_SUSPENDED;
        na.k0_2.w0(result);
        AudioRecordingPart audioRecordingPart = this.recorder;
        EditTextComposer editComposer = audioRecordingPart.getEditComposer();
        // The text is trimmed and HTML-escaped before insertion, so markup characters in OCR
        // output appear literally.
        String encode = TextUtils.htmlEncode(mg.k_2.B0(this.text).toString());
        int lineIndex = audioRecordingPart.lineIndex;
        // Uses the line index at run time, not at launch time, so cursor moves in between change
        // where the text lands.
        editComposer.insertText(lineIndex, encode);
        return sf.l_2.a;
    }
}
