/*
 * Turns touch gestures into selecting, moving, rotating, scaling and resizing sticky items on a
 * StickyLayer. onDown picks the item under the finger, trying the selected item first, and drops
 * the selection when nothing is hit. onScroll edits the selected item's Transformation only when
 * the press began on that item. onSingleTapUp hands the tapped item to the layer's startDrag. The
 * fields target, hit, tapOnSelected and moved are reset in each onDown and carry state to the
 * later callbacks of the same gesture, and a scroll that did not start on the selected item
 * deselects it.
 */
package app.canvas;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.motorola.stylus.DrawNoteActivity;
import com.motorola.stylus.note.NoteType;

import kotlin.jvm.internal.Intrinsics;

import util.Utils;

import ext.ContextExtKt;

import app.draw.NoteViewModel;

public final class CanvasGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final StickyLayer layer;
    /**
     * Item found under the pointer in onDown; it is cleared once a single tap has been handled.
     */
    public StickyItem target;
    public boolean hit;
    /**
     * True only when the press landed on the item that was already selected, and only then does
     * onScroll change anything.
     */
    public boolean tapOnSelected;
    /**
     * Set at the first scroll step of a gesture, so the starting transform and handle mode are
     * captured once per gesture.
     */
    public boolean moved;

    public CanvasGestureListener(StickyLayer paramStickyLayer) {
        layer = paramStickyLayer;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "e");
        // Clears the previous gesture's state so none of it carries into this one.
        target = null;
        hit = false;
        tapOnSelected = false;
        moved = false;
        StickyLayer layer = this.layer;
        StickyItem selected = layer.selected;
        if (selected != null) {
            // The selected item is tested first, so its frame handles win over any sticky lying
            // beneath them.
            if (((CanvasItem) selected).hitTest(event.getX(), event.getY())) {
                Intrinsics.checkNotNull(layer.selected);

                target = layer.selected;
                hit = true;

            } else {
                StickyItem sticky = layer.findStickyAt(event.getX(), event.getY());
                if (sticky != null) {
                    target = sticky;
                    // hit mirrors whether the sticky found under the finger already has focus.
                    hit = ((CanvasItem) sticky).focused;
                }
            }
        } else {
            StickyItem sticky = layer.findStickyAt(event.getX(), event.getY());
            if (sticky != null) {
                target = sticky;
                hit = ((CanvasItem) sticky).focused;
            }
        }
        StickyItem selected2 = layer.selected;
        // Pressing empty space drops the current selection. Pressing a different sticky leaves the
        // selection to the later callbacks.
        if (selected2 != null &&  target == null) {
            layer.deselect(selected2, false);
        } else if (selected2 != null && selected2 == target) {
            tapOnSelected = true;
            // For any hit handle other than 0 or 1, the owner view requests focus.
            int handle = ((StickyFrame) selected2.getFrame()).getTransform().getHitHandle(event.getX(), event.getY());
            if(handle != 0 && handle != 1) {
                ((InsertMenuLayer) layer).noteOwner.getAsView().requestFocus();
            }
        }
        // The result reports whether the press was consumed, which is true only when some item was
        // hit.
        return target != null;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Intrinsics.checkNotNullParameter(e2, "e2");
        // Only a drag that started on the selected item edits it. Every other drag falls through
        // to the deselection at the end.
        if (tapOnSelected) {
            StickyLayer layer = this.layer;
            if (layer.selected != null) {
                if(!moved) {
                    moved = true;
                    // Requires e1, because its coordinates are read just below.
                    Intrinsics.checkNotNull(e1 != null ? Float.valueOf(e1.getX()) : null);
                    Intrinsics.checkNotNull(e1 != null ? Float.valueOf(e1.getY()) : null);
                    StickyItem selected = layer.selected;
                    Intrinsics.checkNotNull(selected);
                    // The layer keeps a copy of the item's transform from the start of the
                    // gesture. layer.mode records the handle under the first touch point (e1), so
                    // the same handle stays active for the whole drag even after the finger leaves
                    // it.
                    layer.transform.copyFrom(((CanvasItem) selected).transform);
                    layer.mode = ((StickyFrame) selected.getFrame()).getTransform().getHitHandle(e1.getX(), e1.getY());
                }
                float x = e2.getX();
                float y = e2.getY();
                // Edits apply only while the finger is strictly inside the layer bounds, or at any
                // position when the note is an unlimited canvas.
                if ((x > 0.0f && x < layer.bounds.width() && y > 0.0f && y < layer.bounds.height()) ||
                        ((NoteViewModel) ((DrawNoteActivity) ContextExtKt.findActivity(((InsertMenuLayer) layer).noteOwner.getRequireContext()))
                                .getNoteViewModel()).getNoteType() == NoteType.UNLIMITEDCANVAS) {
                    StickyItem selected = layer.selected;
                    Intrinsics.checkNotNull(selected);
                    // GestureDetector reports distance as the previous position minus the current
                    // one, so the negated value is this step's movement. A finger moving from
                    // x=100 to x=110 gives distanceX=-10 and distX=10.
                    float distX = -distanceX;
                    float distY = -distanceY;
                    int mode = layer.mode;
                    // A mode of 0 means no handle was hit at the start of the gesture, so the item
                    // is left unchanged.
                    if (mode != 0) {
                        CanvasItem item = (CanvasItem) selected;
                        // Bits 1 to 4 of the mode are kept, and the values 6, 10, 20 and 24 choose
                        // rotate-and-scale. resizeHandle keeps only the bits that getHandleState
                        // allows.
                        int rotateHandle = mode & 0x1e;
                        int resizeHandle = mode & item.getHandleState();
                        Transformation transform = item.transform;
                        boolean moved;
                        if (rotateHandle == 6 || rotateHandle == 10 || rotateHandle == 20 || rotateHandle == 24) {
                            // these handles rotate and scale the item around its center
                            float cx = transform.rect.centerX();
                            float cy = transform.rect.centerY();
                            // Angle of the line from the center to the current point, in degrees,
                            // taken from atan of its slope. A vertical line (cx equal to x) uses
                            // 90 instead of dividing by zero.
                            double touchAngle = cx - x == 0.0F ? 90.0F : (float) Math.toDegrees((float) Math.atan((cy - y) / (cx - x)));
                            // The previous finger position is rebuilt by undoing this step's
                            // movement.
                            float lastX = x - distX;
                            float lastY = y - distY;
                            // Angle change since the last step. With the center at (0,0), a last
                            // point at (10,0) gives 0 degrees and a current point at (10,10) gives
                            // 45, so the rotation is 45.
                            double rotation = touchAngle - (cx - lastX != 0.0F
                                    ? (float) Math.toDegrees((float) Math.atan((cy - lastY) / (cx - lastX))) : 90.0F);

                            // atan only covers a 180-degree range, so the computed angle jumps
                            // when the finger crosses the vertical through the center. A step
                            // above 100 degrees is taken as such a jump and folded back, for
                            // example +170 becomes -10.
                            if(Math.abs(rotation) > 100 ) {
                                if(rotation > 0){
                                    rotation = rotation - 180;
                                } else {
                                    rotation = 180 + rotation;
                                }
                            }
                            float oldRotation = transform.rotation;
                            // The rotation builds up across scroll steps.
                            transform.rotation = (float) rotation + oldRotation;
                            moved = oldRotation != transform.rotation;

                            double d = Utils.distance(cx, cy, x, y);
                            double d1 = Utils.distance(cx, cy, lastX, lastY);
                            // Scale follows the ratio of the finger's distances from the center.
                            // Moving from 100 to 110 gives 0.1, so a scale of 2.0 becomes 2.2.
                            float scale = (float) (d / d1 - 1.0F);
                            float oldScale = transform.scale;
                            transform.scale = scale * oldScale + oldScale;
                            // The scale is clamped to the range 0.1 to 7.0.
                            if (transform.scale < 0.1F) {
                                transform.scale = 0.1F;
                            }
                            if (transform.scale > 7.0F) {
                                transform.scale = 7.0F;
                            }
                            // A redraw happens only if the rotation or the scale actually changed.
                            moved |= oldScale != transform.scale;

                        } else if (resizeHandle == 0 || resizeHandle == 18 || resizeHandle == 12) {
                            // For resizeHandle values 0, 18 or 12, the rect is shifted by the raw
                            // screen delta, with no rotation into item space.
                            transform.rect.offset(distX, distY);
                            moved = true;
                        } else {
                            // Both the previous point and the current point are rotated by minus
                            // the item's rotation around its center into item space. The
                            // item-space delta goes to hitTest(resizeHandle, dx, dy), and its
                            // result decides whether a redraw follows.
                            float touchX = x - distX;
                            float touchY = y - distY;
                            PointF pointF = item.tmpPoint;
                            Transformation.rotatePoint(touchX, touchY, transform.rect.centerX(), transform.rect.centerY(), -transform.rotation, pointF);
                            // The first result is copied out of the shared tmpPoint before the
                            // second rotatePoint call overwrites it.
                            float changedX = pointF.x;
                            float changedY = pointF.y;
                            Transformation.rotatePoint(x, y, transform.rect.centerX(), transform.rect.centerY(), -transform.rotation, pointF);
                            moved = item.hitTest(resizeHandle, pointF.x - changedX, pointF.y - changedY);
                        }
                        if (moved) {
                            layer.getOwner().getAsView().invalidate();
                        }
                    }
                }
                // The scroll counts as consumed even when the finger is outside the bounds and
                // nothing was edited.
                return true;
            }
        }
        StickyLayer layer = this.layer;
        StickyItem selected = layer.selected;
        // Any scroll that did not start on the selected item deselects it and is not consumed.
        if (selected != null) {
            layer.deselect(selected, false);
        }
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        StickyItem sticky = target;
        if (sticky != null) {
            // Any tapped item is passed to startDrag together with the event. target is then
            // cleared, and true marks the tap as handled.
            layer.startDrag(sticky, e);
        }
        if (target != null) {
            target = null;
            return true;
        }
        return false;
    }
}
