/*
 * Covers the default pen screen in two ways. Opened from the note settings row, tapping each pen
 * in pen_container must leave PenTypeCache's current pen, its stored width and the seek bar in
 * agreement. The colour palette's last cell must open a picker dialog whose colour shows on that
 * cell while the picker moves, before anything is confirmed. Both tests set
 * AppContextHolder.mContext first.
 */
package com.motorola.stylus.settings.activity

import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.view.children
import app.fendavia.PenTypeCache
import app.settings.AppContextHolder
import com.motorola.stylus.R
import com.motorola.stylus.note.widget.ColorPickerView
import com.motorola.stylus.note.widget.ColorView
import com.motorola.stylus.note.widget.HorizontalColorPalette
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DefaultPenSettingsActivityTest {
    @Test
    fun theNoteSettingsOpenTheDefaultPensAndEachPenChosenKeepsItsDefaultWidthAndColour() {
        AppContextHolder.mContext = RuntimeEnvironment.getApplication()
        val settings = Robolectric.buildActivity(NoteSettingActivity::class.java).setup().get()
        val fragment = settings.settingsFragment!!
        fragment.onPreferenceTreeClick(fragment.findPreference("default_pen_setting")!!)
        val opened = shadowOf(settings).nextStartedActivity
        val activity = Robolectric.buildActivity(DefaultPenSettingsActivity::class.java, opened).setup().get()
        val bar = activity.findViewById<SeekBar>(R.id.size_seek_bar)
        activity.findViewById<ViewGroup>(R.id.pen_container).children.forEach { pen ->
            pen.performClick()
            // the pen menu's cache starts from the stored default pen, with its stored width and
            // colour: each pen's default (seeded at the first start) is shown and kept
            val cache = PenTypeCache(false)
            // The pen view's tag holds its pen type, so after each click the stored current pen
            // must be the one just tapped.
            assertEquals(pen.getTag(R.id.tag_pen_menu_pen_type), cache.currentPenType)
            val saved = cache.getEntry(cache.currentPenType)
            // The seek bar's progress is compared with the stored width as is, so the bar and the
            // stored entry use the same units.
            assertEquals(saved.width, bar.progress)
            // A zero width or zero colour would mean this pen has no seeded default.
            assertTrue(saved.width > 0 && saved.color != 0)
        }
    }

    @Test
    fun thePalettesPickerShowsTheColourOnItsCellWhileItMoves() {
        AppContextHolder.mContext = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(DefaultPenSettingsActivity::class.java).setup().get()
        val palette = activity.findViewById<HorizontalColorPalette>(R.id.color_palette)
        // the last cell opens the colour picker
        val cell = palette.adapter.createViewHolder(palette.recyclerView, 0)
        // colors.size - 1 is the last position; with 10 colours, for example, that is position 9.
        palette.adapter.bindViewHolder(cell, palette.colors.size - 1)
        cell.itemView.performClick()
        val picker = ShadowDialog.getLatestDialog().findViewById<ColorPickerView>(R.id.color_picker)
        // A trackball ACTION_MOVE with x = 1 moves the picker, and no confirm button is pressed,
        // so the cell must follow the picker's live colour.
        picker.dispatchTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1f, 0f, 0))
        assertEquals(picker.color, cell.itemView.findViewById<ColorView>(R.id.color_box).color)
    }
}
