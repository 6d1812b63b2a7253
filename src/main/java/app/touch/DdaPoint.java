/*
 * Immutable sample of one contact in a frame: pointer id, position, pressure, tilt, orientation,
 * major, minor, frame number and status. isWithinTolerance compares its position with a touch
 * coordinate. equals and hashCode cover all ten fields.
 */
package app.touch;

public final class DdaPoint {

  public final float major;
  public final float minor;
  public final float orientation;
  public final int pointerId;
  public final float pressure;
  public final int status;
  public final float tilt;
  public final int frameNo;
  public final float x;
  public final float y;

  public DdaPoint(int pointerId, float x, float y, float pressure, float tilt, float orientation,
      float major, float minor, int frameNo, int status) {
    this.pointerId = pointerId;
    this.x = x;
    this.y = y;
    this.pressure = pressure;
    this.tilt = tilt;
    this.orientation = orientation;
    this.major = major;
    this.minor = minor;
    this.frameNo = frameNo;
    this.status = status;
  }

  public final boolean isWithinTolerance(float touchX, float touchY, boolean relaxed) {
    // Each axis is checked on its own, which gives a square window with an inclusive half-width of
    // 8, or 100 when relaxed. For example, a point at (10,10) matches a touch at (18,15), but a
    // touch at (20,10) matches only when relaxed, because 10 > 8.
    float tolerance = relaxed ? 100f : 8f;
    return Math.abs(this.x - touchX) <= tolerance &&
        Math.abs(this.y - touchY) <= tolerance;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof DdaPoint)) {
      return false;
    }
    DdaPoint ddaPoint = (DdaPoint) other;
    // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This matches
    // Float.hashCode, so equal points always hash alike.
    return this.pointerId == ddaPoint.pointerId &&
        Float.compare(this.x, ddaPoint.x) == 0 &&
        Float.compare(this.y, ddaPoint.y) == 0 &&
        Float.compare(this.pressure, ddaPoint.pressure) == 0 &&
        Float.compare(this.tilt, ddaPoint.tilt) == 0 &&
        Float.compare(this.orientation, ddaPoint.orientation) == 0 &&
        Float.compare(this.major, ddaPoint.major) == 0 &&
        Float.compare(this.minor, ddaPoint.minor) == 0 &&
        this.frameNo == ddaPoint.frameNo &&
        this.status == ddaPoint.status;
  }

  @Override
  public int hashCode() {
    int hashCode = Integer.hashCode(this.pointerId);
    int hashCode2 = Float.hashCode(this.x);
    int hashCode3 = Float.hashCode(this.y);
    int hashCode4 = Float.hashCode(this.pressure);
    int hashCode5 = Float.hashCode(this.tilt);
    int hashCode6 = Float.hashCode(this.orientation);
    int hashCode7 = Float.hashCode(this.major);
    int hashCode8 = Float.hashCode(this.minor);
    int result = hashCode * 31 + hashCode2;
    result = result * 31 + hashCode3;
    result = result * 31 + hashCode4;
    result = result * 31 + hashCode5;
    result = result * 31 + hashCode6;
    result = result * 31 + hashCode7;
    result = result * 31 + hashCode8;
    // frameNo is added directly, which gives the same result Integer.hashCode would.
    result = result * 31 + this.frameNo;
    return result * 31 + Integer.hashCode(this.status);
  }

  @Override
  public String toString() {
    return "DDAPoint(pointerId=" + this.pointerId + ", x=" + this.x + ", y=" + this.y +
        ", pressure=" + this.pressure + ", tilt=" + this.tilt + ", orientation=" +
        this.orientation + ", major=" + this.major + ", minor=" + this.minor + ", frameNo=" +
        this.frameNo + ", status=" + this.status + ')';
  }
}
