/*
 * Draws a stadium-shaped progress track: a filled rounded background, a rounded outline inset from
 * it, and a coloured stroke that grows clockwise along that outline as progress rises, with a play
 * icon centred on top. The constructor reads styled attributes and rasterizes the icons, onMeasure
 * stores the size in width and height, and onDraw derives all geometry from those two fields.
 * setProgress and setStyle change state and request a redraw. The path is split on a fixed 0-100
 * scale into pieces of 6, 38, 12, 38 and 6 units: half a straight side, an end arc, the opposite
 * side, the other arc, and the rest of the first side.
 */
package com.motorola.live.message.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import compat.ColorPalette;
import androidx.core.content.ContextCompat;

import com.motorola.stylus.R;

public class LiveMessageProgressView extends View {
  /**
   * Icons rasterized once in the constructor; the disabled one is drawn only while progress is
   * exactly 0.
   */
  public final Bitmap playBitmap;
  public final Bitmap playDisableBitmap;
  public final Paint strokePaint;
  /**
   * Gap in pixels between the view edge and the outline, read from a dimension resource; it
   * shrinks every radius and offset in onDraw.
   */
  public final int padding;
  /**
   * Upper bound applied only by setProgress; onDraw splits the path at fixed values up to 100
   * whatever this is set to.
   */
  public final int maxProgress;
  public final int progressColor;
  public final float progressWidth;
  public final float outsideRadius;
  public final Paint bgPaint;
  public final int progressBgColor;
  public final boolean supportStop;
  /**
   * Bounding squares for the end arcs, built on the first draw in each orientation and reused
   * afterwards; left and right serve the horizontal style, top and bottom the vertical one.
   */
  public RectF bottomArcRect;
  public RectF leftArcRect;
  /**
   * Current position on the 0-100 path; it is never negative when set through setProgress.
   */
  public float progress;
  public RectF rightArcRect;
  public RectF topArcRect;
  /**
   * Size chosen in onMeasure; onDraw reads these fields rather than getWidth and getHeight.
   */
  public int height;
  /**
   * True lays the long sides left to right with arcs at the ends; false stands the stadium
   * upright. The constructor sets it to true.
   */
  public boolean horizontal;
  public int width;

  /**
   * Defaults apply when an attribute is absent: a 60 px outer radius, a 15 px stroke, a maximum of
   * 100, and the app's play and disabled-play drawables.
   */
  public LiveMessageProgressView(Context ctx, AttributeSet attrs) {
    super(ctx, attrs);
    this.horizontal = true;
    Log.i("LiveMessageProgressView", "start init");
    TypedArray array =
        ctx.getTheme().obtainStyledAttributes(attrs, R.styleable.LMProgressView, 0, 0);
    Object lock = ColorPalette.lock;
    this.progressBgColor =
        array.getColor(
            R.styleable.LMProgressView_progressBgColor, ContextCompat.getColor(ctx, android.R.color.darker_gray));
    this.progressColor =
        array.getColor(R.styleable.LMProgressView_progressColor, 
        ContextCompat.getColor(ctx, android.R.color.holo_red_light));

    array.getDimension(R.styleable.LMProgressView_progressCenterRadius, 0.0F);

    // getDimension converts a dimension attribute to pixels, while the 60 and 15 fallbacks are
    // returned as they are, already in pixels.
    this.outsideRadius = array.getDimension(R.styleable.LMProgressView_outside_radius, 60.0F);

    this.progressWidth = array.getDimension(R.styleable.LMProgressView_progress_width, 15.0F);

    this.progress = array.getFloat(R.styleable.LMProgressView_progress, 0.0F);
    this.maxProgress = array.getInt(R.styleable.LMProgressView_max_progress, 100);

    this.supportStop = array.getBoolean(R.styleable.LMProgressView_supportStop, false);

    int playResId =
        array.getResourceId(R.styleable.LMProgressView_play_image, R.drawable.live_ic_gif_play);

    int disablePlayResId =
        array.getResourceId(
            R.styleable.LMProgressView_play_image_disable, R.drawable.live_ic_gif_play_disable);

    int stopResId =
        array.getResourceId(R.styleable.LMProgressView_stop_image, R.drawable.ic_stop);

    // Every attribute read happens before recycle, because the array must not be used once
    // recycled; the icons are then loaded from the resource ids already pulled out.
    array.recycle();
    this.playBitmap = loadBitmap(ctx, playResId);
    this.playDisableBitmap = loadBitmap(ctx, disablePlayResId);

    if (this.supportStop) {
      Bitmap stopBitmap = loadBitmap(ctx, stopResId);
    }
    RectF rect = new RectF();
    Paint paint = new Paint();
    this.strokePaint = paint;
    // One stroke paint serves the outline, the progress and the bitmap draws; onDraw resets its
    // colour and style on every frame before use.
    this.strokePaint.setAntiAlias(true);
    this.bgPaint = new Paint();
    this.bgPaint.setAntiAlias(true);
    this.bgPaint.setColor(
        ContextCompat.getColor(ctx, R.color.live_progress_bg_color));
    this.bgPaint.setStyle(Paint.Style.FILL);
    this.padding = ctx.getResources().getDimensionPixelSize(R.dimen.live_msg_progress_padding);
  }

