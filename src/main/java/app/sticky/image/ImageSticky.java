/*
 * Models an image placed on a note as a sticky of type 2, keeping where the image came from as an
 * int. The first constructor centres a new image on a given point and sizes it from the file.
 * Raster images are measured through readImageSize; SVG files are parsed and measured by their
 * view box or declared size. The second constructor restores a sticky from a saved transformation
 * without reading the file.
 */
package app.sticky.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import app.account.AccountTypeUtil;
import app.ai.helper.CoroutineBuilders;
import app.canvas.InsertMenuLayer;
import app.canvas.StickyLayer;
import app.canvas.Transformation;
import kotlin.jvm.internal.Intrinsics;
import app.ui.ImageSourceType;

import com.motorola.stylus.note.sticky.StickyCreateSegment;
import com.motorola.stylus.note.sticky.img.DrawableSticky;
import com.motorola.stylus.note.sticky.img.ImageStickyCreateSegment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import kotlin.Result;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public final class ImageSticky extends DrawableSticky {
    /**
     * The value of the ImageSourceType passed in.
     */
    public final int sourceType;
    public final int type;

    @Override
    public final StickyCreateSegment getSegment() {
        return new ImageStickyCreateSegment(this, true);
    }

    @Override
    public final StickyCreateSegment getSegmentCopy() {
        return new ImageStickyCreateSegment(this, false);
    }

    @Override
    public final int getType() {
        return type;
    }

    public ImageSticky(InsertMenuLayer stickLayer, String path, ImageSourceType imageSourceType, float x, float y) throws SVGParseException {
        super(stickLayer, path);
        type = 2;
        Intrinsics.checkNotNullParameter(imageSourceType, "from");
        this.sourceType = imageSourceType.value;
        // The rect starts as a zero-size point at (x, y) and is grown to the image size at the
        // end.
        transform.rect.set(x, y, x, y);
        String resolvePath = media.ImagePaths.resolveImagePath(stickLayer, path);
        Context context = stickLayer.noteOwner.getRequireContext();
        Intrinsics.checkNotNullParameter(resolvePath, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        PointF pointF = new PointF();
        // Paths that are empty, or that do not end in .svg in any letter case, take the raster
        // route.
        if (resolvePath.length() <= 0 || !(StringsKt.endsWith(resolvePath, ".svg", true))) {
            Point readImageSize = CoroutineBuilders.readImageSize(new File(resolvePath));
            pointF.set((float) readImageSize.x, (float) readImageSize.y);
        } else {
            Object openInputStreamFromPath;
            try {
                // Asset URLs lose their prefix so AssetManager gets a path relative to the assets
                // folder.
                if (!StringsKt.isBlank(resolvePath) && StringsKt.startsWith(resolvePath, "file:///android_asset/", true)) {
                    AssetManager assets = context.getAssets();
                    Pattern pattern = Pattern.compile("file:///android_asset/");
                    Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                    String assetPath = pattern.matcher(resolvePath).replaceFirst("");
                    Intrinsics.checkNotNullExpressionValue(assetPath, "replaceFirst(...)");
                    openInputStreamFromPath = assets.open(assetPath);
                } else {
                    Object contentStream;
                    try {
                        contentStream = context.getContentResolver().openInputStream(Uri.parse(resolvePath));
                    } catch (Throwable th) {
                        contentStream = kotlin.ResultKt.createFailure(th);
                    }
                    // Fall back to reading the path as a plain file when the content resolver fails.
                    openInputStreamFromPath = (InputStream) (contentStream instanceof Result.Failure ? new FileInputStream(new File(resolvePath)) : contentStream);
                }
            } catch (Throwable th) {
                openInputStreamFromPath = kotlin.ResultKt.createFailure(th);
            }
            Throwable openError = openInputStreamFromPath instanceof Result.Failure ? ((Result.Failure) openInputStreamFromPath).exception : null;
            if (openError != null) {
                // The error is logged and the stream set to null, which leaves the size at (0, 0).
                Log.e("", "openInputStreamFromPath error", openError);
            }
            if (openInputStreamFromPath instanceof Result.Failure) {
                openInputStreamFromPath = null;
            }
            InputStream inputStream = (InputStream) openInputStreamFromPath;
            if (inputStream != null) {
                PointF pointF2;
                try {
                    SVG fromInputStream = SVG.getFromInputStream(inputStream);
                    Intrinsics.checkNotNullExpressionValue(fromInputStream, "getFromInputStream(...)");
                    SVG.Svg root = fromInputStream.getRootElement();
                    if (root == null) {
                        throw new IllegalArgumentException("SVG document is empty");
                    }
                    // Only the view box size is used; its origin is dropped.
                    RectF viewBox = root.viewBox == null ? null : new RectF(0f, 0f, root.viewBox.width, root.viewBox.height);
                    // floatValue(160f) converts the length to pixels at 160 dpi. For example, a
                    // width of 2in gives 320, and a missing width gives -1.
                    float width = root.width == null ? -1f : root.width.floatValue(160f);
                    float height = root.height == null ? -1f : root.height.floatValue(160f);
                    // The view box wins when it has area. Otherwise both declared sizes must be
                    // positive, or the size falls to (0, 0).
                    if (viewBox == null || viewBox.isEmpty()) {
                        if (width <= 0.0f || height <= 0.0f) {
                            pointF2 = new PointF(0.0f, 0.0f);
                        } else {
                            pointF2 = new PointF(width, height);
                        }
                    } else {
                        pointF2 = new PointF(viewBox.width(), viewBox.height());
                    }
                    pointF.set(pointF2.x, pointF2.y);
                } catch (Throwable th) {
                    // A parse error closes the stream and then leaves the constructor as an
                    // exception.
                    try {
                       throw th;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(inputStream, th);
                    }
                }
                kotlin.io.CloseableKt.closeFinally(inputStream, null);
            }
        }
        // Grow the rect around the insertion point to the image size fitted into 1024x1024.
        int[] array = new int[2];
        // A zero height, as from an SVG with no usable size, makes this ratio infinite or NaN.
        AccountTypeUtil.computeInsets(pointF.x / pointF.y, 1024, 1024, array);
        // Negative insets grow the rect on every side by half of each size. If the array holds 800
        // and 600, (x, y, x, y) becomes (x-400, y-300, x+400, y+300).
        transform.rect.inset((-((float) array[0])) / 2.0f, (-((float) array[1])) / 2.0f);
    }

    public ImageSticky(StickyLayer stickyLayer, String path, ImageSourceType imageSourceType, Transformation transformation) {
        super(stickyLayer, path);
        type = 2;
        Intrinsics.checkNotNullParameter(stickyLayer, "layer");
        Intrinsics.checkNotNullParameter(transformation, "transformation");
        this.sourceType = imageSourceType.value;
        // Copies the saved transformation, so no file is read here.
        this.transform.copyFrom(transformation);
    }

}
