/*
 * Empty marker type; the handler's host is stored as it and cast to DoodleController.
 */
package autoshape;

public interface ShapeTargetMarker {
}
