/*
 * Drives the live-message service the way a client app would, under Robolectric with native
 * graphics so drawn pixels can be read back. A message with what 1 sent through the bound
 * Messenger opens a panel, strokes are dispatched to its message view as touch events, and the
 * reply that the service sends to the client Messenger carries the uri of the saved GIF. Replies
 * collect in a list that the tests read. The main looper is paused, so `idle` runs what is queued
 * and `idleFor` also moves the clock forward, which is what lets playback, the post-save delay and
 * closing happen.
 */
package com.motorola.stylus.livemsg

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.PowerManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.graphics.Color
import com.motorola.stylus.R
import android.graphics.Bitmap
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import panel.LiveMessagePanel

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveMessageServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val replies = mutableListOf<Message>()
    /**
     * Each reply is copied with Message.obtain because the looper recycles the original once this
     * callback returns. Returning true marks the message as handled.
     */
    private val client = Messenger(Handler(Looper.getMainLooper()) { replies.add(Message.obtain(it)); true })
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * setupService creates the service and runs its onCreate, so it can be bound at once.
     */
    private val service = Robolectric.setupService(LiveMessageService::class.java)

    /** Another app's request: the panel opens over the screen. */
    private fun request(): LiveMessagePanel {
        // replyTo names the client, so the service's replies end up in `replies`.
        Messenger(service.onBind(Intent())).send(Message.obtain(null, 1).apply { replyTo = client })
        // Runs the queued request so the panel exists before it is read. The `!!` fails the test
        // if no panel was opened.
        looper.idle()
        return service.handler.manager.panel!!
    }

    private fun stroke(view: View, vararg points: Pair<Float, Float>) {
        // All events share one down time and are 100 ms apart. For four points the actions are
        // DOWN, MOVE, MOVE, UP. A single point would send only DOWN, because the branch for index
        // 0 is matched first.
        val down = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.size - 1 -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100L, action, x, y, 0))
        }
    }

    /** The pixels that differ from the background (the first pixel). */
    private fun ink(frame: Bitmap): List<Int> {
        val pixels = IntArray(frame.width * frame.height)
        frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
        // A blank frame filters down to an empty list, so `inked` counts 0 for it.
        return pixels.filter { it != pixels[0] }
    }

    private fun inked(frame: Bitmap) = ink(frame).size

    /** Saves the message and reads the frames of the GIF that the client gets back. */
    private fun savedFrames(panel: LiveMessagePanel): List<Bitmap> {
        panel.encodeGif.performClick()
        // Polls for up to 20 s of wall time. Each round advances the looper 70 ms and sleeps 10
        // ms, which gives work on other threads time to post back.
        val deadline = System.currentTimeMillis() + 20_000
        while (replies.isEmpty() && System.currentTimeMillis() < deadline) {
            looper.idleFor(Duration.ofMillis(70))
            Thread.sleep(10)
        }
        // By the time the reply arrives, the panel must be showing its preview.
        assertEquals(View.VISIBLE, panel.previewLayout.visibility)
        // `single` fails on no reply as well as on more than one.
        val uri = replies.single().data.getParcelable<Uri>("uri")!!
        val gif = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // BitmapPoolAdapter keeps no pool, so each frame gets its own bitmap.
        val frames = StandardGifDecoder(GifBitmapProvider(BitmapPoolAdapter())).apply { read(gif) }
        // `advance` comes before each `nextFrame`, so the first call yields frame 0.
        return List(frames.frameCount) { frames.advance(); frames.nextFrame!! }
    }

    @Test
    fun aRequestedMessageIsWrittenPlayedAndSavedAsAGifForTheApp() {
        val panel = request()
        // The view must already be laid out so that the stroke's points land inside it.
        assertTrue(panel.messageView.width > 0)
        stroke(panel.messageView, 40f to 40f, 80f to 60f, 120f to 90f, 160f to 100f)
        assertTrue(panel.undo.isEnabled)

        // A tap on the progress view starts playback, and one second of looper time is enough for
        // it to end.
        panel.progressView.performClick()
        assertTrue(panel.playing)
        looper.idleFor(Duration.ofSeconds(1))
        assertFalse(panel.playing)
        assertEquals(View.VISIBLE, panel.close.visibility)

        // the frames play the stroke back: the first shows no ink yet, the last shows it
        val ink = savedFrames(panel).map(::inked)
        // At least two frames are needed for "before" and "after" to differ.
        assertTrue(ink.size > 1)
        assertEquals(0, ink.first())
        assertTrue(ink.last() > 0)

        // the saved message shows a while, then the panel closes
        looper.idleFor(Duration.ofSeconds(3))
        assertNull(service.handler.manager.panel)
    }

    @Test
    fun aPenAndAColourFromTheMenusDrawTheNextStrokeAndUndoAndClearTakeStrokesAway() {
        val panel = request()
        val view = panel.messageView
        // the menu row: pen, colour, undo, clear
        val menus = panel.findViewById<ViewGroup>(R.id.menu_container)
        // The parent of the colour container is the sliding colour menu. A translationY of 0 means
        // it is open.
        val colors = panel.findViewById<View>(R.id.color_setting_container).parent as View
        menus.getChildAt(0).performClick()
        panel.findViewById<View>(R.id.live_highlighter).performClick()
        menus.getChildAt(1).performClick()
        // One second of looper time lets the menu's slide finish.
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(0f, colors.translationY)
        (colors as ViewGroup).findViewById<ViewGroup>(R.id.color_setting_container).getChildAt(4).performClick()

        // a stroke shuts the open menu; undo takes the last stroke away and clear takes all
        stroke(view, 40f to 40f, 80f to 60f, 120f to 90f, 160f to 100f)
        assertTrue(colors.translationY > 0f)
        // This baseline ink count is what undo must return to exactly.
        val first = inked(view.drawSurfaceBitmap())
        stroke(view, 40f to 200f, 80f to 210f, 120f to 215f, 160f to 220f)
        assertTrue(inked(view.drawSurfaceBitmap()) > first)
        menus.getChildAt(2).performClick()
        assertEquals(first, inked(view.drawSurfaceBitmap()))
        menus.getChildAt(3).performClick()
        assertEquals(0, inked(view.drawSurfaceBitmap()))
        assertFalse(panel.undo.isEnabled)

        // the GIF draws the next stroke with the highlighter's see-through blue
        stroke(view, 40f to 40f, 80f to 60f, 120f to 90f, 160f to 100f)
        // Takes the most frequent non-background colour of the last frame.
        val ink = ink(savedFrames(panel).last()).groupingBy { it }.eachCount().maxBy { it.value }.key
        // Blue must exceed red by more than 20 while red stays above 150, which is a pale blue
        // rather than a solid one.
        assertTrue(Color.blue(ink) > Color.red(ink) + 20 && Color.red(ink) > 150)
    }

    @Test
    fun theNextPanelStartsWithThePenChosenInTheLast() {
        // the highlighter is chosen in the pen menu, the panel closed and another requested
        val first = request()
        first.findViewById<ViewGroup>(R.id.menu_container).getChildAt(0).performClick()
        first.findViewById<View>(R.id.live_highlighter).performClick()
        // The pen choice shows as the class of the view's renderer.
        val chosen = first.messageView.renderer.javaClass
        first.close.performClick()
        looper.idleFor(Duration.ofSeconds(1))
        assertNull(service.handler.manager.panel)
        assertEquals(chosen, request().messageView.renderer.javaClass)
    }

    @Test
    fun aPanelClosedWithNothingWrittenSendsNoGif() {
        val panel = request()
        // Saving with nothing drawn, followed by close, must leave no reply and no livemessage
        // directory in the cache.
        panel.encodeGif.performClick()
        panel.close.performClick()
        looper.idleFor(Duration.ofSeconds(1))
        assertNull(service.handler.manager.panel)
        assertTrue(replies.isEmpty())
        assertFalse(File(context.cacheDir, "livemessage").exists())

        // a panel open when the screen goes off closes too
        request()
        // Marks the shadow power manager as not interactive, so the screen-off broadcast matches
        // the device state.
        shadowOf(context.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        context.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        looper.idle()
        assertNull(service.handler.manager.panel)
    }
}
