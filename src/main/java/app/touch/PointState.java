/*
 * Abstract holder of a pointer's last id and its x and y position, with no behavior of its own.
 */
package app.touch;

public abstract class PointState {

  public int lastPointerId;
  public float lastX;
  public float lastY;
}
