/*
 * Checks that a bubble view attaches to and detaches from the window manager and reports each
 * change to its listener. A listener records the visible argument of every onPairChanged call. The
 * test shows the bubble, checks the global window views, hides it, and compares the recorded
 * sequence.
 */
package floatingview

import android.os.Looper
import android.view.inspector.WindowInspector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BubbleViewTest {
    @Test
    fun bubbleShowsOverOtherAppsAndTellsItsCallbackWhenShownAndHidden() {
        val bubble = BubbleView(RuntimeEnvironment.getApplication())
        val told = mutableListOf<Boolean>()
        // Only onPairChanged records anything; the other callbacks return or do nothing.
        bubble.addListener(object : StateCallback {
            override fun shouldConsume(visible: Boolean) = false
            override fun onChanged(visible: Boolean) {}
            override fun onPairChanged(visible: Boolean, focused: Boolean): Boolean {
                told += visible
                return false
            }
        })
        bubble.show(false)
        // The window list is checked only after the main looper has run its pending work.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(WindowInspector.getGlobalWindowViews().contains(bubble))
        bubble.animateVisibility(false)
        // No looper idle happens before this check, so the removal must happen within the
        // animateVisibility call itself.
        assertFalse(WindowInspector.getGlobalWindowViews().contains(bubble))
        // The order matters: the first report comes from show and the second from hiding.
        assertEquals(listOf(true, false), told)
    }
}
