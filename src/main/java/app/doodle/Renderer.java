package app.doodle;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;

/**
 * A pen of the doodle: its paint, colour and size, and the packed state that a stroke's
 * {@link RendererInfo} keeps (flag and shape bit, type, size index, colour).
 */
public abstract class Renderer {
    public static final int VERSION = 5;
    /**
     * The shape bit is inside FLAG_MASK, so a stroke's flags tell a shape stroke apart from a
     * plain stroke made with the same pen.
     */
    static final long SHAPE_BIT = 1L << 49;
    static final long FLAG_MASK = 0x1fe0000000000L | SHAPE_BIT;
    /**
     * Type takes 4 bits from bit 50, the size index 8 bits from bit 32, and the colour the low 32
     * bits.
     */
    static final int TYPE_SHIFT = 50;
    private static final int SIZE_SHIFT = 32;

    /** Stroke widths in pixels, by size index. */
    public static final float[] sizes = {2f, 4f, 6f, 9f, 12f, 16f, 22f, 30f};

    protected final Context context;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The stroke's smallest and largest width. */
    public final float[] point = new float[2];
    public boolean shapeMode;
    /** The user changed the pen (a default colour set by the app is not a change). */
    public boolean modified;
    /** A modifier (the stylus button) is held while the stroke is drawn. */
    public boolean modifierActive;
    /** The colour the pen was made with, before the paper swapped black and white. */
    public int baseColor = 0xFF000000;
    protected int color = 0xFF000000;
    /**
     * Index 2 gives a 6 px stroke from sizes.
     */
    protected int sizeIndex = 2;

    public Renderer(Context context) {
        this.context = context;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        // Runs in the constructor so that point and the stroke width match sizeIndex from the
        // start.
        setSizeIndex(sizeIndex);
    }

    public abstract String getName();

    /** The renderer's own bits of the packed state; 0 for the plain pen. */
    public long getFlag() {
        return 0L;
    }

    /** 1 draws, 3 erases, 4 selects. */
    public int getType() {
        return 1;
    }

    public void setColorInternal(int color, boolean overridden) {
        this.color = color;
        paint.setColor(color);
    }

    public int getColor() {
        return color;
    }

    public int color() {
        return color;
    }

    public void setColor(int color, boolean overridden) {
        setColorInternal(color, overridden);
    }

    /** 1 draws, 3 erases, 4 selects: as {@link #getType()}. */
    public int getToolType() {
        return getType();
    }

    /** The size level that the pen menu's seek bar shows. */
    public int getSize() {
        return sizeIndex;
    }

    public void setSize(int size) {
        // Clamps to 0..7: 10 becomes 7, and -1 becomes 0.
        setSizeIndex(Math.max(0, Math.min(size, sizes.length - 1)));
    }

    /** The stroke's smallest and largest width, as the engine's pen and eraser take them. */
    public float[] getSizes() {
        return point;
    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    public void setSizeIndex(int sizeIndex) {
        // No clamping here: an index outside sizes throws, so callers clamp first.
        this.sizeIndex = sizeIndex;
        point[0] = sizes[sizeIndex];
        point[1] = sizes[sizeIndex];
        paint.setStrokeWidth(sizes[sizeIndex]);
    }

    public final long encode() {
        // The colour is masked as a long to stop sign extension from filling the upper bits. Plain
        // pen, type 1, size 2, black: 0x40002FF000000.
        return getFlag() | (shapeMode ? SHAPE_BIT : 0L) | ((long) (getType() & 0xF) << TYPE_SHIFT)
                | ((long) (sizeIndex & 0xFF) << SIZE_SHIFT) | (color & 0xFFFFFFFFL);
    }

    /** Takes colour and size from a stroke's info; {@code index} -1 keeps the info's own size. */
    public void apply(RendererInfo rendererInfo, int index) {
        long values = rendererInfo.values;
        setColorInternal((int) values, false);
        // The stored size is masked to 8 bits, so it is never negative; only the upper cap is
        // needed.
        int size = index >= 0 ? index : (int) ((values >>> SIZE_SHIFT) & 0xFF);
        setSizeIndex(Math.min(size, sizes.length - 1));
    }

    /** As {@link #apply}, and the shape bit too. */
    public final void applyInfo(RendererInfo rendererInfo, int index) {
        apply(rendererInfo, index);
        shapeMode = (rendererInfo.values & SHAPE_BIT) != 0;
    }

    /** Takes the colour and size saved for this pen; {@code index} -1 keeps the saved size, else it sets it. */
    public void bindSettings(SharedPreferences prefs, int index) {
        // Keys are the name plus "_color" and "_size", so renaming a pen loses its saved settings.
        setColorInternal(prefs.getInt(getName() + "_color", color), false);
        // A given index wins over the saved size; both go through setSize's clamp.
        setSize(index >= 0 ? index : prefs.getInt(getName() + "_size", sizeIndex));
    }

    public void savePrefs(SharedPreferences.Editor editor) {
        editor.putInt(getName() + "_color", color);
        editor.putInt(getName() + "_size", sizeIndex);
    }
}
