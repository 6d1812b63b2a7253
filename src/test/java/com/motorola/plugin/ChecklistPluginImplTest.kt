/*
 * Drives the checklist plug-in through an example host whose remote channel forwards the plug-in's
 * calls to the app's checklist content provider. Checklists are saved through the editor's helper,
 * and then the host shows the plug-in. The tests check the previews the plug-in shows, how it
 * follows later saves, the editor a tapped preview opens, and the card's default title. The list
 * is measured and laid out at 1080 by 1920 before rows are read, because a RecyclerView has no
 * child views until it is laid out.
 */
package com.motorola.plugin

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.motorola.plugins.host.ExamplePluginHost
import com.motorola.plugins.host.ExampleRemoteChannel
import com.motorola.stylus.R
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.checklist.ChecklistNote
import com.motorola.stylus.note.checklist.ChecklistNoteActivity
import com.motorola.stylus.note.checklist.saveChecklist
import com.motorola.stylus.note.checklist.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChecklistPluginImplTest {
    @Test
    fun theHostShowsThePluginWithTheAppsChecklistsAndFollowsTheirChanges() {
        val context = RuntimeEnvironment.getApplication()
        saveChecklist("Groceries", ChecklistNote.Todo(todoContent = "milk"))
        // the host passes the plug-in's calls to the app's checklists' provider
        val channel = ExampleRemoteChannel(context, Uri.parse("content://com.motorola.stylus.checklist"), "loadAllChecklists")
        val view = ExamplePluginHost(context, channel).show("com.motorola.plugin.ChecklistPluginImpl", FrameLayout(context))
        // Runs the load that was posted to the main thread, so the adapter has its items before
        // the first assertions.
        shadowOf(Looper.getMainLooper()).idle()
        // This is a local function, so each check reads the RecyclerView's current adapter again.
        fun previews() = view.findViewById<RecyclerView>(R.id.checklistRV)
        // With one saved checklist there is one preview, the preview frame shows and the
        // description frame is hidden.
        assertEquals(1, previews().adapter!!.itemCount)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.previewFrame).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.descriptionFrame).visibility)

        // a checklist saved in the editor shows in the plug-in
        saveChecklist("Garden", ChecklistNote.Todo(todoContent = "mow"))
        // Nothing here asks for a reload, so a second preview shows that the plug-in picked up the
        // provider's change, and the test polls for it.
        waitUntil("the plug-in's previews") { previews().adapter!!.itemCount == 2 }

        // a tapped preview opens that checklist in the app's editor
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        val row = previews().getChildAt(0)
        val title = row.findViewById<TextView>(R.id.preview_title).text.toString()
        row.performClick()
        // Robolectric records the activity the tap started on the application context, and the
        // test takes it from there.
        val opened = shadowOf(context).nextStartedActivity
        assertEquals(ChecklistNoteActivity::class.java.name, opened.component!!.className)
        // The header passed in the intent must carry the same title the tapped row shows.
        assertEquals(title, opened.getParcelableExtra("extra_note", Note.Header::class.java)!!.title)
    }

    @Test
    fun aCardShowsItsChecklistsToDosAndTheDefaultTitleWhenItHasNone() {
        val context = RuntimeEnvironment.getApplication()
        // A checklist saved with an empty title should show the default title, with its to-dos one
        // per line.
        saveChecklist("", ChecklistNote.Todo(todoContent = "milk"), ChecklistNote.Todo(todoContent = "eggs"))
        val channel = ExampleRemoteChannel(context, Uri.parse("content://com.motorola.stylus.checklist"), "loadAllChecklists")
        val view = ExamplePluginHost(context, channel).show("com.motorola.plugin.ChecklistPluginImpl", FrameLayout(context))
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        val card = view.findViewById<RecyclerView>(R.id.checklistRV).getChildAt(0)
        assertEquals("Checklist", card.findViewById<TextView>(R.id.preview_title).text.toString())
        assertEquals("milk\neggs", card.findViewById<TextView>(R.id.preview_todos).text.toString())
    }

    @Test
    fun loadChecklistAnswersTheChecklistAskedForNotTheNewest() {
        val context = RuntimeEnvironment.getApplication()
        val asked = saveChecklist("Groceries", ChecklistNote.Todo(todoContent = "milk"))
        saveChecklist("Garden", ChecklistNote.Todo(todoContent = "mow"))
        val channel = ExampleRemoteChannel(context, Uri.parse("content://com.motorola.stylus.checklist"), "loadAllChecklists")
        // The older checklist's header is sent, so an answer with the newest save, Garden, would
        // fail the check.
        val answer = channel.call("loadChecklist", Bundle().apply { putParcelable("key_header_from_plugin", asked) })
        assertEquals("Groceries", answer!!.getParcelable("key_header", Note.Header::class.java)!!.title)
    }
}
