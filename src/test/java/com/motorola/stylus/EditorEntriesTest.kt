package com.motorola.stylus

import android.app.KeyguardManager
import android.content.Intent
import android.provider.Settings
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View.MeasureSpec.EXACTLY
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteEventListener
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.note.checklist.waitUntil
import com.motorola.stylus.views.GalnoliaDoodleView
import org.robolectric.RuntimeEnvironment
import app.draw.NoteViewModel
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylus.note.NoteType
import com.motorola.stylussdk.ActiveStylusProxy
import floatingview.NoteActivityModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EditorEntriesTest {
    /** A note drawn from the Notes tab's add button is saved, listed, and opens again with its stroke. */
    @Test
    fun aNoteDrawnFromTheAddButtonIsListedAndOpensAgain() {
        val home = Robolectric.buildActivity(NoteManagerActivity::class.java).setup().get()
        home.fragments[0].fabView.performClick()
        val controller = Robolectric.buildActivity(MergedNotesActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        ShadowLooper.idleMainLooper()
        val surface = controller.get().findViewById<GalnoliaDoodleView>(R.id.doodle).getChildAt(0)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_UP to 70f)) {
            surface.dispatchTouchEvent(MotionEvent.obtain(0, x.toLong(), action, 1,
                arrayOf(MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_STYLUS }),
                arrayOf(MotionEvent.PointerCoords().apply { this.x = x; y = 40f; pressure = 0.5f }),
                0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_STYLUS, 0))
        }
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        controller.pause().stop()
        // the merged note's save asks its page (no script runs) and goes on when the page's time is up
        val repository = GlobalContext.get().get<NoteEventListener>() as NoteRepositoryImpl
        var waited = 0
        while (repository.getAllHeadersSorted().isEmpty() && waited++ < 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }

        val list = Robolectric.buildActivity(NoteManagerActivity::class.java).setup().get()
        waitUntil("the saved note in the list") { list.currentFragment.noteHeaders.isNotEmpty() }
        val rows = list.currentFragment.noteRecyclerView.apply { measure(1080 or EXACTLY, 1920 or EXACTLY); layout(0, 0, 1080, 1920) }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val reopened = Robolectric.buildActivity(MergedNotesActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val note = { (reopened.viewModel as NoteViewModel).note as NoteContent? }
        waitUntil("the reopened note's stroke") { note()?.doodle?.segments?.isNotEmpty() == true }
        assertEquals(70f, note()!!.doodle.segments.single().lines.single().points.last().x)
    }

    /** The Canvases tab's add button opens the unlimited canvas editor on a new canvas. */
    @Test
    fun theCanvasesTabOpensTheUnlimitedCanvas() {
        val home = Robolectric.buildActivity(NoteManagerActivity::class.java).setup().get()
        home.viewPager.setCurrentItem(2, false)
        ShadowLooper.idleMainLooper()
        home.fragments[2].fabView.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(UnlimitedCanvasActivity::class.java.name, intent.component?.className)
        val editor = Robolectric.buildActivity(UnlimitedCanvasActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(NoteType.UNLIMITEDCANVAS, (editor.viewModel as NoteViewModel).noteType)
    }

    /** A create-note request while the phone is locked opens the lock-screen note, which watches the pen. */
    @Test
    fun aCreateNoteRequestOnTheLockScreenOpensTheLockScreenNote() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Global.putInt(app.contentResolver, "device_provisioned", 1)
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        GlobalContext.get().get<NoteActivityModel>()
        ShadowLooper.idleMainLooper()
        app.sendBroadcast(Intent("com.motorola.stylus.CREATE_NOTE").setPackage(app.packageName))
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LockScreenMergedNotesActivity::class.java.name, intent.component?.className)
        // The lock-screen note reads its display (a folded phone shows it on the cover screen).
        System.setProperty("robolectric.createActivityContexts", "true")
        val editor = try {
            Robolectric.buildActivity(LockScreenMergedNotesActivity::class.java, intent).setup().get()
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
        assertTrue(editor.lockScreenHelper.initialized)
    }

    /** With the pen out, the shadow screen asks the keyguard to go away and closes once it has. */
    @Test
    fun theShadowScreenClosesOnceTheKeyguardIsDismissed() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        ActiveStylusProxy.detach()
        try {
            val screen = Robolectric.buildActivity(ShadowActivity::class.java).setup().get()
            ShadowLooper.idleMainLooper()
            assertFalse(screen.isFinishing)
            shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(false)
            ShadowLooper.idleMainLooper()
            assertTrue(screen.isFinishing)
        } finally {
            ActiveStylusProxy.attach()
        }
    }
}
