/*
 * Holds one render request: width, height, a bounds rectangle, page and cacheOrder. It provides
 * field-by-field equality, hashing and a toString listing every field. The fields are public and
 * mutable, so a task used as a hash key must not change while stored.
 */
package app.rendering;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

public final class RenderingTask {
    public RectF bounds;
    public int cacheOrder;
    public float height;
    public int page;
    public float width;

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RenderingTask)) {
            return false;
        }
        RenderingTask renderingTask = (RenderingTask) obj;
        // Floats are compared with Float.compare, so NaN equals NaN and 0.0f differs from -0.0f;
        // bounds goes through Intrinsics.areEqual, which accepts null on either side.
        return Float.compare(this.width, renderingTask.width) == 0 && Float.compare(this.height, renderingTask.height) == 0 && Intrinsics.areEqual(this.bounds, renderingTask.bounds) && this.page == renderingTask.page && this.cacheOrder == renderingTask.cacheOrder;
    }

    /**
     * Chains the five fields by multiplying by 31 in the same order equals checks them, so equal
     * tasks hash equally.
     */
    @Override // java.lang.Object
    public int hashCode() {
        // bounds is dereferenced here, so hashing a task whose bounds is still null throws, even
        // though equals is left to Intrinsics.areEqual.
        return (((((((Float.hashCode(this.width) * 31) + Float.hashCode(this.height)) * 31) + this.bounds.hashCode()) * 31) + Integer.hashCode(this.page)) * 31) + Integer.hashCode(this.cacheOrder);
    }

    @Override // java.lang.Object
    public String toString() {
        // Lists every field in declaration-like order, with bounds printed through RectF's own
        // toString.
        return "RenderingTask(width=" + this.width + ", height=" + this.height + ", bounds=" + this.bounds + ", page=" + this.page + ", cacheOrder=" + this.cacheOrder + ')';
    }
}
