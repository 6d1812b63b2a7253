/*
 * Copies an image shared by content URI into the current note's folder and inserts it into the
 * editor at the recording part's line. It opens the URI through the activity's content resolver
 * and names the copy Image_ plus the millisecond clock with a .jpg suffix. That name is resolved
 * against the note, and the input stream and a new output stream for the file go to a helper.
 * Afterwards the bare file name is added to the composer's imagePaths and passed with lineIndex to
 * the page script insertImage. A FileNotFoundException is only logged, while other exceptions
 * propagate after both streams are closed.
 */
package app.note.actions;

import android.net.Uri;
import android.util.Log;


import app.core.AppContainer;
import kotlin.coroutines.jvm.internal.SuspendLambda;



import kotlin.jvm.internal.Intrinsics;

import app.settings.LogTags;

import com.motorola.stylus.DrawNoteActivity;
import com.motorola.stylus.MergedNotesActivity;
import com.motorola.stylus.note.NoteContent;
import com.motorola.stylus.note.NoteFileUtils;
import com.motorola.stylus.note.text.composer.EditTextComposer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class ImageCopyCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    public final AudioRecordingPart editor;
    public final Uri uri;

    public ImageCopyCoroutine(AudioRecordingPart audioRecordingPart, Uri uri, kotlin.coroutines.Continuation continuation) {
        super(1, continuation);
        this.editor = audioRecordingPart;
        this.uri = uri;
    }

    @Override // app.functions.Function1
    public final Object invoke(Object obj) {
        ImageCopyCoroutine imageCopyCoroutineCreate = (ImageCopyCoroutine) create((kotlin.coroutines.Continuation) obj);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        imageCopyCoroutineCreate.invokeSuspend(unit);
        return unit;
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new ImageCopyCoroutine(this.editor, this.uri, continuation);
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final Object invokeSuspend(Object obj) {
        File file;
        String str;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            // The context must resolve to a DrawNoteActivity: a null result fails the null check
            // and any other type fails the cast.
            Object objAsActivity = AppContainer.asActivity(this.editor.owner.getRequireContext());
            Intrinsics.checkNotNull(objAsActivity);
            InputStream inputStreamOpenInputStream = ((DrawNoteActivity) objAsActivity).getContentResolver().openInputStream(this.uri);
            // A null stream from the resolver means nothing is copied or inserted, and the body
            // still returns Unit.
            if (inputStreamOpenInputStream != null) {
                AudioRecordingPart audioRecordingPart = this.editor;
                try {
                    Object objAsActivity2 = AppContainer.asActivity(audioRecordingPart.owner.getRequireContext());
                    Intrinsics.checkNotNull(objAsActivity2);
                    NoteContent noteContent2 = (NoteContent) ((MergedNotesActivity) objAsActivity2).getNoteViewModel().note;
                    // The millisecond timestamp keeps successive copies apart; with no note or no
                    // resolved path, file stays null, the image is skipped, and only the input
                    // stream is closed.
                    if (noteContent2 == null || (str = NoteFileUtils.resolveFilePath(noteContent2, "Image_" + System.currentTimeMillis() + ".jpg")) == null) {
                        file = null;
                    } else {
                        file = new File(str);
                    }
                    if (file != null) {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            com.bumptech.glide.e_2.t(inputStreamOpenInputStream, fileOutputStream, 8192);
                        } catch (Throwable th) {
                            // closeFinally closes the output stream and attaches any close failure
                            // to th, which is then rethrown unchanged.
                            kotlin.io.CloseableKt.closeFinally(fileOutputStream, th);
                            throw rethrow(th);
                        }
                        // The output is closed before the script runs, so the file's bytes are
                        // flushed by the time the page is told about it.
                        kotlin.io.CloseableKt.closeFinally(fileOutputStream, null);
                        EditTextComposer editComposer = audioRecordingPart.getEditComposer();
                        Object[] args = new Object[2];
                        String strInsertNewImage = file.getName();
                        args[0] = strInsertNewImage;
                        Intrinsics.checkNotNullExpressionValue(strInsertNewImage, "getName(...)");
                        int i10 = audioRecordingPart.lineIndex;
                        // The bare file name, not the resolved path, is what both imagePaths and
                        // the insertImage script receive.
                        editComposer.imagePaths.add(strInsertNewImage);
                        args[1] = i10;
                        editComposer.callScript("insertImage", args, null);
                    }
                } catch (Throwable th2) {
                    kotlin.io.CloseableKt.closeFinally(inputStreamOpenInputStream, th2);
                    throw rethrow(th2);
                }
                kotlin.io.CloseableKt.closeFinally(inputStreamOpenInputStream, null);
            }
        } catch (FileNotFoundException e2) {
            String strConcat = "Shared Image file not found error: " + e2;
            Log.d(LogTags.tag(), strConcat != null ? strConcat.toString() : "null");
        }
        return kotlin.Unit.INSTANCE;
    }

    // Rethrows any exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
