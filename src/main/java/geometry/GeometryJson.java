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
        // A null scratch array, or one shorter than nine, is replaced by a new one.
        if (values == null || values.length < 9) {
            values = new float[9];
        }
        matrix.getValues(values);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            if (i > 0) {
                sb.append(',');
            }
            // Values are written in Float text form. For example, an identity matrix gives
            // "1.0,0.0,0.0,0.0,1.0,0.0,0.0,0.0,1.0".
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /** The same as {@link #matrixToJson}, under the name the ruler saves its pose with. */
    public static String matrixToString(Matrix matrix, float[] values) {
        return matrixToJson(matrix, values);
    }

    /**
     * Reads what {@link #matrixToJson} writes into a new matrix; {@code fallback}'s copy when the
     * text is empty, null when it is unreadable.
     */
    public static Matrix parseMatrix(String text, Matrix fallback) {
        Matrix matrix = new Matrix();
        // Null or empty text gives a copy of fallback, or an identity matrix when fallback is
        // null.
        if (text == null || text.isEmpty()) {
            if (fallback != null) {
                matrix.set(fallback);
            }
            return matrix;
        }
        // String.split drops trailing empty parts, so text ending in a comma has fewer than nine
        // parts and gives null.
        String[] parts = text.split(",");
        if (parts.length != 9) {
            return null;
        }
        float[] values = new float[9];
        try {
            for (int i = 0; i < 9; i++) {
                // The trim lets spaces after the commas parse.
                values[i] = Float.parseFloat(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        matrix.setValues(values);
        return matrix;
    }

    /** Reads what {@link #rectToJson} writes into {@code out}; a null record leaves it. */
    public static void parseRect(JSONObject json, RectF out) {
        if (json == null) {
            return;
        }
        // A missing key reads as 0, so an empty record gives an empty rect at the origin.
        out.set((float) json.optDouble("l", 0), (float) json.optDouble("t", 0),
                (float) json.optDouble("r", 0), (float) json.optDouble("b", 0));
    }

    public static JSONObject rectToJson(RectF rect) throws JSONException {
        JSONObject json = new JSONObject();
        // Float to double is exact, so reading back with a cast returns the same floats.
        json.put("l", (double) rect.left);
        json.put("t", (double) rect.top);
        json.put("r", (double) rect.right);
        json.put("b", (double) rect.bottom);
        return json;
    }
}
