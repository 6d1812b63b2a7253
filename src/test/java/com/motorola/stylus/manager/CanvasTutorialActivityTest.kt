/*
 * Builds CanvasTutorialActivity from an intent whose "PAGE_BUILD" extra holds a one-page
 * PageBuild, taps its positive button once, and checks that this tap on the last page sets
 * RESULT_OK and finishes the activity.
 */
package com.motorola.stylus.manager

import android.app.Activity
import android.content.Intent
import app.notes.PageBuild
import com.motorola.stylus.R
import onboarding.Page
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CanvasTutorialActivityTest {
    @Test
    fun theCanvasTutorialEndsWithOkAfterItsLastPage() {
        // The page that the canvas editor's first start shows (note.draw.DrawContainer)
        val pages = arrayListOf(Page(0, "sensi_canvases_tutorials.json", R.string.default_canvas_item_title,
            R.string.summary_for_draw_unlimited_canvas, 0, null, 0))
        val intent = Intent(RuntimeEnvironment.getApplication(), CanvasTutorialActivity::class.java)
            .putExtra("PAGE_BUILD", PageBuild(pages, null))
        // setup runs the lifecycle up to resumed, so the page and its button exist.
        val tutorial = Robolectric.buildActivity(CanvasTutorialActivity::class.java, intent).setup().get()
        // With only one page, this first tap is already on the last page.
        tutorial.positive.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).resultCode)
        assertTrue(tutorial.isFinishing)
    }
}