  /**
   * Rasterizes a drawable at its intrinsic size into a new ARGB_8888 bitmap so onDraw can blit it
   * without rendering the drawable again. The drawable needs a positive intrinsic width and
   * height, because createBitmap throws on zero or negative sizes.
   */
  public static Bitmap loadBitmap(Context ctx, int resourceId) {
    Object lock = ColorPalette.lock;
    Drawable drawable = ContextCompat.getDrawable(ctx, resourceId).mutate();

    Bitmap bitmap =
        Bitmap.createBitmap(
            drawable.getIntrinsicWidth(),
            drawable.getIntrinsicHeight(),
            Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(bitmap);

    // Bounds match the bitmap so the drawable fills it exactly; a drawable's default bounds are
    // empty and would draw nothing.
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

    drawable.draw(canvas);

    return bitmap;
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawColor(0);
    // The outline is drawn in the background colour first, and the same paint is switched to
    // progressColor afterwards, so this order must hold.
    this.strokePaint.setColor(this.progressBgColor);
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setDither(true);

    this.strokePaint.setStrokeWidth(this.progressWidth);

    // radius is half the shorter side, which makes the ends fully round, and realRadius pulls it
    // in by padding. Example: a 200x100 view with padding 10 gives radius 50 and realRadius 40.
    int radius = Math.min(this.width, this.height) / 2;
    int realRadius = radius - this.padding;

    float bgRadius = this.progressWidth / 2.0F;
    // deltaWidth insets the outline by padding plus half the stroke so the stroke stays inside the
    // view; with a 15 px stroke and padding 10 it is 17.5.
    float deltaWidth = this.padding + bgRadius;

    // Filled background over the whole view, with a corner radius of half the shorter side.
    canvas.drawRoundRect(
        (float) 0,
        (float) 0,
        (float) this.width,
        (float) this.height,
        (float) radius,
        (float) radius,
        (Paint) this.bgPaint);

    canvas.drawRoundRect(
        deltaWidth,
        deltaWidth,
        this.width - deltaWidth,
        this.height - deltaWidth,
        (float) realRadius,
        (float) realRadius,
        (Paint) this.strokePaint);

    // arcR is the diameter of the outline's end circles, measured at the stroke centre: 2 * (40 -
    // 7.5) = 65 in the example, so the left square spans 17.5 to 82.5 on both axes.
    float arcR = 2.0F * (realRadius - bgRadius);
    if (this.horizontal) {
      // Rects are built only when null, so they keep the size from the first draw in this
      // orientation.
      if (this.leftArcRect == null) {
          this.leftArcRect = new RectF(
              deltaWidth,
              deltaWidth,
              deltaWidth + arcR,
              this.height - deltaWidth);
      }
      if (this.rightArcRect == null) {
          this.rightArcRect = new RectF(
              this.width - deltaWidth - arcR,
              deltaWidth,
              this.width - deltaWidth,
              this.height - deltaWidth);
      }
    } else {
      if (this.topArcRect == null) {
          this.topArcRect = new RectF(
              deltaWidth,
              deltaWidth,
              this.width - deltaWidth,
              deltaWidth + arcR);
      }
      if (this.bottomArcRect == null) {
          this.bottomArcRect = new RectF(deltaWidth,
              this.height - deltaWidth - arcR,
              this.width - deltaWidth,
              this.height - deltaWidth);
      }
    }
    // draw progress
    this.strokePaint.setColor(this.progressColor);
    // Round caps give the growing stroke rounded leading and trailing ends.
    this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
    float realProgressWidth = this.progressWidth / 2.0F;
    // realRadius2 equals realRadius, and padding + realRadius2 is where a straight side meets an
    // arc, 50 px from the edge in the example.
    int realRadius2 = Math.min(this.width, this.height) / 2 - this.padding;
    if (this.horizontal) {
      // Horizontal path: start at the top centre and run right, clockwise round the right arc,
      // leftward along the bottom, round the left arc and back along the top to the centre.
      if (this.progress <= 6.0F) {
        int widthHalf = this.width / 2;
        float yOffset = realProgressWidth + this.padding;
        // Half the top straight side is scaled by progress / 6: in the example that half is 100 -
        // 10 - 40 = 50 px, so progress 3 draws 25 px.
        float totalLength = (widthHalf - this.padding - realRadius2) * this.progress / 6.0F;
        // horizontal progress: 0-6
        canvas.drawLine(
            widthHalf,
            yOffset,
            widthHalf + totalLength,
            yOffset,
            (Paint) this.strokePaint);
      } else {
        // Past 6, each later branch first draws every finished piece in full, then draws the
        // partial one.
        int widthHalf2 = this.width / 2;
        float yOffset2 = realProgressWidth + this.padding;
        canvas.drawLine(
            widthHalf2,
            yOffset2,
            this.width - this.padding - realRadius2,
            yOffset2,
            (Paint) this.strokePaint);

        // Android angles start at 3 o'clock and sweep clockwise, so 270 is the top of the right
        // arc; progress 25 sweeps 180 * 19 / 38 = 90 degrees and ends at the rightmost point.
        if (this.progress <= 44.0F) {
          // right arc progress: 6-44
          canvas.drawArc(
              this.rightArcRect,
              270.0F,
              180.0F * (this.progress - 6.0F) / 38.0F,
              false,
              (Paint) this.strokePaint);
        } else {
          // right arc progress finish: 6-44
          int start = 270;
          canvas.drawArc(
              this.rightArcRect,
              (float) start,
              (float) 180,
              false,
              (Paint) this.strokePaint);

          if (this.progress <= 56.0F) {
            float xOffset = this.width - this.padding - realRadius2;
            float yOffset3 = this.height - realProgressWidth - (float) this.padding;
            // Covers the straight bottom length width - 2 * (padding + realRadius) over the 12 units
            // of 44-56. With width 200, padding 10 and realRadius 40, progress 50 draws 50.
            float lastLength = (this.progress - 44.0F) * (this.width - ((this.padding + realRadius2) * 2.0F)) / 12.0F;
            // horizontal progress: 44-56
            canvas.drawLine(xOffset, yOffset3, xOffset - lastLength, yOffset3, (Paint) this.strokePaint);
          } else {
            float xOffset2 = this.width - this.padding - realRadius2;
            float yOffset4 = this.height - realProgressWidth - (float) this.padding;
            // The bottom straight side is drawn in full, from the foot of the right arc to the
            // foot of the left arc.
            canvas.drawLine(xOffset2, yOffset4, this.padding + realRadius2, yOffset4, (Paint) this.strokePaint);

            // The left arc starts at 90, its bottom point, and sweeps clockwise up to the top;
            // progress 75 sweeps 90 degrees and ends at the leftmost point.
            if (this.progress <= 94.0F) {
              // left arc progress: 56-94
              canvas.drawArc(
                  this.leftArcRect,
                  90.0F,
                  180.0F * (this.progress - 56.0F) / 38.0F,
                  false,
                  (Paint) this.strokePaint);
            } else {
              // left arc progress finish: 56-94
              int start2 = 90;
              canvas.drawArc(
                  this.leftArcRect,
                  (float) start2,
                  (float) 180,
                  false,
                  (Paint) this.strokePaint);

              float yOffset5 = (float) this.padding + realProgressWidth;
              // The last 6 units cover the left half of the top side and end at the centre where
              // the path began; in the example that is 50 px, reached at progress 100.
              float totalLeftLength = (this.width / 2) - this.padding - realRadius2;
              // horizontal progress: 94-100
              canvas.drawLine(
                  this.padding + realRadius2,
                  yOffset5,
                  this.padding + realRadius2 + totalLeftLength * (this.progress - 94.0F) / 6.0F,
                  yOffset5,
                  (Paint) this.strokePaint);
            }
          }
        }
      }
    } else {
      // Vertical path: start at the left middle and run up, clockwise over the top arc, down the
      // right side, under the bottom arc and back up the left side to the middle.
      if (this.progress <= 6.0F) {
        float xOffset3 = realProgressWidth + this.padding;
        float yOffset6 = (this.height / 2);
        // The upper half of the left side, from the middle to where the top arc begins, is scaled
        // by progress / 6.
        float totalLength2 = (yOffset6 - this.padding - realRadius2) * this.progress / 6.0F;
        // vertical progress: 0-6
        canvas.drawLine(
            xOffset3,
            yOffset6,
            xOffset3,
            yOffset6 - totalLength2,
            (Paint) this.strokePaint);
      } else {
        float xOffset4 = realProgressWidth + this.padding;
        float yOffset7 = (this.height / 2);
        canvas.drawLine(
            xOffset4,
            yOffset7,
            xOffset4,
            this.padding + realRadius2,
            (Paint) this.strokePaint);

        if (this.progress <= 44.0F) {
          // top arc progress: 6-44
          int start3 = 180;
          // Starting at 180, the arc's leftmost point, a clockwise sweep passes over the top
          // towards the right.
          canvas.drawArc(
              this.topArcRect,
              (float) start3,
              (float) (180 * (this.progress - 6.0F) / 38.0F),
              false,
              (Paint) this.strokePaint);
        } else {
          // top arc progress finish: 6-44
          int start4 = 180;
          canvas.drawArc(
              this.topArcRect,
              (float) start4,
              (float) 180,
              false,
              (Paint) this.strokePaint);

          float xOffset5 = this.width - realProgressWidth - this.padding;
          float yOffset8 = this.padding + realRadius2;
          if (this.progress <= 56.0F) {
            // yOffset8 is the distance from each end to where the side meets an arc, so height - 2
            // * yOffset8 is the whole right side, covered over the 12 units from 44 to 56.
            float lastHeight = (this.height - (yOffset8 * 2.0F)) * (this.progress - 44.0F) / 12.0F;
            // vertical progress: 44-56
            canvas.drawLine(
                xOffset5,
                yOffset8,
                xOffset5,
                yOffset8 + lastHeight,
                (Paint) this.strokePaint);
          } else {
            float xOffset6 = this.width - realProgressWidth - this.padding;
            float yOffset9 = this.padding + realRadius2;
            canvas.drawLine(
                xOffset6,
                yOffset9,
                xOffset6,
                this.height - yOffset9,
                (Paint) this.strokePaint);

            if (this.progress <= 94.0F) {
              // bottom arc progress: 56-94
              canvas.drawArc(
                  this.bottomArcRect,
                  0.0F,
                  180.0F * (this.progress - 56.0F) / 38.0F,
                  false,
                  (Paint) this.strokePaint);
            } else {
              // bottom arc progress finish: 56-94
              canvas.drawArc(
                  this.bottomArcRect,
                  0.0F,
                  180.0F,
                  false,
                  (Paint) this.strokePaint);

              float xOffset7 = realProgressWidth + this.padding;
              float yOffset10 = this.height - this.padding - realRadius2;
              // The final 6 units climb the lower half of the left side back to the middle.
              float totalBottomLength = this.height / 2 - this.padding - realRadius2;
              // vertical progress: 94-100
              canvas.drawLine(
                  xOffset7,
                  yOffset10,
                  xOffset7,
                  yOffset10 - totalBottomLength * (this.progress - 94.0F) / 6.0F,
                  (Paint) this.strokePaint);
            }
          }
        }
      }
    }
    // draw play image
    float playLeft = (this.width - this.playBitmap.getWidth()) >> 1;
    // Both offsets are halved with a shift on an int, so odd differences round down and the icon
    // sits up to half a pixel up or left of the true centre.
    float playTop = (this.height - this.playBitmap.getHeight()) >> 1;
    // Exactly 0 shows the disabled icon; any positive progress, however small, shows the normal
    // one.
    if (this.progress == 0.0F) {
      canvas.drawBitmap(
          this.playDisableBitmap,
          playLeft,
          playTop,
          this.strokePaint);
    } else {
      canvas.drawBitmap(
          this.playBitmap,
          playLeft,
          playTop,
          this.strokePaint);
    }
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Here width holds the mode, not a size. For any mode other than EXACTLY the view takes
    // outsideRadius * 2 + progressWidth, 135 px with the defaults, and the offered size is not
    // used; the same rule sets the height.
    int width = MeasureSpec.getMode(widthMeasureSpec);
    int getSize = MeasureSpec.getSize(widthMeasureSpec);
    this.width = width != MeasureSpec.EXACTLY ? (int)((this.outsideRadius * 2.0F) + this.progressWidth) : getSize;

    int currentMode = MeasureSpec.getMode(heightMeasureSpec);
    int currentWidth = MeasureSpec.getSize(heightMeasureSpec);

    this.height = currentMode != MeasureSpec.EXACTLY ? (int)((this.outsideRadius * 2.0F) + this.progressWidth) : currentWidth;
    setMeasuredDimension(this.width, this.height);

    Log.d("LiveMessageProgressView", "onMeasure: width = " + this.width + "  height = " + this.height);
  }

  /**
   * Negative values throw, and values above maxProgress are clamped, so setProgress(120) with the
   * default maximum stores 100. postInvalidate lets this be called off the UI thread.
   */
  public void setProgress(float progress) {
    if (progress < 0.0F) {
      throw new IllegalArgumentException("progress not less than 0");
    }
    Log.i("LiveMessageProgressView", "progress:" + progress + ",maxProgress:" + this.maxProgress);
    if (progress > (float) this.maxProgress) {
      progress = (float) this.maxProgress;
    }
    this.progress = progress;
    postInvalidate();
  }

  /**
   * Switching orientation makes onDraw use the other pair of arc rects, which are built on the
   * next draw if they do not exist yet.
   */
  public void setStyle(boolean horizontal) {
    this.horizontal = horizontal;
    postInvalidate();
  }
}
