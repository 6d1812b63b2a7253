/*
 * Reads the pen's hardware stack boot version while in OTA mode, through a type-1
 * FeatureUpdateListener that also turns notifications back off after the reply.
 */
package app.ota;

import com.motorola.stylus.ota.features.OtaModeControlFeature;

import tasks.ReadTask;

public final class OtaModeVersionTask extends ReadTask {
    public static final int typeId = 0;
    public final OtaModeControlFeature feature;

    public OtaModeVersionTask(OtaModeControlFeature otaModeControlFeature) {
        super(11, null);
        this.feature = otaModeControlFeature;
    }

    @Override
    public final void startReading() {
        // The listener is added and notifications are enabled before readVersionInOtaMode, so the
        // reply sample has a listener to reach.
        this.feature.addFeatureListener(new FeatureUpdateListener(this, 1));
        this.feature.getParentNode().enableNotification(this.feature);
        this.feature.readVersionInOtaMode();
    }
}
