/*
 * A parcelable stroke made of a list of StrokePoints, a style and an optional start point. clone
 * builds a new stroke with copied points and start point and a new style carrying only the value.
 * toString joins the style's JSON and each point with underscores. writeToParcel writes only the
 * points and the style.
 */
package drawing.stroke;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;

import brush.ParcelCreator;
import model.StrokeBase;

import live.renderer.StyleParams;

public final class Stroke extends StrokeBase implements Parcelable {
    public LinkedList points;
    public static final Parcelable.Creator<Stroke> CREATOR = new ParcelCreator(3);
    public StyleParams style;
    public StrokePoint startPoint;

    @Override
    public Object clone() {
        StyleParams copy;
        Stroke stroke = new Stroke();
        // The clone's point list is never null, even when the source list is.
        stroke.points = new LinkedList();
        stroke.startPoint = null;
        if(this.points != null) {
            stroke.points = new LinkedList();
            for(StrokePoint point : (LinkedList<StrokePoint>) this.points) {
                stroke.points.add(StrokePoint.copyOf(point));
            }
        }

        StyleParams style = this.style;
        copy = null;
        // A null style stays null; otherwise only its value is carried over.
        if(style != null) {
            copy = new StyleParams();
            copy.value = style.value;
        }
        stroke.style = copy;
        // The clone's own state object receives this stroke's state through set.
        stroke.state.set(super.state);
        StrokePoint startPoint = this.startPoint;
        if(startPoint != null) {
            stroke.startPoint = StrokePoint.copyOf(startPoint);
        }

        return stroke;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StyleParams style = this.style;
        // The separator after the style is always written, so a stroke with no style and two
        // points reads "_p1_p2", with the points in list order.
        builder.append(style == null ? "" : style.toJson(false).toString());
        builder.append("_");
        for(int i = 0; i < this.points.size(); ++i) {
            builder.append(this.points.get(i).toString());
            if(i != (this.points.size() - 1)) {
                builder.append("_");
            }
        }

        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // startPoint and the base state are not part of the parcel.
        out.writeTypedList(this.points);
        out.writeParcelable(this.style, flags);
    }
}
