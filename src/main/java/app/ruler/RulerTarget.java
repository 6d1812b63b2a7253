package app.ruler;

/**
 * What the ruler's drag and rotate gestures move (the ruler view).
 */
public interface RulerTarget {
}
