// Stand-in for the launcher icon library's icon factory: renders a drawable into a square bitmap of
// the launcher icon size (48 dp at the factory's density). Obtained per use and closed after.
// See README, "stylus".
package x3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.Closeable;

import n.f3_2;

public class n_2 implements Closeable {
    /** The density (dpi) icons are drawn at. */
    public final int g;
    private final int iconSize;

    private n_2(Context context) {
        g = context.getResources().getDisplayMetrics().densityDpi;
        iconSize = Math.max(1, 48 * g / 160);
    }

    public static n_2 j(Context context) {
        return new n_2(context);
    }

    /** The icon drawn into a bitmap; the colour is the bitmap's centre pixel. */
    public d_2 b(Drawable icon, f3_2 options) {
        // Unlike the real factory, there is no normalising, shadow or badge, and options is
        // ignored.
        Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        if (icon != null) {
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, iconSize, iconSize);
            icon.draw(canvas);
        }
        return new d_2(bitmap, bitmap.getPixel(iconSize / 2, iconSize / 2));
    }

    @Override
    public void close() {
    }
}
