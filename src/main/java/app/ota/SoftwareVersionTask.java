/*
 * Reads the pen's software revision once. It registers a FeatureUpdateListener with type 2, which
 * falls into that listener's software branch, before asking the feature's node to read the
 * feature.
 */
package app.ota;

import com.motorola.stylus.ota.features.SoftwareRevisionFeature;

import tasks.ReadTask;

public final class SoftwareVersionTask extends ReadTask {
    public static final int typeId = 0;
    public final SoftwareRevisionFeature feature;

    public SoftwareVersionTask(SoftwareRevisionFeature softwareRevisionFeature) {
        super(11, null);
        this.feature = softwareRevisionFeature;
    }

    @Override
    public final void startReading() {
        // The listener goes on first and the read request follows, so the reply always has a
        // listener to reach.
        this.feature.addFeatureListener(new FeatureUpdateListener(this, 2));
        this.feature.getParentNode().readFeature(this.feature);
    }
}
