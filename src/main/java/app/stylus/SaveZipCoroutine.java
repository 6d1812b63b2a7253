/*
 * Coroutine body that writes a note's final file and can record it as the pinned note. It logs the
 * start under the saver's tag, zips the note for header to dirPath, and stores that path as the
 * header's real path. It then logs the elapsed milliseconds. invoke runs a fresh copy at once, and
 * since nothing suspends it returns Unit.
 */
package app.stylus;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import app.settings2.SettingsPrefs;

import com.motorola.stylus.note.Note;
import com.motorola.stylus.note.NoteFileUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveZipCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteSaver tagHolder;
    public final String dirPath;
    public final Note.Header header;
    public final boolean pinned;

    public SaveZipCoroutine(NoteSaver noteSaver, String str, Note.Header note$Header, boolean z, Continuation continuation) {
        super(2, continuation);
        this.tagHolder = noteSaver;
        this.dirPath = str;
        this.header = note$Header;
        this.pinned = z;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        SaveZipCoroutine saveZipCoroutine = new SaveZipCoroutine(this.tagHolder, this.dirPath, this.header, this.pinned, continuation);
        return saveZipCoroutine;
    }

    public final Object invoke(Object obj, Object obj2) {
        SaveZipCoroutine saveZipCoroutine = (SaveZipCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        saveZipCoroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        String message;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The tag comes from the saver, so these logs appear under its tag.
        String str = this.tagHolder.getTag();
        long currentTimeMillis = System.currentTimeMillis();
        String startMessage = "save: zip dir to final file".toString();
        if (startMessage == null) {
            startMessage = "null";
        }
        Log.d(str, startMessage);
        String str2 = this.dirPath;
        // With a null dirPath nothing is zipped or pinned, but both log lines are still written.
        if (str2 != null) {
            Note.Header note$Header = this.header;
            NoteFileUtils.zipToFile(note$Header, str2);
            // realPath is set only after zipToFile returns, so a throwing zip leaves the old path
            // in place.
            note$Header.setRealPath(str2);
            String realPath = note$Header.getRealPath();
            if (this.pinned && realPath != null) {
                // The path is recorded only when pinning is asked for, "check_note_is_pinned" is
                // true (default false) and no pinned name is stored yet. An existing pinned name
                // is never overwritten here.
                boolean z = SettingsPrefs.getString("pinned_note_name") == null;
                if (SettingsPrefs.getBoolean2("check_note_is_pinned", false) && z) {
                    SettingsPrefs.setString("pinned_note_name", realPath);
                }
            }
        }
        StringBuilder sb = new StringBuilder("save: zip dir to final file - end, ");
        // Elapsed time in milliseconds. For example, a start at 1000 and a finish at 1250 logs
        // "save: zip dir to final file - end, 250".
        sb.append(System.currentTimeMillis() - currentTimeMillis);
        String endMessage = sb.toString();
        if (endMessage != null) {
            String endText = endMessage.toString();
            if (endText != null) {
                message = endText;
                Log.d(str, message);
                return Unit.INSTANCE;
            }
        }
        message = "null";
        Log.d(str, message);
        return Unit.INSTANCE;
    }
}
