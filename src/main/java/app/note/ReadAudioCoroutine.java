package app.note;

import android.media.AudioRecord;

import com.motorola.stylus.note.text.AudioRecordingForegroundService;

import java.lang.ref.Reference;

import app.audio.AudioRecorder;
import app.audio.RecorderViewBridge;
import continuations.ContinuationHandle;
import app.coroutine.lambda.SuspendLambdaBase;
import functions.BinaryFunction;
import results.UnitResult;
import runtime.Checks;
import scopes.TaskScope;
import suspension.SuspendMarker;

/**
 * Feeds the service's AudioRecord into the recorder of the bridge that is still alive.
 */
public final class ReadAudioCoroutine extends SuspendLambdaBase implements BinaryFunction {
    public final AudioRecordingForegroundService service;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReadAudioCoroutine coroutine = (ReadAudioCoroutine) create((TaskScope) obj, (ContinuationHandle) obj2);
        UnitResult unit = UnitResult.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        Checks.throwOnFailure(obj);
        AudioRecordingForegroundService service = this.service;
        AudioRecord audioRecord;
        RecorderViewBridge bridge;

        // A missing or cleared reference means no bridge, so nothing is recorded.
        Reference ref = service.listenerRef;
        if (ref != null) {
            bridge = (RecorderViewBridge) ref.get();

            if (bridge != null) {
                audioRecord = service.audioRecord;
                // The bridge being present requires audioRecord to be set; null throws.
                Checks.checkNotNull(audioRecord);
                // Runs the record loop on this call; it returns only when the loop ends.
                AudioRecorder.recordLoop(bridge.recorder, audioRecord);
                return UnitResult.INSTANCE;
            }
            return UnitResult.INSTANCE;
        }
        return UnitResult.INSTANCE;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        return new ReadAudioCoroutine(this.service, continuation);
    }

    public ReadAudioCoroutine(AudioRecordingForegroundService service, ContinuationHandle continuation) {
        super(2, continuation);
        this.service = service;
    }

}
