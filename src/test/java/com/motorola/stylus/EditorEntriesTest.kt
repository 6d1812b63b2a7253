package com.motorola.stylus

import android.app.KeyguardManager
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.settings2.SettingsPrefs
import org.robolectric.shadows.ShadowDialog
import app.stylus.menuClick
import app.stylus.stylusOnPage
import android.view.MotionEvent
import android.view.View.MeasureSpec.EXACTLY
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteEventListener
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.note.checklist.waitUntil
import com.motorola.stylus.note.checklist.savedHeaders
import org.robolectric.RuntimeEnvironment
import app.draw.NoteViewModel
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylus.note.NoteType
import com.motorola.stylussdk.ActiveStylusProxy
import floatingview.NoteActivityModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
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
    /**
     * Draws two strokes (sent through the window) on a note opened from the Notes tab's add button,
     * runs [beforeLeaving] on its editor, leaves it, and opens the list that the saved note is in.
     */
    private fun listWithANoteDrawnFromTheAddButton(beforeLeaving: (MergedNotesActivity) -> Unit = {}): NoteManagerActivity {
        val home = Robolectric.buildActivity(NoteManagerActivity::class.java).setup().get()
        // fragments[0] is the Notes tab.
        home.fragments[0].fabView.performClick()
        // Robolectric doesn't launch the started activity, so the editor is built from the intent
        // the add button started.
        val controller = Robolectric.buildActivity(MergedNotesActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        ShadowLooper.idleMainLooper()
        // Two strokes, at y=40 and y=80. Each goes down at x=10, moves to 40 and lifts at 70, with
        // x reused as the event time in ms.
        for (y in listOf(40f, 80f)) {
            for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_UP to 70f)) {
                stylusOnPage(controller.get(), action, x.toLong(), x, y)
            }
            // The real sleep lets delays on the wall clock run out. The idle then runs what they
            // posted, before the next stroke.
            Thread.sleep(300)
            ShadowLooper.idleMainLooper()
        }
        beforeLeaving(controller.get())
        // Pausing and stopping is what makes the editor save the note.
        controller.pause().stop()
        savedHeaders()

        // A fresh list activity, so it loads the saved note from the start.
        val list = Robolectric.buildActivity(NoteManagerActivity::class.java).setup().get()
        waitUntil("the saved note in the list") { list.currentFragment.noteHeaders.isNotEmpty() }
        return list
    }

    /** The list's first row, and the editor that tapping it opens. */
    private fun openFirstRow(list: NoteManagerActivity): Pair<View, MergedNotesActivity> {
        // 1080 or EXACTLY forms a measure spec (size bits plus exact mode). Layout is needed so
        // that row 0's view holder exists.
        val rows = list.currentFragment.noteRecyclerView.apply { measure(1080 or EXACTLY, 1920 or EXACTLY); layout(0, 0, 1080, 1920) }
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        row.performClick()
        // The tap only records a start, so the editor is built from that intent.
        return row to Robolectric.buildActivity(MergedNotesActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
    }

    /** A note drawn from the Notes tab's add button is saved, listed, and opens again with its two strokes. */
    @Test
    fun aNoteDrawnFromTheAddButtonIsListedAndOpensAgain() {
        val reopened = openFirstRow(listWithANoteDrawnFromTheAddButton()).second
        val note = { (reopened.viewModel as NoteViewModel).note as NoteContent? }
        waitUntil("the reopened note's strokes") { note()?.doodle?.segments?.isNotEmpty() == true }
        // One point list per stroke, each ending at x=70, in drawing order.
        assertEquals(listOf(70f, 70f), note()!!.doodle.segments.map { it.lines.single().points.last().x })
    }

    /** A titled note pinned from the editor's menu shows pinned in the list and in the editor opened again. */
    @Test
    fun aPinnedNoteShowsPinnedInTheListAndTheReopenedEditor() {
        val list = listWithANoteDrawnFromTheAddButton {
            // A title is set before pinning, as the pin is made on a titled note.
            it.setNoteTitle("Groceries")
            menuClick(it, it.getString(R.string.dialog_button_pin_to_shortcuts))
        }
        val (row, reopened) = openFirstRow(list)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.pinned_icon).visibility)
        waitUntil("the reopened note") { (reopened.viewModel as NoteViewModel).note != null }
        assertTrue(reopened.isPinned)
        // deleted, the note is no longer the pinned one
        menuClick(reopened, reopened.getString(R.string.delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Deleting the pinned note must clear the stored pinned note name.
        waitUntil("the pinned note deleted") { SettingsPrefs.getString("pinned_note_name") == null }
    }

    /** An editor made again over its loaded note (the phone turned) takes that note, and a stroke drawn then is saved in it. */
    @Test
    fun aRecreatedEditorKeepsItsNoteAndSavesIt() {
        val controller = Robolectric.buildActivity(MergedNotesActivity::class.java).setup()
        val held = { (controller.get().viewModel as NoteViewModel).note }
        waitUntil("the new note") { held() != null }
        val note = held()
        controller.recreate()
        // note can throw until the recreated editor has taken it, hence runCatching.
        waitUntil("the note taken again") { runCatching { controller.get().note }.getOrNull() != null }
        // The very same instance: the recreated editor takes the held note rather than loading a
        // new one.
        assertSame(note, controller.get().note)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_UP to 70f)) {
            stylusOnPage(controller.get(), action, x.toLong(), x, 40f)
        }
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        controller.pause().stop()
        // Exactly one header is saved, with the held note's uuid, so the recreation made no second
        // note.
        assertEquals(note!!.header.uuid, savedHeaders().single().uuid)
    }

    /** The Canvases tab's add button opens the unlimited canvas editor on a new canvas. */
    @Test
    fun theCanvasesTabOpensTheUnlimitedCanvas() {
        val home = Robolectric.buildActivity(NoteManagerActivity::class.java).setup().get()
        // Index 2 is the Canvases tab. false skips the page scroll animation.
        home.viewPager.setCurrentItem(2, false)
        ShadowLooper.idleMainLooper()
        home.fragments[2].fabView.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(UnlimitedCanvasActivity::class.java.name, intent.component?.className)
        val editor = Robolectric.buildActivity(UnlimitedCanvasActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        assertEquals(NoteType.UNLIMITEDCANVAS, (editor.get().viewModel as NoteViewModel).noteType)
        // left empty, the canvas is saved (its picture is the page's paper)
        editor.pause().stop()
        val repository = GlobalContext.get().get<NoteEventListener>() as NoteRepositoryImpl
        // The save is asynchronous, so the repository's headers are polled.
        waitUntil("the empty canvas saved") { repository.getAllHeadersSorted().isNotEmpty() }
    }

    /** A create-note request while the phone is locked opens the lock-screen note, which watches the pen. */
    @Test
    fun aCreateNoteRequestOnTheLockScreenOpensTheLockScreenNote() {
        val app = RuntimeEnvironment.getApplication()
        // A set-up device with the keyguard locked is the state the lock-screen route is tested
        // in.
        Settings.Global.putInt(app.contentResolver, "device_provisioned", 1)
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        // Fetching it from Koin creates it before the broadcast is sent. The value itself is
        // unused.
        GlobalContext.get().get<NoteActivityModel>()
        ShadowLooper.idleMainLooper()
        // setPackage keeps the broadcast inside this app.
        app.sendBroadcast(Intent("com.motorola.stylus.CREATE_NOTE").setPackage(app.packageName))
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LockScreenMergedNotesActivity::class.java.name, intent.component?.className)
        val editor = Robolectric.buildActivity(LockScreenMergedNotesActivity::class.java, intent).setup().get()
        assertTrue(editor.lockScreenHelper.initialized)
    }

    /** With the pen out, the shadow screen asks the keyguard to go away and closes once it has. */
    @Test
    fun theShadowScreenClosesOnceTheKeyguardIsDismissed() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        // The pen counts as out for this test. The finally attaches it again so later tests start
        // with it in place.
        ActiveStylusProxy.detach()
        try {
            val screen = Robolectric.buildActivity(ShadowActivity::class.java).setup().get()
            ShadowLooper.idleMainLooper()
            assertFalse(screen.isFinishing)
            // Unlocking is the keyguard dismissal the screen waits for.
            shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(false)
            ShadowLooper.idleMainLooper()
            assertTrue(screen.isFinishing)
        } finally {
            ActiveStylusProxy.attach()
        }
    }
}
