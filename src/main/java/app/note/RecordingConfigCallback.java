/*
 * Reacts to audio recording configuration changes for the recording service. It locks or unlocks
 * editing through the attached view bridge and either holds back or re-posts the service's start
 * task. The service's startFailed flag is the shared state: it is set whenever recording is judged
 * blocked, and it is cleared when a later change finds recording unblocked, at which point
 * startTask is posted again on the main handler.
 */
package app.note;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.util.Log;

import com.motorola.stylus.note.text.AudioRecordingForegroundService;

import app.audio.RecorderViewBridge;
import app.settings.LogTags;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.List;

public final class RecordingConfigCallback extends AudioManager.AudioRecordingCallback {

    public final AudioRecordingForegroundService service;

    @Override
    public final void onRecordingConfigChanged(List configs) {
        Object obj = null;
        String object;
        AudioRecordingForegroundService service = this.service;

        try {
            int silencedCount = 0;
            // Null configs count as zero silenced clients, which leads to the unblocked branch.
            if (configs != null) {
                Iterator iterator = configs.iterator();
                while (iterator.hasNext()) {
                    AudioRecordingConfiguration configuration = (AudioRecordingConfiguration) iterator.next();
                    // Each silenced configuration is logged with its audio source and counted.
                    if (configuration.isClientSilenced()) {
                        String tag = LogTags.getTag();
                        StringBuilder msg = new StringBuilder("AudioRecordingFGS onRecordingConfigChanged: audioSource: ").append(configuration.getAudioSource())
                                .append(" Silenced: ").append(configuration.isClientSilenced());

                        object = msg.toString();
                        Log.d(tag, object == null ? "null" : object);
                        silencedCount++;
                    }
                }
            }
            super.onRecordingConfigChanged(configs);

            // Only when every active recording is silenced is the recording treated as blocked
            if (silencedCount <= 0 || configs == null || silencedCount != configs.size()) {
                // Unblocked, for example 1 of 2 configurations silenced, or none silenced: editing
                // is unlocked if a bridge is still attached.
                obj = service.listenerRef;
                if (obj != null) {
                    RecorderViewBridge bridge = (RecorderViewBridge) ((Reference) obj).get();
                    if (bridge != null) {
                        bridge.setEditingLocked(false);
                    }
                }
                // Clearing the flag before posting means the start task is re-posted only once per
                // blocked period.
                if (service.startFailed) {
                    service.startFailed = false;
                    service.mainHandler.post(service.startTask);
                }
                return;
            }
            // Blocked, for example 2 of 2 silenced: editing is locked and any pending start is
            // removed from the handler queue.
            obj = service.listenerRef;
            if (obj != null) {
                RecorderViewBridge bridge2 = (RecorderViewBridge) ((Reference) obj).get();
                if (bridge2 != null) {
                    bridge2.setEditingLocked(true);
                }
            }
            service.startFailed = true;
            service.mainHandler.removeCallbacks(service.startTask);
            return;
        } catch (Exception e) {
            StringBuilder msg2 = new StringBuilder(" AudioRecordingFGS onRecordingConfigChanged Exception: ").append(e);
            String tag2 = LogTags.getTag();
            object = msg2.toString();
            Log.d(tag2, object == null ? "null" : object);
            obj = service.listenerRef;
            if (obj != null) {
                RecorderViewBridge bridge3 = (RecorderViewBridge) ((Reference) obj).get();
                if (bridge3 != null) {
                    bridge3.setEditingLocked(true);
                }
            }
            service.startFailed = true;
            service.mainHandler.removeCallbacks(service.startTask);
        }
    }

    public RecordingConfigCallback(AudioRecordingForegroundService service) {
        super();
        this.service = service;
    }

}
