// Stand-in for the launcher icon library's icon wrapper: an app's icon together with the component
// it belongs to. See README, "stylus".
package x3;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class f_2 extends DrawableWrapper {
    public Drawable a;
    public ComponentName b;

    public f_2(Drawable drawable) {
        super(drawable);
        a = drawable;
    }
}
