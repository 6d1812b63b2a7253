package geometry;

import android.graphics.Matrix;
import android.graphics.RectF;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored forms of a matrix (its nine values joined by commas) and of a rect (keys l, t, r, b).
 */
public final class GeometryJson {
    private GeometryJson() {
    }

    /** Writes the matrix's nine values; {@code values} is a scratch array, or null for a new one. */
    public static String matrixToJson(Matrix matrix, float[] values) {
        if (values == null || values.length < 9) {
            values = new float[9];
        }
        matrix.getValues(values);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static JSONObject rectToJson(RectF rect) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("l", (double) rect.left);
        json.put("t", (double) rect.top);
        json.put("r", (double) rect.right);
        json.put("b", (double) rect.bottom);
        return json;
    }
}
