/*
 * Base for the selection frame drawn around a focused sticky: subclasses implement drawFrame, and
 * the shared helpers paint square corner handles and a delete icon centred on the top edge. The
 * first frame built loads colours, sizes and the icon from resources into static fields that later
 * frames reuse. getTransform returns a copy of the sticky's transform, inset by -rotation/scale on
 * each side, held in a buffer that each call overwrites, so callers should use it before calling
 * again.
 */
package app.canvas;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.motorola.stylus.R;

public abstract class StickyFrame implements ItemHandle {

  public int rotation;
  public final StickyItem sticky;
  public final Transformation tempTransform = new Transformation();
  public final Rect tempRect = new Rect();
  public final RectF tempRectF = new RectF();
  public final Paint paint;

  /* Frame resources shared by all frames, loaded once. */
  public static Drawable sharedDeleteIcon;
  public static int frameOutlineColor;
  public static int frameCornerColor;
  public static int frameCornerStrokeColor;
  public static float frameCornerSize;
  public static float frameCornerStroke;
  public static float frameOutlineStrokeWidth;
  public static float frameDeleteIconSize;

  public StickyFrame(Context context, @NonNull StickyItem sticky) {
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    // Only the icon is checked: once it is loaded, later frames skip every lookup, and the first
    // frame's Context and theme decide the values for all frames.
    if (sharedDeleteIcon == null) {
      Resources res = context.getResources();
      sharedDeleteIcon = ResourcesCompat.getDrawable(res, R.drawable.ic_delete_sticky, context.getTheme());
      frameOutlineColor = res.getColor(R.color.frame_outline, context.getTheme());
      frameCornerColor = res.getColor(R.color.frame_corner_solid, context.getTheme());
      frameCornerStrokeColor = res.getColor(R.color.frame_corner_stroker, context.getTheme());
      frameCornerSize = res.getDimension(R.dimen.frame_corner_size);
      frameCornerStroke = res.getDimension(R.dimen.frame_corner_stroker);
      frameOutlineStrokeWidth = res.getDimension(R.dimen.frame_outline_stroke_width);
      frameDeleteIconSize = res.getDimension(R.dimen.frame_delete_icon_size);
    }
    this.sticky = sticky;
  }

  /**
   * Draws one handle as two filled squares centred on the point: an outer square of
   * frameCornerSize in the stroke colour, then one inset by frameCornerStroke per side in the
   * solid colour, leaving a border; e.g. size 20 and stroke 2 give a 16-wide fill inside a 20-wide
   * square.
   */
  public void drawCorner(Canvas canvas, float centerX, float centerY) {
    final Paint paint = this.paint;
    paint.setColor(frameCornerStrokeColor);
    paint.setStyle(Paint.Style.FILL);
    tempRectF.set(centerX, centerY, centerX, centerY);
    tempRectF.inset(-frameCornerSize / 2, -frameCornerSize / 2);
    canvas.drawRect(tempRectF, paint);
    paint.setColor(frameCornerColor);
    tempRectF.inset(frameCornerStroke, frameCornerStroke);
    canvas.drawRect(tempRectF, paint);
  }

  public void drawCorners(@NonNull Canvas canvas, RectF bounds) {
    drawCorner(canvas, bounds.left, bounds.top);
    drawCorner(canvas, bounds.left, bounds.bottom);
    drawCorner(canvas, bounds.right, bounds.top);
    drawCorner(canvas, bounds.right, bounds.bottom);
  }

  public void drawDeleteIcon(@NonNull Canvas canvas, RectF bounds) {
    final Rect rect = this.tempRect;
    // Makes a square of frameDeleteIconSize centred on the top-middle of bounds, with coordinates
    // truncated to int; e.g. size 24 around (100.7, 50.2) gives (88,38)-(112,62).
    rect.set((int) bounds.centerX(), (int) bounds.top, (int) bounds.centerX(), (int) bounds.top);
    var inset = (int) -(frameDeleteIconSize / 2);
    rect.inset(inset, inset);
    sharedDeleteIcon.setBounds(rect);
    sharedDeleteIcon.draw(canvas);
  }


  abstract public void drawFrame(@NonNull Canvas canvas, RectF bounds);

  public Transformation getTransform() {
    final Transformation transform = ((CanvasItem)sticky).transform;
    final Transformation temp = this.tempTransform;
    temp.copyFrom(transform);
    float delta = -(float) rotation;
    // Dividing by scale keeps the margin the same after StickyLayer.draw scales the rect; e.g.
    // rotation 10 and scale 2 move each side out by 5 here and by 10 once scaled.
    temp.rect.inset(delta / temp.scale, delta / temp.scale);
    return temp;
  }
}
