package gesture

import android.view.GestureDetector
import androidx.fragment.app.Fragment

/** Gestures on a screen of [host]; app.checklist3.ViewLambda (kind 12) builds their detector. */
interface GestureController {
    val host: Fragment
    val gestureListener: GestureDetector.OnGestureListener
}
