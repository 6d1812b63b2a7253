/*
 * One-shot listener that turns the first sample from a pen's revision feature into a version and
 * hands it to the owning read task's callback. The type value picks how owner is cast and which
 * reading is taken: 0 for a firmware version task, 1 for an OTA-mode version task, and any other
 * value for a software version task. After one update it unregisters itself, and in the OTA-mode
 * case it also disables notifications on the feature's node.
 */
package app.ota;

import com.motorola.stylus.ota.features.OtaModeControlFeature;
import com.st.BlueSTSDK.Feature;

import app.note.WindowInsetsListener;

import tasks.ReadTask;

import firmware.FirmwareRevision;

public final class FeatureUpdateListener implements Feature.FeatureListener {
    public final int type;
    public final ReadTask owner;

    /**
     * owner must be the task class that type selects; a mismatch fails with ClassCastException on
     * the first update.
     */
    public FeatureUpdateListener(ReadTask owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    // type selects which version task owns this listener
    @Override
    public final void onUpdate(Feature feature, Feature.Sample sample) {
        FirmwareRevision firmwareRevision;
        switch (type) {
            case 0:
                FirmwareVersionTask firmwareVersionTask = (FirmwareVersionTask) owner;
                // With no callback set the sample is dropped, but the listener is still removed,
                // so a later read needs a new listener.
                if (((WindowInsetsListener) firmwareVersionTask.callback) != null) {
                    firmwareRevision = firmwareVersionTask.feature.getFirmwareRevision(sample);
                    ((WindowInsetsListener) firmwareVersionTask.callback).onVersionRead(firmwareVersionTask, firmwareRevision);
                }
                firmwareVersionTask.feature.removeFeatureListener(this);
                return;
            case 1:
                OtaModeVersionTask otaModeVersionTask = (OtaModeVersionTask) owner;
                if (((WindowInsetsListener) otaModeVersionTask.callback) != null) {
                    OtaModeControlFeature otaModeControlFeature = otaModeVersionTask.feature;
                    firmwareRevision = otaModeControlFeature.getHardwareStackBootVersion(sample);
                    ((WindowInsetsListener) otaModeVersionTask.callback).onVersionRead(otaModeVersionTask, firmwareRevision);
                }
                otaModeVersionTask.feature.removeFeatureListener(this);
                // Undoes the enableNotification that OtaModeVersionTask.startReading issues before
                // its request.
                otaModeVersionTask.feature.getParentNode().disableNotification(otaModeVersionTask.feature);
                return;
            // Every value other than 0 and 1 lands here; SoftwareVersionTask passes 2.
            default:
                SoftwareVersionTask softwareVersionTask = (SoftwareVersionTask) owner;
                if (((WindowInsetsListener) softwareVersionTask.callback) != null) {
                    firmwareRevision = softwareVersionTask.feature.getSoftwareRevision(sample);
                    ((WindowInsetsListener) softwareVersionTask.callback).onVersionRead(softwareVersionTask, firmwareRevision);
                }
                softwareVersionTask.feature.removeFeatureListener(this);
                return;
        }
    }
}
