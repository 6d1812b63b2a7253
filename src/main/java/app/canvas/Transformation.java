/*
 * Holds a box's placement as a rectangle, a rotation in degrees and a scale factor, saved through
 * Gson and Android parcels, and answers geometry questions about it. Scaling grows the rect about
 * its centre, and rotation turns it about the centre of that scaled rect. getRotatedBounds gives
 * the axis-aligned box of the turned shape, and getHitHandle maps a touch back into the unrotated
 * frame before testing corners, the inside and the edge bands. Several methods write into
 * transient scratch objects kept on the instance, so a returned buffer is overwritten by the next
 * call.
 */
package app.canvas;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.VibrationEffect;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import com.google.gson.annotations.Expose;
import parcel.ParcelCreator;
import app.settings.DimensionUtils;

public final class Transformation implements Parcelable {
    public static final Parcelable.Creator<Transformation> CREATOR = new ParcelCreator(13);

    @SerializedName("rect")
    @Expose
    public RectF rect = new RectF();

    @SerializedName("rotation")
    @Expose
    public float rotation = 0.0f;

    @SerializedName("scale")
    @Expose
    public float scale = 1.0f;
    /**
     * Scratch objects reused across calls to avoid allocation; being transient they stay out of
     * Gson output, and they are not parceled either.
     */
    public final transient RectF boundsBuffer = new RectF();
    public final transient RectF handleRect = new RectF();
    public final transient PointF mappedPoint = new PointF();
    public final transient RectF boundsTemp = new RectF();
    /**
     * Half the side of each corner and edge-midpoint hit square, in the same units as rect.
     */
    public transient float handleRadius = 50.0f;
    /**
     * Width of the band on each side of an edge that counts as an edge hit; it also shrinks the
     * rect for the inside test.
     */
    public transient float touchPadding = 50.0f;

    /**
     * Standard 2D rotation of (x, y) about the pivot, written into output. With y growing
     * downward, as on Android screens, positive angles turn clockwise. Example: (1, 0) about (0,
     * 0) by 90 degrees gives about (0, 1).
     */
    public static void rotatePoint(float x, float y, float pivotX, float pivotY, float angleDegrees, PointF output) {
        double angleRad = Math.toRadians(angleDegrees);
        double relX = x - pivotX;
        double relY = y - pivotY;
        double rotatedX = (Math.cos(angleRad) * relX) - (Math.sin(angleRad) * relY);
        double rotatedY = Math.cos(angleRad) * relY + (Math.sin(angleRad) * relX);
        output.set((float) (pivotX + rotatedX), (float) (pivotY + rotatedY));
    }

    /**
     * dx and dy are taken before output is written, so output may be the same object as rectF.
     * Example: a 100x40 rect with s = 1.5 gives dx = 50 and dy = 20, so each side moves out by 25
     * horizontally and by 10 vertically about the same centre.
     */
    public static void scaleRect(RectF rectF, float s, RectF output) {
        float dx = (rectF.width() * s) - rectF.width();
        float dy = (rectF.height() * s) - rectF.height();
        output.set(rectF);
        output.inset(-(dx / 2.0f), -(dy / 2.0f));
    }

    /**
     * Returns the shared boundsTemp buffer itself, which the next call replaces.
     */
    public final RectF getRotatedBounds() {
        RectF rectF = rect;
        RectF out = this.boundsTemp;
        scaleRect(rectF, scale, out);
        // With no rotation the scaled rect is already axis-aligned and is returned as it is.
        if (rotation != 0.0f) {
            float cx = out.centerX();
            float cy = out.centerY();
            PointF tlR = new PointF();
            rotatePoint(out.left, out.top, cx, cy, rotation, tlR);

            PointF trR = new PointF();
            rotatePoint(out.right, out.top, cx, cy, rotation, trR);

            PointF blR = new PointF();
            rotatePoint(out.left, out.bottom, cx, cy, rotation, blR);

            PointF brR = new PointF();
            rotatePoint(out.right, out.bottom, cx, cy, rotation, brR);

            // The min and max of the four turned corners form the bounding box; a 100x100 square
            // at 45 degrees grows to about 141.4 on each side.
            out.set(Math.min(Math.min(Math.min(tlR.x, trR.x), blR.x), brR.x),
                    Math.min(Math.min(Math.min(tlR.y, trR.y), blR.y), brR.y),
                    Math.max(Math.max(Math.max(tlR.x, trR.x), blR.x), brR.x),
                    Math.max(Math.max(Math.max(tlR.y, trR.y), blR.y), brR.y));
        }
        return out;
    }

