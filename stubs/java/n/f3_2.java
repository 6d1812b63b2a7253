// Stand-in for the launcher icon library's IconOptions: how an icon is rendered (a: shrink a
// non-adaptive icon, b: instant app, c: the user it is drawn for). See README, "stylus".
package n;

import android.os.UserHandle;

public class f3_2 {
    public boolean a;
    public boolean b;
    public UserHandle c;
}
