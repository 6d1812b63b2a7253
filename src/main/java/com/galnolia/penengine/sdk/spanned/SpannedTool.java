/*
 * Renders spanned image and text items into bitmaps sized by a destination rectangle. Image items
 * are decoded through ImageUtil, stretched to their content rectangle, optionally rotated into the
 * bounding box of the rotated rectangle, then stretched to dstRect. Text items are laid out by a
 * StaticLayout at a fixed 1000-pixel width, drawn scaled onto a bitmap the size of srcRect, then
 * stretched the same way. Both paths use scaleBitmapToRect and applyRectTransform, and each
 * intermediate bitmap is recycled once it has been copied. The cached textPaint is a single object
 * reused by every text render on the shared instance.
 */
package com.galnolia.penengine.sdk.spanned;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.LocaleList;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.galnolia.penengine.sdk.data.SimpleTextData;
import com.galnolia.penengine.sdk.data.TextStyle;
import com.galnolia.penengine.sdk.operate.touch.LogUtil;

import java.util.Locale;

public class SpannedTool {
    /**
     * Created on the first render with non-empty text and then kept. Each render resets color,
     * size, underline and typeface, while the join, cap, alignment, anti-alias and locale set at
     * creation persist.
     */
    public TextPaint textPaint;

    /**
     * Holder class: the single SpannedTool is built when getInstance first touches Instance, and
     * JVM class initialization runs that creation once.
     */
    public static class Instance {
        public static final SpannedTool instance = new SpannedTool();
    }

    public static SpannedTool getInstance() {
        return Instance.instance;
    }

