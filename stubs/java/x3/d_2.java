// Stand-in for the launcher icon library's BitmapInfo (an icon rendered to a bitmap, with its
// colour), which no registry here serves. Kept under the name the code uses. See README, "stylus".
package x3;

import android.graphics.Bitmap;

public class d_2 {
    public final Bitmap icon;
    public final int color;

    public d_2(Bitmap icon, int color) {
        this.icon = icon;
        this.color = color;
    }
}
