package com.motorola.stylus

import android.app.KeyguardManager
import android.content.Intent
import android.provider.Settings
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

@RunWith(RobolectricTestRunner::class)
class EditorEntriesTest {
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
