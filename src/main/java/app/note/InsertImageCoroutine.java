/*
 * Copies an image given by URI into a new JPEG file beside the note and inserts it at the cursor.
 * The content resolver opens the URI, a file named from the current time is resolved against the
 * note's header, and the bytes are written. The file name is then recorded in the composer's image
 * path list and passed, with the cursor index, to the insertImage script. A null input stream
 * makes it return without doing anything, and any throwable is rethrown unchanged after the open
 * streams are closed.
 */
package app.note;

import android.net.Uri;

import com.motorola.stylus.note.NoteFileUtils;
import com.motorola.stylus.note.text.TextNoteActivity;
import com.motorola.stylus.note.text.composer.EditTextComposer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import app.ai.helper.CoroutineBuilders;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class InsertImageCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final TextNoteActivity activity;
    public final Uri uri;

    @Override
    public final Continuation create(Continuation continuation) {
        return new InsertImageCoroutine(this.activity, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        InsertImageCoroutine coroutine = (InsertImageCoroutine) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(obj);

            TextNoteActivity textNoteActivity = this.activity;

            // A URI that cannot be opened throws here, and the outer catch passes that on.
            InputStream inputStream = textNoteActivity.getContentResolver().openInputStream(this.uri);
            if (inputStream != null) {
                try {
                    // The millisecond timestamp gives each call its own name of the form
                    // Image_<millis>.jpg.
                    File file = new File(NoteFileUtils.resolveFile(textNoteActivity.getViewModel().note.getHeader(), "Image_" + System.currentTimeMillis() + ".jpg"));
                    FileOutputStream fileOutputStream = new FileOutputStream(file);

                    try {
                        com.bumptech.glide.e_2.t(inputStream, fileOutputStream, 8192);
                    } catch (Throwable copyError) {
                        try {
                            throw copyError;
                        } finally {
                            // closeFinally closes the output and attaches any failure on close to
                            // copyError as suppressed; the original error then keeps propagating.
                            kotlin.io.CloseableKt.closeFinally(fileOutputStream, copyError);
                        }
                    }
                    // On success the output is closed before the composer is used, so the file is
                    // fully written when the script refers to it.
                    kotlin.io.CloseableKt.closeFinally(fileOutputStream, null);
                    EditTextComposer editTextComposer = textNoteActivity.composer;
                    if (editTextComposer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("composer");
                        throw null;
                    }

                    Object[] insertImage = new Object[2];
                    String string = file.getName();
                    insertImage[0] = string;

                    Intrinsics.checkNotNullExpressionValue(string, "getName(...)");
                    int i = textNoteActivity.getCursorIndex();
                    // Only the bare file name is recorded and sent, not the full path.
                    editTextComposer.imagePaths.add(string);
                    insertImage[1] = i;
                    editTextComposer.callScript("insertImage", insertImage, null);
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        // The input is closed the same way on any failure in the write or insert
                        // steps, so it is not left open.
                        kotlin.io.CloseableKt.closeFinally(inputStream, error);
                    }
                }
                kotlin.io.CloseableKt.closeFinally(inputStream, null);
                return Unit.INSTANCE;
            }

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // The same throwable leaves the method, including checked I/O failures from opening or
            // writing, without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw ((T) thrown);
    }

    public InsertImageCoroutine(TextNoteActivity activity, Uri uri, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
        this.uri = uri;
    }

}
