package app.touch;

/**
 * Pen prediction parameters for a device: DeviceSupport picks the entry whose deviceName the
 * running device's name contains, and falls back to Rogue. sample and judgeTap are the defaults
 * of the prediction settings (LRPenPrediction takes a sample of 1 to 6 and a judge tap of 2 to 4).
 * scale turns the touch-data device's contact sizes into pixels; lrParams is what the device is
 * connected with (its name).
 */
public enum PredictionParams {
    /**
     * Rogue is the only entry, so every device gets sample 3, judge tap 3 and scale 1 (sizes
     * unchanged).
     */
    Rogue("rogue", 3, 3, 1f);

    public final String deviceName;
    public final int sample;
    public final int judgeTap;
    public final float scale;
    public final Object lrParams;

    PredictionParams(String deviceName, int sample, int judgeTap, float scale) {
        this.deviceName = deviceName;
        this.sample = sample;
        this.judgeTap = judgeTap;
        this.scale = scale;
        // lrParams is the device name itself, not a separate value.
        this.lrParams = deviceName;
    }
}