    /**
     * Returns a bit code: 6, 10, 20 or 24 for the four corner squares, each being the OR of its
     * two edge bits (6 = 4|2); 1 for the shrunk inside; otherwise an OR of 4 left, 2 top, 8 right
     * and 16 bottom bands, plus 32 near an edge midpoint; 0 for no hit. Corners return early, so a
     * corner touch never reports edge bits alone.
     */
    public final int getHitHandle(float touchX, float touchY) {
        RectF sr = this.boundsBuffer;
        PointF localPt = this.mappedPoint;
        // The touch is turned back by the negative rotation about the scaled rect's centre, so
        // every test below runs in the unrotated frame.
        mapTouchPoint(touchX, touchY, sr, localPt);
        float lx = localPt.x;
        float ly = localPt.y;
        RectF tmp = this.handleRect;
        // A zero-size rect at the corner, inset by -handleRadius, becomes a square of side 2 x
        // handleRadius centred there: 100x100 with the default of 50.
        tmp.set(sr.left, sr.top, sr.left, sr.top);
        float topLeftInset = -this.handleRadius;
        tmp.inset(topLeftInset, topLeftInset);
        if (tmp.contains(lx, ly)) {
            return 6;
        }
        tmp.set(sr.right, sr.top, sr.right, sr.top);
        float topRightInset = -this.handleRadius;
        tmp.inset(topRightInset, topRightInset);
        if (tmp.contains(lx, ly)) {
            return 10;
        }
        tmp.set(sr.left, sr.bottom, sr.left, sr.bottom);
        float bottomLeftInset = -this.handleRadius;
        tmp.inset(bottomLeftInset, bottomLeftInset);
        if (tmp.contains(lx, ly)) {
            return 20;
        }
        tmp.set(sr.right, sr.bottom, sr.right, sr.bottom);
        float bottomRightInset = -this.handleRadius;
        tmp.inset(bottomRightInset, bottomRightInset);
        if (tmp.contains(lx, ly)) {
            return 24;
        }
        tmp.set(sr);
        float padding = this.touchPadding;
        // A positive inset shrinks the rect: a 300x200 rect with padding 50 tests the inner
        // 200x100. A rect narrower or shorter than 2 x padding becomes inverted, and contains then
        // never matches.
        tmp.inset(padding, padding);
        if (tmp.contains(lx, ly)) {
            return 1;
        }
        // The left band reaches padding past the left edge on both sides and runs the full height
        // plus padding at each end.
        tmp.set(sr.left - this.touchPadding, sr.top - this.touchPadding, sr.left + this.touchPadding, sr.bottom + this.touchPadding);
        int hit = tmp.contains(lx, ly) ? 4 : 0;
        tmp.set(sr.left - this.touchPadding, sr.top - this.touchPadding, sr.right + this.touchPadding, sr.top + this.touchPadding);
        if (tmp.contains(lx, ly)) {
            hit |= 2;
        }
        float topEdgeInset = -this.handleRadius;
        VibrationEffect vibrationEffect = DimensionUtils.vibrationEffect;
        float topCx = tmp.centerX();
        float topCy = tmp.centerY();
        // The top band is symmetric about the top edge, so its centre is the top edge's midpoint,
        // where this square is placed.
        tmp.set(topCx, topCy, topCx, topCy);
        tmp.inset(topEdgeInset, topEdgeInset);
        if (tmp.contains(lx, ly)) {
            hit |= 32;
        }
        tmp.set(sr.right - this.touchPadding, sr.top - this.touchPadding, sr.right + this.touchPadding, sr.bottom + this.touchPadding);
        if (tmp.contains(lx, ly)) {
            hit |= 8;
        }
        float rightEdgeInset = -this.handleRadius;
        float rightCx = tmp.centerX();
        float rightCy = tmp.centerY();
        // The right band's centre is likewise the right edge's midpoint.
        tmp.set(rightCx, rightCy, rightCx, rightCy);
        tmp.inset(rightEdgeInset, rightEdgeInset);
        if (tmp.contains(lx, ly)) {
            hit |= 32;
        }
        tmp.set(sr.left - this.touchPadding, sr.bottom - this.touchPadding, sr.right + this.touchPadding, sr.bottom + this.touchPadding);
        if (tmp.contains(lx, ly)) {
            hit |= 16;
        }
        float bottomEdgeInset = -this.handleRadius;
        float bottomCx = tmp.centerX();
        float bottomCy = tmp.centerY();
        // The bottom band's centre is the bottom edge's midpoint; a hit here adds 32, so bits can
        // combine, such as 16|32.
        tmp.set(bottomCx, bottomCy, bottomCx, bottomCy);
        tmp.inset(bottomEdgeInset, bottomEdgeInset);
        return tmp.contains(lx, ly) ? hit | 32 : hit;
    }

