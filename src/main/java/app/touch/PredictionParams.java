package app.touch;

/**
 * Pen prediction parameters for a device: DeviceSupport picks the entry whose deviceName the
 * running device's name contains, and falls back to Rogue. sample and judgeTap are the defaults
 * of the prediction settings (LRPenPrediction takes a sample of 1 to 6 and a judge tap of 2 to 4).
 */
public enum PredictionParams {
    Rogue("rogue", 3, 3);

    public final String deviceName;
    public final int sample;
    public final int judgeTap;

    PredictionParams(String deviceName, int sample, int judgeTap) {
        this.deviceName = deviceName;
        this.sample = sample;
        this.judgeTap = judgeTap;
    }
}
