/*
 * A step on one sticky found by target id; StickyLayer applies or reverses it.
 */
package app.canvas;

import java.util.List;

public interface StickyAction<T extends StickyItem> {

  long getTargetId();

  void applyTo(T sticky, List<T> list);

  void reverseApplyTo(T sticky, List<T> list);

  boolean onApplyTo(T sticky);

  boolean onReverseApplyTo(T sticky);
}
