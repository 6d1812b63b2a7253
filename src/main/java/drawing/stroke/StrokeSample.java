package drawing.stroke;

/**
 * Plain holder for one input sample's position and tool data.
 */
public final class StrokeSample {
    public float posX;
    public float posY;
    public int toolType;
    public int buttonState;
    public float tilt;
    public float orientation;
    // The smoothing brush's running pressure range: the range in use, the extremes seen in the
    // current window of samples, the window's size and the samples left in it.
    public float minPressure;
    public float maxPressure;
    public float windowMin;
    public float windowMax;
    public int windowSize;
    public int samplesLeft;
}
