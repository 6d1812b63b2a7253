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
}
