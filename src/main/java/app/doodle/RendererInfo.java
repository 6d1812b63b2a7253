package app.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a stroke was drawn with: the renderer's packed state ({@link Renderer#encode()}: its flag,
 * the shape bit, type, size index and colour) and the note version it was read from.
 */
public final class RendererInfo implements Parcelable {
    /** Renderer flag bits with the shape bit, as {@link Renderer#getFlag()} gives them. */
    public long flags;
    /** The whole packed state. */
    public long values;
    /**
     * A stroke made now carries the current version.
     */
    public int version = Renderer.VERSION;
    public int type;

    public static final Parcelable.Creator<RendererInfo> CREATOR = new Parcelable.Creator<RendererInfo>() {
        @Override
        public RendererInfo createFromParcel(Parcel in) {
            RendererInfo info = new RendererInfo();
            // setValues rebuilds flags and type as well; this reads a long, then an int, the same
            // order writeToParcel writes them.
            info.setValues(in.readLong());
            info.version = in.readInt();
            return info;
        }

        @Override
        public RendererInfo[] newArray(int size) {
            return new RendererInfo[size];
        }
    };

    public final void setValues(long values) {
        this.values = values;
        // flags keep the flag bits and the shape bit, and nothing else of the packed state.
        this.flags = values & Renderer.FLAG_MASK;
        // The type is read from the same 4 bits from bit 50 that encode() writes it to.
        this.type = (int) ((values >>> Renderer.TYPE_SHIFT) & 0xF);
    }

    public final int getType() {
        return type;
    }

    public static RendererInfo from(Renderer renderer) {
        RendererInfo info = new RendererInfo();
        info.setValues(renderer.encode());
        return info;
    }

    public static RendererInfo of(Renderer renderer) {
        return from(renderer);
    }

    public static RendererInfo fromRenderer(Renderer renderer) {
        return from(renderer);
    }

    /** Null for a missing record. */
    public static RendererInfo fromJson(JSONObject json, int version) {
        // With no "v" key the result is null, not an info holding zero state.
        if (json == null || !json.has("v")) {
            return null;
        }
        RendererInfo info = new RendererInfo();
        info.setValues(json.optLong("v"));
        // A record without "ver" takes the version the caller passes.
        info.version = json.optInt("ver", version);
        return info;
    }

    public static RendererInfo parse(JSONObject json, int version) {
        return fromJson(json, version);
    }

    /** Erasers and the lasso take only the newest sample of a move, not its history. */
    public static boolean skipsHistory(int type) {
        // 3 and 4 are the erase and select types that Renderer.getType() uses.
        return type == 3 || type == 4;
    }

    /** With {@code compact} the version is left out. */
    public JSONObject toJson(boolean compact) {
        JSONObject json = new JSONObject();
        try {
            json.put("v", values);
            // A compact record read by fromJson gets the version passed there instead.
            if (!compact) {
                json.put("ver", version);
            }
        } catch (JSONException e) {
            // Putting a long or an int can't fail, so the checked exception becomes an unchecked
            // one.
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(values);
        dest.writeInt(version);
    }
}
