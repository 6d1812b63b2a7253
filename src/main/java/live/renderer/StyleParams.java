/*
 * Carries a packed style value and a custom style number, written to JSON and to a Parcel.
 */
package live.renderer;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import brush.ParcelCreator;

public final class StyleParams implements Parcelable, Cloneable {

    public int customStyle;
    public long value;

    public static final Creator<StyleParams> CREATOR = new ParcelCreator(1);

    /**
     * The "cstmc" key is added only when encode is true; on JSONException the trace is printed and
     * the object built so far is returned.
     */
    public final JSONObject toJson(boolean encode) {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("value", value);
            if (encode) {
                jObject.put("cstmc", customStyle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject;
    }

    @Override
    public final Object clone() {
        // Copies value only; customStyle stays at 0 in the copy.
        StyleParams styleParams = new StyleParams();
        styleParams.value = value;
        return styleParams;
    }


    @Override
    public final String toString() {
        return toJson(true).toString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Only value goes into the parcel; customStyle is not written.
        dest.writeLong(value);
    }

}
