/*
 * Extends the platform's activity lifecycle callbacks with three more hooks: a configuration
 * change given two configurations, a rotation, and a visibility change.
 */
package app.stylus;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

public interface ActivityLifecycleHook extends Application.ActivityLifecycleCallbacks {

    public void onActivityConfigChangedPair(Activity activity, Configuration configuration, Configuration configuration2);

    public void onActivityRotated(Activity activity, Configuration configuration);

    public void onActivityVisibility(Activity activity, boolean z);
}
