/*
 * Checks under Robolectric that a stylus link dropping and coming back shows two toasts in
 * FloatingWindowView windows, one at a time. The action-disabled notice shows first, and the
 * connected notice shows only after it has gone.
 */
package stylus.notification

import android.os.Looper
import android.view.inspector.WindowInspector
import android.widget.TextView
import app.settings.AppContextHolder
import com.motorola.stylus.R
import com.motorola.stylussdk.ActiveStylusProxy
import floatingview.FloatingWindowView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectionToastTest {
    @Test
    fun penConnectionToastsShowOverOtherAppsOneAfterTheOther() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.mContext = app
        ActiveStylusProxy.attach()
        ActiveStylusProxy.setConnected(true)
        // the stylus listeners' model, as StylusService registers it; the start's toasts come and go
        GlobalContext.get().get<ContextProvider>()
        idleFor(10)

        // The drop and the return happen with no idling between them, so both changes wait in the
        // main looper before either is handled.
        ActiveStylusProxy.setConnected(false)
        ActiveStylusProxy.setConnected(true)
        idleFor(1)
        // One second in is less than a toast's two seconds, so only the first toast may show.
        assertEquals(listOf(app.getString(R.string.toast_stylus_action_disabled)), toasts())
        // each toast stays two seconds; the queued one follows
        idleFor(2)
        // At three seconds the first toast is over, and the queued connected toast is the only
        // floating window left.
        assertEquals(listOf(app.getString(R.string.active_pen_connected)), toasts())
    }

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Keeps only FloatingWindowView windows among the process's global window views, in their
     * order, so an empty list means no toast shows.
     */
    private fun toasts() = WindowInspector.getGlobalWindowViews().filterIsInstance<FloatingWindowView>()
        .map { it.findViewById<TextView>(R.id.toast_message).text.toString() }
}