    /**
     * Fills rectF with the scaled rect, or a plain copy when scale is 1, and fills localPoint with
     * the touch undone by the rotation; both outputs belong to the caller.
     */
    public final void mapTouchPoint(float x, float y, RectF rectF, PointF localPoint) {
        float s = scale;
        if (s != 1.0f) {
            scaleRect(rect, s, rectF);
        } else {
            rectF.set(rect);
        }
        if (rotation != 0.0f) {
            rotatePoint(x, y, rectF.centerX(), rectF.centerY(), -this.rotation, localPoint);
        } else {
            localPoint.set(x, y);
        }
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    /**
     * Compares only size, rotation and scale, so two equal boxes at different positions match.
     */
    public final boolean hasSameGeometry(Transformation other) {
        return rotation == other.rotation
                && Float.compare(other.scale, scale) == 0
                && rect.width() == other.rect.width()
                && rect.height() == other.rect.height();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Transformation)) {
            return false;
        }
        Transformation other = (Transformation) o;
        // Position counts here, unlike in hasSameGeometry; the transient touch sizes are left out,
        // as they are in hashCode.
        return rotation == other.rotation
                && Float.compare(other.scale, scale) == 0
                && Objects.equals(rect, other.rect);
    }

    /**
     * Also copies the transient touch sizes, which equals, hashCode and parceling leave out.
     */
    public final void copyFrom(Transformation other) {
        rect.set(other.rect);
        rotation = other.rotation;
        scale = other.scale;
        touchPadding = other.touchPadding;
        handleRadius = other.handleRadius;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(rect, rotation, scale);
    }

    @Override
    public final String toString() {
        return "Transformation{rect=" + rect + ", rotation=" + rotation + ", scale=" + scale + "}";
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order: rect, then rotation, then scale.
        dest.writeParcelable(rect, flags);
        dest.writeFloat(rotation);
        dest.writeFloat(scale);
    }

    public Transformation() {
    }

    /**
     * Touch sizes are not parceled, so a restored instance starts with the defaults of 50.
     */
    public Transformation(Parcel in) {
        rect = in.readParcelable(RectF.class.getClassLoader());
        rotation = in.readFloat();
        scale = in.readFloat();
    }
}
