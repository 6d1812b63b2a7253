package doodle;

import android.graphics.Bitmap;

/**
 * The drawing as it stands: the editor's mode (1 drawing, 0 read only) and the note's page
 * drawn into a bitmap.
 */
public final class DrawSnapshot {
    public final int mode;
    public final Bitmap bitmap;

    public DrawSnapshot(int mode, Bitmap bitmap) {
        this.mode = mode;
        this.bitmap = bitmap;
    }
}
