/*
 * Binder that holds the audio recording service only through a WeakReference, so the binding does
 * not keep the service alive. Anyone reading it must expect get() to return null.
 */
package app.settings;

import android.os.Binder;

import kotlin.jvm.internal.Intrinsics;
import com.motorola.stylus.note.text.AudioRecordingForegroundService;

import java.lang.ref.WeakReference;

public final class ServiceBinder extends Binder {

    public final WeakReference service;

    public ServiceBinder(AudioRecordingForegroundService audioRecordingForegroundService) {
        super();
        Intrinsics.checkNotNullParameter(audioRecordingForegroundService, "ser");
        this.service = new WeakReference(audioRecordingForegroundService);
    }

}
