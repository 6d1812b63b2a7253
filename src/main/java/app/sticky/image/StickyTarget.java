/*
 * Glide target that keeps a sticky's drawable in step with an image load and with the target it
 * replaces. The constructor registers two StickyRef handles on the sticky, and release removes
 * them. A ready image is set on the sticky before the previous target is released, so the old
 * image stays until the new one arrives. A cleared load empties the sticky and releases this
 * target unless it is retained.
 */
package app.sticky.image;

import android.graphics.drawable.Drawable;

import com.motorola.stylus.note.sticky.img.DrawableSticky;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.request.target.CustomTarget;

/** Loads a drawable sized to the sticky's transformation and hands it to the sticky. */
public final class StickyTarget extends CustomTarget<Drawable> {
  /**
   * When true, a cleared load keeps this target's handles on the sticky.
   */
  public boolean retained;
  
  public final DrawableSticky sticky;
  
  /**
   * Releasing a parent also releases that parent's own parent, so a whole chain goes at once.
   */
  public StickyTarget parent;
  
  public final StickyRef drawableListener;
  
  public final StickyRef layerListener;
  
  public StickyTarget(DrawableSticky sticky, StickyTarget parent) {
    // The request size is the rect scaled and truncated. For example, a 200 by 100 rect at scale
    // 1.5 asks for 300 by 150.
    super((int)(sticky.transform.rect.width() * sticky.transform.scale), (int)(sticky.transform.rect.height() * sticky.transform.scale));
    this.sticky = sticky;
    this.parent = parent;
    this.drawableListener = new StickyRef(this);
    this.layerListener = new StickyRef(this);
    StickyRef stickyRef = this.drawableListener;
    sticky.drawableListeners.add(stickyRef);
    StickyRef stickyRef1 = this.layerListener;
    sticky.layerListeners.add(stickyRef1);
  }
  
  /** Releases the target this one replaced, if any. */
  public final void detachParent() {
    StickyTarget stickyTarget = this.parent;
    if (stickyTarget != null)
      stickyTarget.release(); 
    this.parent = null;
  }
  
  public final void release() {
    detachParent();
    DrawableSticky drawableSticky = this.sticky;
    drawableSticky.getClass();
    StickyRef stickyRef1 = this.drawableListener;
    Intrinsics.checkNotNullParameter(stickyRef1, "listener");
    drawableSticky.drawableListeners.remove(stickyRef1);
    drawableSticky.getClass();
    StickyRef stickyRef2 = this.layerListener;
    Intrinsics.checkNotNullParameter(stickyRef2, "listener");
    drawableSticky.layerListeners.remove(stickyRef2);
  }
  
  @Override
  public final void onLoadCleared(Drawable drawable) {
    detachParent();
    DrawableSticky drawableSticky = this.sticky;
    drawableSticky.getClass();
    drawableSticky.setDrawable(null);
    if (!this.retained)
      release(); 
  }
  
  @Override
  public final void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition transition) {
    Drawable drawable = (Drawable) resource;
    DrawableSticky drawableSticky = this.sticky;
    drawableSticky.getClass();
    drawableSticky.setDrawable(drawable);
    detachParent();
  }
}
