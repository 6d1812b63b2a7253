/*
 * Suspend lambda that unpacks a note's stored file into a directory under the loader's cache
 * directory and records that path on the header. On success it returns the same header; if any
 * step throws, it returns null, so callers can test for null instead of catching. The coroutine
 * scope passed as the first argument is kept in a field but not otherwise used.
 */
package app.checklist;

import com.motorola.stylus.note.Note;
import com.motorola.stylus.note.NoteFileUtils;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.io.File;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Result;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ExtractDirCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    public final Note.Header header;
    public final ChecklistNoteLoader loader;

    public ExtractDirCoroutine(Note.Header header, ChecklistNoteLoader checklistNoteLoader, Continuation continuation) {
        super(2, continuation);
        this.header = header;
        this.loader = checklistNoteLoader;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ExtractDirCoroutine extractDirCoroutine = new ExtractDirCoroutine(this.header, this.loader, continuation);
        // The argument is stored on the new instance so that invokeSuspend can read it.
        extractDirCoroutine.scope = obj;
        return extractDirCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ExtractDirCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Yields the header on success, or null when extraction fails
        Object obj2 = this.header;
        try {
            ChecklistNoteLoader checklistNoteLoader = this.loader;
            File file = checklistNoteLoader.cacheDir;
            // Throws if cacheDir is null. The constructor always assigns either the external or
            // the internal cache directory.
            Intrinsics.checkNotNullExpressionValue(file, "access$getCacheDir$p(...)");
            File extractDir = NoteFileUtils.getExtractDir(this.header, file);
            // File.deleteOnExit only acts when the VM shuts down. The directory is not removed
            // when this lambda finishes.
            extractDir.deleteOnExit();
            String absolutePath = extractDir.getAbsolutePath();
            Intrinsics.checkNotNull(absolutePath);
            NoteFileUtils.extractTo(this.header, absolutePath);
            // The path is recorded only after extractTo returns normally, so a failed extraction
            // leaves the header's extracted directory unchanged.
            this.header.setExtractedDir(absolutePath);
        } catch (Throwable th) {
            // Every Throwable, including Errors, becomes a failure value. The return statement
            // then turns that failure into null.
            Object failure = ResultKt.createFailure(th);
            obj2 = failure;
        }

        return obj2 instanceof Result.Failure ? null : obj2;
    }
}
