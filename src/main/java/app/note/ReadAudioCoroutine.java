/*
 * Runs the recording read loop for the foreground recording service, feeding the service's
 * AudioRecord into the recorder held by the attached view bridge. The bridge is reached through a
 * reference held by the service. If no reference is set, or its target is gone, the step returns
 * at once and nothing is read.
 */
package app.note;

import android.media.AudioRecord;

import com.motorola.stylus.note.text.AudioRecordingForegroundService;

import java.lang.ref.Reference;

import app.audio.AudioRecorder;
import app.audio.RecorderViewBridge;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ReadAudioCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioRecordingForegroundService service;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create ignores the scope argument, and the body then runs at once on the new instance.
        ReadAudioCoroutine coroutine = (ReadAudioCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AudioRecordingForegroundService service = this.service;
        AudioRecord audioRecord;
        RecorderViewBridge bridge;

        Reference ref = service.listenerRef;
        if (ref != null) {
            bridge = (RecorderViewBridge) ref.get();

            if (bridge != null) {
                audioRecord = service.audioRecord;
                // The service's AudioRecord must already exist while a bridge is attached; if it
                // is null, this throws.
                Intrinsics.checkNotNull(audioRecord);
                // The loop runs inside this call, so the step ends only when recordLoop returns.
                AudioRecorder.recordLoop(bridge.recorder, audioRecord);
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReadAudioCoroutine(this.service, continuation);
    }

    public ReadAudioCoroutine(AudioRecordingForegroundService service, Continuation continuation) {
        super(2, continuation);
        this.service = service;
    }

}
