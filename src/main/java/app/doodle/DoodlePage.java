/*
 * Model of one drawing page. Gson reads and writes the @Expose fields: stroke segments, file
 * paths, drawn and bitmap bounds, and size. The bitmap and mode fields are transient and exist
 * only in memory. isEmpty decides whether the page holds anything: it checks the in-memory
 * segments first, then whether the files the paths name exist on disk.
 */
package app.doodle;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.google.gson.annotations.SerializedName;
import com.motorola.stylus.note.EmptyCheckable;
import com.motorola.stylus.note.doodle.stroke.DoodleSegment;

import com.google.gson.annotations.Expose;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public final class DoodlePage implements EmptyCheckable {

    /**
     * The constructor sets this to an empty RectF, so pages built in code, or read from JSON
     * without this key, start with a non-null rect.
     */
    @SerializedName("doodle_drawn_rect")
    @Expose
    private RectF doodleDrawnRect;

    @SerializedName("doodle_path")
    @Expose
    private String doodlePath;

    @SerializedName("doodle_bitmap")
    @Expose
    private String doodleBitmapPath;

    @SerializedName("doodle_bitmap_rect")
    @Expose
    private RectF doodleBitmapRect;

    @SerializedName("height")
    @Expose
    private int height;

    @SerializedName("iink_path")
    @Expose
    private String iinkPath;

    /**
     * Created as an empty LinkedList; Gson replaces it only when the JSON has a segments key.
     */
    @SerializedName("segments")
    @Expose
    private final List<DoodleSegment> segments;

    @SerializedName("width")
    @Expose
    private int width;

    /**
     * Gson skips transient fields, so the bitmap is never written to or read from JSON.
     */
    public transient Bitmap bitmap;

    /** The editor's mode when the page was drawn into bitmap (1 drawing, 0 read only; PDF share). */
    public transient int mode;

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final RectF getDoodleBitmapRect() {
        return doodleBitmapRect;
    }

    public final String getDoodlePath() {
        return doodlePath;
    }

    public final RectF getDoodleDrawnRect() {
        return doodleDrawnRect;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public final List<DoodleSegment> getSegments() {
        return segments;
    }

    public final void setDoodleBitmapPath(String str) {
        doodleBitmapPath = str;
    }

    public final void setDoodleBitmapRect(RectF rectF) {
        doodleBitmapRect = rectF;
    }

    public final void setDoodlePath(String str) {
        doodlePath = str;
    }

    /**
     * Gson uses this no-argument constructor before filling fields, so these defaults hold for
     * keys the JSON omits.
     */
    public DoodlePage() {
        segments = new LinkedList<>();
        this.doodleDrawnRect = new RectF();
    }

    /**
     * A page with any segment is never empty. Without segments, it is non-empty when the bitmap
     * file or the doodle file exists. It is empty when doodlePath is null or names a missing file
     * and the bitmap file is absent too. Width, height, the rects and iinkPath play no part.
     */
    @Override
    public final boolean isEmpty() {
        if (segments.isEmpty()) {
            String str = this.doodleBitmapPath;
            if (str != null) {
                Intrinsics.checkNotNull(str);
                // Checks the file system, so the answer can change as files are written or deleted
                // between calls.
                if (new File(str).exists()) {
                    return false;
                }
            }
            if (this.doodlePath == null) {
                return true;
            }
            String str2 = this.doodlePath;
            Intrinsics.checkNotNull(str2);
            File file = new File(str2);
            if (!file.exists()) {
                return true;
            }
        }
        return false;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
