/*
 * Keeps one growable bounding box in which the value ZERO marks the box as empty. Each union
 * overload takes its first shape as is and then widens the box to cover later ones, while set and
 * setZero overwrite it. Every mutator returns this so calls can be chained. All of them go through
 * getRect, so a subclass that overrides it redirects them.
 */
package com.motorola.stylus.note;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

public abstract class RectableBase implements SharedRects {
    /**
     * The box starts as a copy of ZERO, so it is empty; transient keeps it out of Java
     * serialization.
     */
    private final transient RectF rect = new RectF(SharedRects.ZERO);

    public SharedRects union(SharedRects sharedRects) {
        Intrinsics.checkNotNullParameter(sharedRects, "rectable");
        union(sharedRects.getRect());
        return this;
    }

    @Override
    public SharedRects union(RectF rectF) {
        RectF rect2 = getRect();
        // The check compares by value, so a real rect equal to ZERO is also treated as empty and
        // replaced rather than widened.
        if (Intrinsics.areEqual(rect2, SharedRects.ZERO)) {
            rect2.set(rectF);
        } else {
            rect2.union(rectF);
        }
        return this;
    }

    public SharedRects union(float f10, float f11) {
        RectF rect2 = getRect();
        Intrinsics.checkNotNullParameter(rect2, "rectF");
        if (Intrinsics.areEqual(rect2, SharedRects.ZERO)) {
            // For example, union(3, 4) on an empty box gives (3, 4, 3, 4), and a later union(5, 1)
            // widens it to (3, 1, 5, 4).
            rect2.set(f10, f11, f10, f11);
        } else {
            rect2.union(f10, f11);
        }
        return this;
    }

    public SharedRects union(float f10, float f11, float f12, float f13) {
        RectF rect2 = getRect();
        Intrinsics.checkNotNullParameter(rect2, "rectF");
        if (Intrinsics.areEqual(rect2, SharedRects.ZERO)) {
            rect2.set(f10, f11, f12, f13);
        } else {
            rect2.union(f10, f11, f12, f13);
        }
        return this;
    }

    @Override
    public RectF getRect() {
        return this.rect;
    }

    public boolean isZero() {
        RectF rect2 = getRect();
        Intrinsics.checkNotNullParameter(rect2, "rectF");
        return Intrinsics.areEqual(rect2, SharedRects.ZERO);
    }

    /**
     * This copies the other box's coordinates; the two rects stay separate objects afterwards.
     */
    public SharedRects set(SharedRects sharedRects) {
        Intrinsics.checkNotNullParameter(sharedRects, "rectable");
        getRect().set(sharedRects.getRect());
        return this;
    }

    public SharedRects setZero() {
        getRect().set(SharedRects.ZERO);
        return this;
    }
}
