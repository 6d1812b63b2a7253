/*
 * Contract for a sticky on the canvas: StickyLayer draws it, hit-tests it, tells it of selection
 * changes, and reads its creation segment, or a copy of it, for history and saving.
 */
package app.canvas;

import android.graphics.Canvas;

import com.motorola.stylus.note.NoteCanvasContext;
import com.motorola.stylus.note.sticky.StickyCreateSegment;

public interface StickyItem {

  void drawItem(Canvas canvas, NoteCanvasContext context);

  StickyCreateSegment getSegmentCopy();

  int getType();

  boolean hitTest(int hitBox, float outset, float touchXY);

  void onPressed();

  void onSelected();

  void onDeselected();

  void refresh();

  ItemHandle getFrame();

  StickyCreateSegment getSegment();

  int getHandleState();

  void setHandleState(int hitBox);
}
