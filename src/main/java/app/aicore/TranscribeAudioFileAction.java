/*
 * Coroutine body that transcribes one audio file with the view model's offline transcription
 * model. It returns the service's result, or Unit when it cannot. If the view model has no model,
 * only a warning is logged. The service call runs while holding the model's monitor, so runs
 * sharing that model go one at a time. A lost service connection makes the view model rebind. Any
 * other runtime failure is reported through onOfflineAudioTranscribeError. create and invoke
 * follow the usual suspend lambda pattern of a fresh copy per run.
 */
package app.aicore;

import android.os.DeadObjectException;
import android.util.Log;



import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.internal.Intrinsics;
import app.settings.LogTags;

import com.motorola.aiservices.controller.offlineaudiotranscribe.model.Language;
import com.motorola.aiservices.sdk.offlineaudiotranscribe.OfflineAudioTranscribeModel;

import java.io.File;

public final class TranscribeAudioFileAction extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OfflineTranscribeViewModel viewModel;
    public final File audioFile;
    public final Language language;

    public TranscribeAudioFileAction(OfflineTranscribeViewModel offlineTranscribeViewModel, File file, Language language, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = offlineTranscribeViewModel;
        this.audioFile = file;
        this.language = language;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Each copy carries the same view model, file and language; only the completion differs.
        return new TranscribeAudioFileAction(this.viewModel, this.audioFile, this.language, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((TranscribeAudioFileAction) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before any work is done.
        kotlin.ResultKt.throwOnFailure(obj);
        OfflineTranscribeViewModel viewModel = this.viewModel;
        OfflineAudioTranscribeModel offlineAudioTranscribeModel = viewModel.getModel();
        Object result;
        // A null model skips transcription entirely and returns Unit without notifying the view
        // model.
        if (offlineAudioTranscribeModel != null) {
            File file = this.audioFile;
            Language language = this.language;
            Log.d(LogTags.getTag(), "transcribeAudioFile, audioFile=" + file.getName());
            Log.d(LogTags.getTag(), "transcribeAudioFile, starting transcription");
            // The lock is held across the whole service call, so other code synchronizing on the
            // same model waits until the transcription returns or fails.
            synchronized (offlineAudioTranscribeModel) {
                try {
                    // lets the checked DeadObjectException be caught below
                    if (false) {
                        throw (DeadObjectException) null;
                    }
                    // The result of the service call is returned as the coroutine result; both
                    // failure paths return kotlin.Unit instead.
                    result = offlineAudioTranscribeModel.applyOfflineAudioTranscribe(file, language, true);
                } catch (DeadObjectException e) {
                    Log.d(LogTags.getTag(), "transcribeAudioFile, service connection lost, attempting to rebind file=" + file.getPath() + ", e=" + e.getMessage());
                    // Rebinding does not retry this file. The caller gets Unit and has to request
                    // the transcription again.
                    viewModel.bindModel();
                    result = kotlin.Unit.INSTANCE;
                } catch (RuntimeException e) {
                    Log.d(LogTags.getTag(), "transcribeAudioFile, unable to transcribe file=" + file.getPath() + ", e=" + e.getMessage());
                    // Called with null; the exception message appears only in the log line above.
                    viewModel.onOfflineAudioTranscribeError(null);
                    result = kotlin.Unit.INSTANCE;
                }
            }
        } else {
            Log.w(LogTags.getTag(), "transcribeAudioFile, unable to perform transcription");
            result = kotlin.Unit.INSTANCE;
        }
        return result;
    }
}
