/*
 * Shared base for brush renderers: keeps a paint, scratch bounds and matrix, a color with an
 * override flag, a two-value radius and alternate and mirrored flags, and converts them to and
 * from one long. encode packs them through packState; applyState unpacks a long and routes color
 * and radius through applyColor and setRadiusIndex, which subclasses override to update their
 * paint. Radius values come from a static seven-entry table filled from resources by the first
 * constructor and shared by all instances.
 */
package live.renderer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.motorola.stylus.R;
import drawing.stroke.BaseStrokeBuffer;

public abstract class BaseRenderer implements Renderer {

    /**
     * Indexed by the packed radius index; index 3 is the fallback wherever an index is absent or
     * out of range.
     */
    public static final float[] RADII = new float[7];

    public final transient Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final transient RectF bounds = new RectF();
    public final transient Matrix matrix = new Matrix();

    public int colorIndex;
    public int defaultColor = 0x9A29FF;
    public boolean colorOverridden;
    /**
     * Width and height radius; the base setRadiusIndex sets both to one table entry, and
     * findRadiusIndex reads back the second.
     */
    public final float[] radii = new float[2];
    public boolean alternate = false;
    public boolean mirrored = false;

    public BaseRenderer(Context context) {
        // == Generic Radii ==
        if (RADII[0] == 0) {
            // A zero first entry means the table has not been read yet, so later constructions
            // skip these resource lookups.
            RADII[0] = context.getResources().getDimension(R.dimen.live_renderer_size_icon_radius_0);
            RADII[1] = context.getResources().getDimension(R.dimen.live_renderer_size_icon_radius_1);
            RADII[2] = context.getResources().getDimension(R.dimen.live_renderer_size_icon_radius_2);
            RADII[3] = context.getResources().getDimension(R.dimen.live_renderer_size_icon_radius_3);
            RADII[4] = context.getResources().getDimension(R.dimen.live_renderer_size_icon_radius_4);
            RADII[5] = context.getResources().getDimension(R.dimen.live_renderer_size_icon_radius_5);
            RADII[6] = context.getResources().getDimension(R.dimen.live_renderer_size_icon_radius_6);
        }
    }

    public int getColor() {
        return colorIndex;
    }

    public abstract BaseStrokeBuffer createState(long value);

    public abstract long getId();

    public String getName() {
        return "OldName";
    }

    public final String getTag() {
        return "Renderer_" + getId();
    }

    public final long encode() {
        return packState(getId(), colorIndex, colorOverridden, findRadiusIndex(), alternate, mirrored);
    }

    /**
     * Bit layout: 0-31 color, 32 override, 33-40 radius index, the id's own bits (41-48 for the
     * factory types), 50 alternate, 51 mirrored. The signed cast then shift left and unsigned
     * shift right zero-extends the color, so a negative ARGB int cannot fill the upper bits.
     * Example: id 0x80000000000, color 0xFF9A29FF, index 3, no flags gives 0x806FF9A29FF.
     */
    public static long packState(long id, int color, boolean colorOverridden, long radiusIndex, boolean alternate, boolean mirrored) {
        return id | ((long) color << 32) >>> 32 | (colorOverridden ? 0x100000000L : 0) | radiusIndex << 33 | (alternate ? 0x4000000000000L : 0) | (mirrored ? 0x8000000000000L : 0);
    }

    /**
     * A zero state means no saved state: the applyColor argument is used unoverridden, radius
     * index 3, both flags false. defaultColor is set before applyColor so an overridden color can
     * replace it.
     */
    public final void applyState(long state, int defaultColor, int applyColor) {
        final boolean[] colorOverridden = {false};
        int color = applyColor;
        if (state != 0) {
            color = (int) state;
            colorOverridden[0] = ((state & 0x100000000L) == 0x100000000L);
        }

        this.defaultColor = defaultColor;
        applyColor(color, colorOverridden[0]);

        int radiusIndex = 3;
        if (state != 0) {
            radiusIndex = (int) ((state & 0x1FE00000000L) >> 33);
        }
        // The 8-bit field can hold 7 to 255, which the table cannot index, so those fall back to
        // 3; 0x806FF9A29FF reads back 3.
        if (radiusIndex < 0 || radiusIndex > RADII.length - 1) {
            radiusIndex = 3;
        }
        setRadiusIndex(radiusIndex);

        mirrored = ((state & 0x8000000000000L) == 0x8000000000000L);

        if (state != 0) {
            alternate = ((state & 0x4000000000000L) == 0x4000000000000L);
        } else {
            alternate = false;
        }
    }

    /**
     * Stores the color and flag; an overridden color also becomes defaultColor. The subclasses
     * that override this call it first, then push the color into their paint.
     */
    public void applyColor(int colorIndex, boolean colorOverridden) {
        this.colorIndex = colorIndex;
        this.colorOverridden = colorOverridden;
        if (colorOverridden) {
            defaultColor = colorIndex;
        }
    }

    /**
     * The index must be 0-6; after setting both radii, onScaleChanged lets a subclass react to the
     * new size.
     */
    public void setRadiusIndex(int radiusIndex) {
        float radius = RADII[radiusIndex];
        radii[0] = radius;
        radii[1] = radius;
        onScaleChanged();
    }

    public void onScaleChanged() {
    }

    /**
     * Compares radii[1] exactly against the table, so only values set from it round-trip; anything
     * else reports 3.
     */
    public final int findRadiusIndex() {
        for (int i = 0; i < RADII.length; i++) {
            if (RADII[i] == radii[1]) {
                return i;
            }
        }
        return 3;
    }
}
