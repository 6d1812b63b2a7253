/*
 * Checks that VolumeController reacts to a volume change broadcast: with the music stream at zero,
 * it becomes muted and stops playing.
 */
package app.settings

import android.content.Intent
import android.media.AudioManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

// Waits on app/receiver/MultiplexReceiver.kt and lannerio/DeferredTask.java (VolumeController builds both).
@RunWith(RobolectricTestRunner::class)
class VolumeControllerTest {
    @Test
    fun silencedMediaStreamMutesAndStopsTheWritingSound() {
        val app = RuntimeEnvironment.getApplication()
        val controller = VolumeController(app)
        // playing is set by hand so the test can see the broadcast clear it.
        controller.playing = true
        controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        app.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION"))
        // Runs the broadcast's delivery, which Robolectric queues on the main looper.
        ShadowLooper.idleMainLooper()
        assertTrue(controller.muted)
        assertFalse(controller.playing)
        controller.release()
    }
}
