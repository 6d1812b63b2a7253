/*
 * Base for stickies on a StickyLayer. It holds the Transformation that places the item, its focus,
 * press and hover flags, and a creation time that also serves as its key in the layer's
 * stickiesById map. hitTest checks the frame handles when the item is focused and the mapped
 * bounds otherwise. removeFromLayer deselects the item, removes it, adds its segment to the layer
 * and redraws. Two lists of StickyRef have their image-load requests paused or cleared as the
 * press and hover flags change.
 */
package app.canvas;

import android.graphics.PointF;
import android.graphics.RectF;

import com.motorola.stylus.R;
import com.motorola.stylus.note.NoteLayerOwner;

import app.ui.MenuItem2;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.Intrinsics;


import app.sticky.image.StickyRef;
import app.sticky.image.StickyTarget;

import app.sticky.text.TextSticky;
import app.sticky.text.TextStyleMenu;

import com.bumptech.glide.request.Request;

public abstract class CanvasItem implements StickyItem {
    /**
     * Shared by all items. A value of 0 means the slop sizes have not yet been loaded from
     * resources.
     */
    public static float touchPadding;
    public static float handleRadius;
    public final boolean enabled;
    public final StickyLayer layer;
    public final Transformation transform;
    /**
     * Copy-on-write lists can be iterated in setPressed and setHovered while entries are added or
     * removed elsewhere.
     */
    public final CopyOnWriteArrayList<StickyRef> listeners;
    public final CopyOnWriteArrayList<StickyRef> observers;
    public boolean locked;
    /**
     * Creation time in milliseconds. removeFromLayer uses it to find and remove this item in the
     * layer.
     */
    public long createTime;
    public boolean focused;
    public boolean pressed;
    public boolean hovered;
    /**
     * Scratch point reused by onScroll's resize path. Its contents are overwritten on each use.
     */
    public final PointF tmpPoint;

    public CanvasItem(StickyLayer layer) {
        Intrinsics.checkNotNullParameter(layer, "layer");
        this.listeners = new CopyOnWriteArrayList<>();
        this.observers = new CopyOnWriteArrayList<>();
        this.transform = new Transformation();
        this.tmpPoint = new PointF();
        this.enabled = true;
        this.layer = layer;
        this.createTime = System.currentTimeMillis();
        // The first item built reads both sizes from resources, and every later item reuses the
        // static values.
        if (touchPadding == 0) {
            NoteLayerOwner noteOwner = ((InsertMenuLayer) layer).noteOwner;
            touchPadding = noteOwner.getRequireContext().getResources().getDimension(R.dimen.edge_hit_slop);
            handleRadius = noteOwner.getRequireContext().getResources().getDimension(R.dimen.corner_hit_slop);
        }
        // Each item's transform gets its own copy of the shared sizes.
        transform.touchPadding = touchPadding;
        transform.handleRadius = handleRadius;
    }

    @Override
    public void refresh() {
    }

    public final boolean hitTest(float x, float y) {
        // A focused item counts as hit on any non-zero frame handle. An unfocused item is hit
        // inside its rect mapped through the transform, and an empty rect never hits.
        if (focused) {
            return ((StickyFrame) getFrame()).getTransform().getHitHandle(x, y) != 0;
        } else {
            Transformation transform = this.transform;
            if (transform.rect.isEmpty()) {
                return false;
            }
            RectF hitRect = transform.boundsBuffer;
            PointF hitPoint = transform.mappedPoint;
            // The touch point is mapped into the same space as hitRect before the containment
            // test, using the transform's reusable buffers.
            transform.mapTouchPoint(x, y, hitRect, hitPoint);
            return hitRect.contains(hitPoint.x, hitPoint.y);
        }
    }

    public final void removeFromLayer() {
        StickyLayer layer = this.layer;
        // If the item is no longer in the layer, nothing happens, so a second call does nothing.
        StickyItem sticky = layer.stickiesById.get(this.createTime);
        if (sticky != null) {
            layer.deselect(sticky, false);
            layer.removeSticky(((CanvasItem) sticky).createTime);
            layer.addSegment(sticky.getSegment());
            layer.getOwner().getAsView().invalidate();
        }
    }

    public final MenuItem2 getEditor() {
        final TextStyleMenu touchController;
        InsertMenuLayer insertMenuLayer = (InsertMenuLayer) layer;
        // Casts this item to TextSticky. Only type 1 gets the layer's touchController as its
        // editor, and every other type gets null.
        if (((TextSticky) this).getType() == 1) {
            touchController = insertMenuLayer.touchController;
        } else {
            touchController = null;
        }
        return touchController;
    }

    /**
     * Pressing pauses the running image loads (Glide requests) of the observers. Releasing clears
     * every observer's load, running or not. The target's retained flag stays true only for the
     * duration of clear(), which lets the target tell a clear caused here from other clears.
     */
    public final void setPressed(boolean flag) {
        if (pressed != flag) {
            pressed = flag;
            for (StickyRef sticky : observers) {
                StickyTarget target = sticky.target;
                if (flag) {
                    Request task = target.getRequest();
                    if (task != null && task.isRunning()) {
                        task.pause();
                    }
                } else {
                    Request task = target.getRequest();
                    if (task != null) {
                        target.retained = true;
                        task.clear();
                        target.retained = false;
                    }
                }
            }
        }
    }

    /**
     * Works like setPressed, but acts on the listeners list instead of observers.
     */
    public final void setHovered(boolean flag) {
        if (hovered != flag) {
            hovered = flag;
            for (StickyRef sticky : listeners) {
                StickyTarget target = sticky.target;
                if (flag) {
                    Request task = target.getRequest();
                    if (task != null && task.isRunning()) {
                        task.pause();
                    }
                } else {
                    Request task = target.getRequest();
                    if (task != null) {
                        target.retained = true;
                        task.clear();
                        target.retained = false;
                    }
                }
            }
        }
    }
}
