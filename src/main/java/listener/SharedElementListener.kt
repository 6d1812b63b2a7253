package listener

import android.app.Activity
import android.app.SharedElementCallback

/**
 * The category manager's enter shared-element callback (Activity.setEnterSharedElementCallback).
 * Nothing in the tree maps or adjusts its shared views, so the platform's default handling stands.
 */
class SharedElementListener(val activity: Activity) : SharedElementCallback()
