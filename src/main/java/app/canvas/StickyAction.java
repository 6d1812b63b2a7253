package app.canvas;

import java.util.List;

/**
 * An undoable change to one sticky, found by target id; reverseApplyTo undoes applyTo.
 */
public interface StickyAction {

  long getTargetId();

  void applyTo(StickyItem sticky, List<StickyItem> list);

  void reverseApplyTo(StickyItem sticky, List<StickyItem> list);

  boolean onApplyTo(StickyItem sticky);

  boolean onReverseApplyTo(StickyItem sticky);
}