    /**
     * Returns null when srcRect or dstRect is null or empty, or when the file can't be decoded.
     * contentRectF must be non-null because its size drives every step. The result is
     * dstRect-sized, and srcRect is rewritten along the way.
     */
    public Bitmap renderImageTypeBitmap(String path, RectF contentRectF, Rect srcRect, RectF dstRect, float angle) {
        if (srcRect != null && !srcRect.isEmpty()) {
            if (dstRect != null && !dstRect.isEmpty()) {
                LogUtil.d("SpannedTool", "renderImageTypeBitmap path:" + path);
                LogUtil.d("SpannedTool", "renderImageTypeBitmap contentRectF:" + contentRectF +
                        " width:" + contentRectF.width() + " height:" + contentRectF.height());
                LogUtil.d("SpannedTool", "renderImageTypeBitmap srcRect:" + srcRect + " dstRect:" + dstRect);
                Bitmap bitmap = ImageUtil.getBitmapSample(path, (int) Math.ceil(contentRectF.width()));
                if (bitmap != null) {
                    LogUtil.d("SpannedTool", "renderImageTypeBitmap bitmap getWidth:" + bitmap.getWidth()
                            + " getHeight:" + bitmap.getHeight());
                    // The comparison is exact on floats, so any fractional content size forces the
                    // redraw; for example, a 200.5 by 100 rect redraws into a 201 by 100 bitmap.
                    if (contentRectF.width() != bitmap.getWidth() || contentRectF.height() != bitmap.getHeight()) {
                        int width = (int) Math.ceil(contentRectF.width());
                        int height = (int) Math.ceil(contentRectF.height());
                        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(newBitmap);
                        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                        canvas.drawBitmap(bitmap, null, new RectF(0, 0, width, height), createStrokePaint());
                        canvas.setBitmap(null);
                        bitmap.recycle();
                        bitmap = newBitmap;
                    }
                }
                // The new bitmap is sized to the bounds of the content rect turned about the
                // origin. For a 200 by 100 rect at 90 degrees that is 100 by 200, so the turned
                // image fits with no corners cut off.
                if (bitmap != null && angle != 0) {
                    Rect rotateRect = new Rect((int) Math.ceil(contentRectF.left), (int) Math.ceil(contentRectF.top),
                            (int) Math.ceil(contentRectF.right), (int) Math.ceil(contentRectF.bottom));
                    if (angle != 0.0f) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(angle);
                        Path path1 = new Path();
                        path1.addRect(contentRectF.left, contentRectF.top, contentRectF.right, contentRectF.bottom, Path.Direction.CW);
                        path1.transform(matrix);

                        RectF bounds = new RectF();
                        path1.computeBounds(bounds, false);
                        rotateRect = new Rect((int) Math.ceil(bounds.left),
                                            (int) Math.ceil(bounds.top), 
                                            (int) Math.ceil(bounds.right),
                                            (int) Math.ceil(bounds.bottom));
                    }
                    Bitmap rotateBmp = Bitmap.createBitmap(rotateRect.width(), rotateRect.height(), Bitmap.Config.ARGB_8888);
                    Canvas rotateCan = new Canvas(rotateBmp);
                    rotateCan.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    // The content-sized box is centred in the larger canvas and the canvas is
                    // rotated about its centre, so drawing at 0,0 places the image centred in the
                    // bounding box.
                    applyRectTransform(rotateCan, contentRectF, angle, 1.0f);
                    rotateCan.drawBitmap(bitmap, 0, 0, createStrokePaint());
                    rotateCan.setBitmap(null);
                    bitmap.recycle();
                    bitmap = rotateBmp;
                }
                if (bitmap != null) {
                    LogUtil.d("SpannedTool", "renderImageTypeBitmap clipBitmap");
                    // srcRect is moved in place to be relative to the content rect while keeping
                    // its size; for example, content left 50 and srcRect left 20 give a new left
                    // of 30. The caller sees this change, and scaleBitmapToRect below does not
                    // read srcRect.
                    int left = (int) Math.ceil(contentRectF.left) - srcRect.left;
                    int top = (int) Math.ceil(contentRectF.top) - srcRect.top;
                    srcRect.set(left, top, left + srcRect.width(), top + srcRect.height());
                    Bitmap clipBitmap = scaleBitmapToRect(bitmap, dstRect);
                    bitmap.recycle();
                    bitmap = clipBitmap;
                }
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Returns a new bitmap the size of dstRect, rounded up. The input is drawn stretched to
     * dstRect's size at the bitmap's origin, so dstRect's left and top don't shift the content.
     */
    public final Bitmap scaleBitmapToRect(Bitmap bitmap, RectF dstRect) {
        LogUtil.d("SpannedTool", "renderTextTypeBitmap dstRect:" + dstRect);
        LogUtil.d("SpannedTool", "renderTextTypeBitmap dstRect w:" + dstRect.width() +
                " h:" + dstRect.height());
        Bitmap newBitmap = Bitmap.createBitmap((int) Math.ceil(dstRect.width()),
                (int) Math.ceil(dstRect.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, srcRect, new RectF(0, 0, dstRect.width(), dstRect.height()), null);
        canvas.setBitmap(null);
        return newBitmap;
    }

    /**
     * This paint only reaches drawBitmap here, where stroke style and width have no effect. The
     * anti-alias, dither and filter flags are what smooth the scaled pixels.
     */
    public final Paint createStrokePaint() {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5f);
        return mPaint;
    }

    public static native void initId();

    /****
     * 渲染文本类型的插图数据
     * @param textData   文本绘制数据
     * @param srcRect    文本绘制的内容区域，决定绘制位图的大小
     * @param dstRect    需要绘制的区域位置大小
     * @param scale      绘制的根据文字自适应的缩放比例
     * @return Bitmap    绘制完成的文本图片
     */
    public Bitmap renderTextTypeBitmap(SimpleTextData textData, Rect srcRect, RectF dstRect, float scale) {
        LogUtil.d("SpannedTool", "renderTextTypeBitmap 3 param scale:" + scale);
        RectF textDrawRect = textData.getContentRectF();
        float angle = textData.getAngle();
        Bitmap bitmap = null;
        // Draws nothing and returns null when the content rect or srcRect has a zero side;
        // otherwise the canvas is srcRect's width by height.
        if (textDrawRect.width() != 0 && textDrawRect.height() != 0) {
            LogUtil.d("SpannedTool", "renderTextTypeBitmap contentRectF:" + textDrawRect);
            int width = srcRect.width();
            int height = srcRect.height();
            if (width != 0 && height != 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPremultiplied = false;
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                if (textData.getBackgroundColor() != 0) {
                    // A rotated item gets a background rectangle the size of its content, centred
                    // in the canvas and turned and scaled about the centre so it sits under the
                    // rotated text. An unrotated item fills the whole canvas instead.
                    if (angle != 0) {
                        int x = canvas.getWidth() / 2;
                        int y = canvas.getHeight() / 2;
                        RectF rect = new RectF(x - textDrawRect.width() / 2,
                                y - textDrawRect.height() / 2,
                                x + textDrawRect.width() / 2,
                                y + textDrawRect.height() / 2);
                        canvas.save();
                        canvas.rotate(angle, x, y);
                        canvas.scale(scale, scale, x, y);
                        Paint mPaint = new Paint();
                        mPaint.setAntiAlias(true);
                        mPaint.setColor(textData.getBackgroundColor());
                        canvas.drawRect(rect, mPaint);
                    }else {
                        canvas.save();
                        canvas.drawColor(textData.getBackgroundColor());
                    }
                    canvas.restore();
                }

                StaticLayout staticLayout = null;
                String text = textData.getText();
                RectF textRect = textData.getContentRectF();
                if (!TextUtils.isEmpty(text)) {
                    LogUtil.d("SpannedTool", "TextPaint color:" + textData.getTextColor() + " textSize:" + textData.getTextSize() + " text：" + text);
                    if(textPaint == null){
                        textPaint = new TextPaint();
                        textPaint.setStrokeJoin(Paint.Join.ROUND);//设置两线段连接处的结合风格为圆弧
                        textPaint.setStrokeCap(Paint.Cap.ROUND);//设置线条端点为圆弧
                        textPaint.setTextAlign(Paint.Align.LEFT);//设置文字左对齐
                        textPaint.setAntiAlias(true);//设置抗锯齿
                        textPaint.setTextLocales(LocaleList.getDefault());
                    }

                    textPaint.setColor(textData.getTextColor());
                    // Layout runs at a fixed width of 1000, so the font size is multiplied by 1000
                    // / content width. With textSize 20 and a 500-wide content rect, the paint
                    // uses 40, and the later factor of 500 / 1000 brings it back to 20 before the
                    // caller's scale applies.
                    textPaint.setTextSize(textData.getTextSize() / (textRect.width() / 1000));

                    int style = textData.textStyle;
                    //设置下划线
                    textPaint.setUnderlineText(false);
                    if ((style & TextStyle.UNDERLINE.value) == TextStyle.UNDERLINE.value) {
                        // Underline is cleared above and turned on here only for underlined
                        // items, so the cached paint doesn't carry it over.
                        textPaint.setUnderlineText(true);
                    }
                    //设置加粗
                    textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                    boolean isBold = false;
                    if ((style & TextStyle.BOLD.value) == TextStyle.BOLD.value) {
                        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        isBold = true;
                    }
                    //设置斜体
                    if ((style & TextStyle.ITALIC.value) == TextStyle.ITALIC.value) {
                        if (isBold) {
                            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
                        } else {
                            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
                        }
                    }
                    //正常
                    if (style == TextStyle.NORMAL.value) {
                        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                    }

                    StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, 1000);
                    // Text direction follows the layout direction of the default locale, so
                    // right-to-left locales lay text out right to left.
                    builder.setLineSpacing(0f, 1.0f).setTextDirection(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
                    builder.setUseLineSpacingFromFallbacks(true);
                    staticLayout = builder.build();
                }

                if (staticLayout != null) {
                    scale = textData.getContentRectF().width() / staticLayout.getWidth() * scale;
                    // With an angle, the layout's box is centred in the canvas, then rotated and
                    // scaled about the centre. Without one, scaling runs from the top-left corner,
                    // so the text starts at the canvas origin.
                    if (angle != 0) {
                        canvas.save();
                        RectF rect = new RectF(textDrawRect.left, textDrawRect.top, textDrawRect.left + staticLayout.getWidth(),
                                textDrawRect.top + staticLayout.getHeight());
                        applyRectTransform(canvas, rect, angle, scale);
                        staticLayout.draw(canvas);
                        canvas.restore();
                    } else {
                        LogUtil.d("SpannedTool", "renderTextTypeBitmap scale：" + scale + " canvas width：" + canvas.getWidth() + " height：" + canvas.getHeight());
                        canvas.scale(scale, scale, 0, 0);
                        staticLayout.draw(canvas);
                    }
                }
                canvas.setBitmap(null);
            }
        }

        // The srcRect-sized drawing is stretched to dstRect and the original is recycled. If
        // dstRect is null or empty, the unstretched bitmap is returned as it is.
        if (bitmap != null) {
            if (srcRect != null && !srcRect.isEmpty()) {
                if (dstRect != null && !dstRect.isEmpty()) {
                    LogUtil.d("SpannedTool", "renderTextTypeBitmap srcRect w:" + srcRect.width() +
                            " h:" + srcRect.height() +  " " + srcRect);
                    LogUtil.d("SpannedTool", "renderTextTypeBitmap bitmap w:" + bitmap.getWidth() +
                            " h:" + bitmap.getHeight() + " dstRect:" + dstRect);
                    textData.getContentRectF();
                    Bitmap clipBitmap = scaleBitmapToRect(bitmap, dstRect);
                    bitmap.recycle();
                    bitmap = clipBitmap;
                }
            }
        }
        return bitmap;
    }

    /**
     * Only the size of originRect is used: the canvas is shifted so a box of that size sits
     * centred, then rotated and scaled about the box centre. For a 300 by 200 canvas and a 100 by
     * 50 box, the canvas translates by 100, 75 and pivots at 50, 25, which is the canvas centre.
     * The translation is truncated to whole pixels.
     */
    public final void applyRectTransform(Canvas canvas, RectF originRect, float angle, float scale) {
        int x = canvas.getWidth() / 2;
        int y = canvas.getHeight() / 2;

        RectF rect = new RectF(x - originRect.width() / 2,
                y - originRect.height() / 2,
                x + originRect.width() / 2,
                y + originRect.height() / 2);
        canvas.translate((int) rect.left, (int) rect.top);
        canvas.rotate(angle, x - rect.left, y - rect.top);
        if (scale != 1) {
            canvas.scale(scale, scale, x - rect.left, y - rect.top);
        }
    }
}
