// Stand-in for the BlueST SDK's feature (one characteristic of a Bluetooth LE node), part of the
// plain stand-in for the stylus's Bluetooth side, which can't be had. A feature keeps the last value
// its node read or was sent and tells its listeners. See README, device.
package com.st.BlueSTSDK;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Feature {
    /** One value of a feature. */
    public static class Sample {
        public final byte[] data;
        public final long timestamp;

        public Sample(byte[] data, long timestamp) {
            this.data = data;
            this.timestamp = timestamp;
        }
    }

    /** Told of each new value of the feature. */
    public interface FeatureListener {
        void onUpdate(Feature feature, Sample sample);
    }

    private final Node parent;
    private final CopyOnWriteArrayList<FeatureListener> listeners = new CopyOnWriteArrayList<>();
    private Sample lastSample;

    protected Feature(Node parent) {
        this.parent = parent;
    }

    public Node getParentNode() {
        return parent;
    }

    public Sample getSample() {
        return lastSample;
    }

    public void addFeatureListener(FeatureListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeFeatureListener(FeatureListener listener) {
        listeners.remove(listener);
    }

    /** The node hands the feature a value it read or was notified of. */
    void update(byte[] data) {
        Sample sample = new Sample(data, System.currentTimeMillis());
        lastSample = sample;
        for (FeatureListener listener : listeners) {
            listener.onUpdate(this, sample);
        }
    }

    /** What the pen answers when this feature is read: by default the value last written to it. */
    protected byte[] read() {
        return lastSample != null ? lastSample.data : new byte[0];
    }

    /** The pen takes a value written to this feature. */
    protected void write(byte[] data) {
        // Here a written value becomes the feature's sample and reaches its listeners, where the
        // SDK's feature would send it to the device.
        update(data);
    }
}
