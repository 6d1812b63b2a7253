/*
 * Turns two-finger touch input into ruler moves. On each move it translates the ruler by how far
 * the touch centroid shifted and rotates it about the centroid by the change in the angle between
 * the two pointers. A running average of rotation speed decides whether the ruler is told the turn
 * is slow. Pointer down and up set the reference angle and show or hide the protractor, while up
 * or cancel resets all tracking. scratch holds the previous event's centroid, because every branch
 * copies centroid into it before returning.
 */
package app.ruler;

import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

import app.settings.Logger2;

import com.motorola.stylus.note.TouchCentroidTracker;
import com.motorola.stylus.note.ruler.RulerView;

public final class RotationGestureTracker extends TouchCentroidTracker {
    public float averageVelocity;
    /**
     * Captured once from Logger2.enabled, so later changes to that flag do not affect this
     * tracker.
     */
    public final boolean debugEnabled;
    public float lastAngle;
    public final RulerTarget listener;
    public long lastTime;
    public float sampleCount;
    public boolean slowRotation;
    public float velocitySum;

    public RotationGestureTracker(RulerTarget rulerTarget) {
        this.listener = rulerTarget;
        this.slowRotation = true;
        this.debugEnabled = Logger2.enabled;
    }

    /**
     * Counts the pointers, leaving out the one being lifted on a pointer-up, and computes an angle
     * only when exactly two remain; any other count gives 0. The base angle is the atan of dy/dx
     * between pointers 0 and 1, and 180 or 360 is then added by quadrant. Example: pointer 0 at
     * (0,10) and pointer 1 at (10,0) give an atan of -45, and since x < x2 the result is 135.
     */
    public static float rotationAngle(MotionEvent motionEvent) {
        int pointerCount = motionEvent.getPointerCount();
        int i = pointerCount;
        if (motionEvent.getActionMasked() == 6) {
            i = pointerCount - 1;
        }
        if (i != 2) {
            return 0.0f;
        }
        float x = motionEvent.getX(0);
        float y = motionEvent.getY(0);
        float x2 = motionEvent.getX(1);
        float y2 = motionEvent.getY(1);
        float f = y - y2;
        float f2 = x - x2;
        if (f2 == 0.0f) {
            // Equal x values would divide by zero, so a vertical pair is mapped straight to 90 or
            // 270.
            return y >= y2 ? 90.0f : 270.0f;
        }
        float atan = (float) Math.atan((double) (f / f2));
        float degrees = (float) Math.toDegrees((double) atan);
        if (!(atan > 0.0f)) {
            return degrees + (x > x2 ? 360.0f : 180.0f);
        }
        return degrees + (x > x2 ? 0.0f : 180.0f);
    }

    @Override
    public final void updateCentroid(MotionEvent motionEvent, boolean z) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        super.updateCentroid(motionEvent, false);
        boolean z2 = false;
        switch (motionEvent.getActionMasked()) {
            case 0:
                this.slowRotation = true;
                this.scratch[0] = this.centroid[0];
                this.scratch[1] = this.centroid[1];
                return;
            case 1:
            case 3:
                updateTouch(this.centroid[0], this.centroid[1], false);
                this.lastAngle = 0.0f;
                this.slowRotation = true;
                this.sampleCount = 0.0f;
                this.velocitySum = 0.0f;
                this.lastTime = 0;
                this.averageVelocity = 0.0f;
                this.scratch[0] = this.centroid[0];
                this.scratch[1] = this.centroid[1];
                return;
            case 2:
                // Translation uses the centroid shift since the previous event, while rotation
                // uses the angle shift since lastAngle.
                float rotationAngle = rotationAngle(motionEvent);
                float f = this.centroid[0] - this.scratch[0];
                float f2 = this.centroid[1] - this.scratch[1];
                float f3 = rotationAngle - this.lastAngle;
                // The angle runs from 0 to 360, so a turn across that point is taken the short way.
                if (f3 > 180.0f) {
                    f3 -= 360.0f;
                } else if (f3 < -180.0f) {
                    f3 += 360.0f;
                }
                // Speed is degrees per millisecond times 1000, so a 5 degree turn over 20 ms gives
                // 250 degrees per second. Only positive speeds enter the average, so moves with no
                // turn leave it unchanged.
                long currentTimeMillis = System.currentTimeMillis() - this.lastTime;
                this.lastTime = System.currentTimeMillis();
                float abs = Math.abs(f3 / ((float) currentTimeMillis)) * 1000.0f;
                if (abs > 0.0f) {
                    this.velocitySum += abs;
                    float f4 = this.sampleCount + 1.0f;
                    this.sampleCount = f4;
                    this.averageVelocity = this.velocitySum / f4;
                }
                // Below 10 degrees per second the rotation counts as slow. The average covers
                // every counted sample since the last up or cancel.
                if (this.averageVelocity < 10.0f) {
                    if (this.debugEnabled) {
                        Logger2.log("Slow Rotational Velocity: " + this.averageVelocity);
                    }
                    z2 = true;
                } else if (this.debugEnabled) {
                    Logger2.log("Fast Rotational Velocity: " + this.averageVelocity);
                }
                this.slowRotation = z2;
                RulerTarget rulerTarget = this.listener;
                if (rulerTarget != null) {
                    ((RulerView) rulerTarget).translate(f, f2);
                }
                float f7 = this.centroid[0];
                float f8 = this.centroid[1];
                RulerTarget rulerTarget2 = this.listener;
                if (rulerTarget2 != null) {
                    ((RulerView) rulerTarget2).rotateBy(f7, f8, f3, this.slowRotation);
                }
                this.lastAngle = rotationAngle;
                this.scratch[0] = this.centroid[0];
                this.scratch[1] = this.centroid[1];
                return;
            case 5:
                // The angle with the new pointer becomes the reference, so the first move does not
                // jump by the whole angle.
                this.lastAngle = rotationAngle(motionEvent);
                this.lastTime = System.currentTimeMillis();
                if (motionEvent.getPointerCount() == 2) {
                    updateTouch(this.centroid[0], this.centroid[1], true);
                }
                this.scratch[0] = this.centroid[0];
                this.scratch[1] = this.centroid[1];
                return;
            case 6:
                this.lastAngle = rotationAngle(motionEvent);
                // The count still includes the lifting pointer, so this runs when going from two
                // fingers down to one.
                if (motionEvent.getPointerCount() <= 2) {
                    updateTouch(this.centroid[0], this.centroid[1], false);
                }
                this.scratch[0] = this.centroid[0];
                this.scratch[1] = this.centroid[1];
                return;
            default:
                this.scratch[0] = this.centroid[0];
                this.scratch[1] = this.centroid[1];
                return;
        }
    }

    /**
     * Forwards protractor visibility to the listener, which must be a RulerView. With z true, the
     * point is first mapped through inverseMatrix into protractorCenter. In every case
     * protractorVisible ends equal to z and the view is invalidated.
     */
    public final void updateTouch(float f, float f2, boolean z) {
        RulerTarget rulerTarget = this.listener;
        if (rulerTarget != null) {
            RulerView rulerView = (RulerView) rulerTarget;
            if (z) {
                float[] fArr = rulerView.tmpPoint;
                fArr[0] = f;
                fArr[1] = f2;
                rulerView.inverseMatrix.mapPoints(rulerView.protractorCenter, fArr);
                if (!rulerView.protractorVisible) {
                    // A rotation shows the protractor.
                    rulerView.protractorVisible = true;
                    rulerView.invalidate();
                }
            }
            rulerView.protractorVisible = z;
            rulerView.invalidate();
        }
    }
}
