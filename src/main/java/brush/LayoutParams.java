package brush;

/**
 * Parameters of the surface a brush stroke is rendered onto; the stroke buffers hand them through
 * to the render host unchanged. The live message surface keeps one for all its strokes.
 */
public class LayoutParams {
}
