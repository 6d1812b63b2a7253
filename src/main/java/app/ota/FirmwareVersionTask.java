/*
 * Reads the pen's firmware revision once. startReading registers a type-0 FeatureUpdateListener on
 * the feature, then asks the feature's node to read it.
 */
package app.ota;

import com.motorola.stylus.ota.features.FirmwareRevisionFeature;

import tasks.ReadTask;

public final class FirmwareVersionTask extends ReadTask {
    public static final int typeId = 0;
    public final FirmwareRevisionFeature feature;

    public FirmwareVersionTask(FirmwareRevisionFeature firmwareRevisionFeature) {
        super(11, null);
        this.feature = firmwareRevisionFeature;
    }

    @Override
    public final void startReading() {
        // The listener is registered before the read request, so the reply cannot arrive with no
        // listener attached.
        this.feature.addFeatureListener(new FeatureUpdateListener(this, 0));
        this.feature.getParentNode().readFeature(this.feature);
    }
}
