package views

import android.view.View

/** Runs [block] on the view's thread after [delay] milliseconds. */
fun postWithDelay(view: View, delay: Long, block: () -> Unit) {
    // The delay is measured from this call; block is wrapped as the Runnable.
    view.postDelayed({ block() }, delay)
}
