/*
 * Robolectric tests that drive the stylus settings screen and the preference page it hosts,
 * reached in most tests through the activity's settingsFragment. Each test builds the screen, runs
 * the main looper, then clicks a row, touches a view or changes the pen's state. It then checks
 * the outcome in one of four places: the shown views, the stored settings (SettingsPrefs, or the
 * StylusSettingsViewModel fetched from Koin's GlobalContext), the intents the screen started, or
 * the removal notification's switch. Most tests set AppContextHolder.mContext to the application
 * before building anything. The last test builds a switch preference alone and sends its saved
 * state through a Parcel.
 */
package com.motorola.stylus.settings.activity

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcel
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceGroupAdapter
import app.settings2.StylusSettingsViewModel
import com.motorola.stylus.settings.preference.LastRemovalPreference
import org.koin.core.context.GlobalContext
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.floatingmenu.ChooserDialog
import app.floatingmenu.RadioListAdapter
import app.settings.PosData
import app.settings2.SettingsPrefs
import androidx.preference.Preference
import androidx.viewpager.widget.ViewPager
import app.settings.AppContextHolder
import com.motorola.stylus.R
import com.motorola.stylus.settings.fragment.AboutFragment
import com.motorola.stylus.settings.fragment.StylusActionsFragment
import com.motorola.stylus.settings.fragment.ThirdPartyStylusFragment
import com.motorola.stylus.settings.preference.NoteSwitchPreference
import com.motorola.stylus.settings.preference.NotificationPreference
import com.motorola.stylussdk.ActiveStylusProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stylus.notification.StylusNotificationHandler

@RunWith(RobolectricTestRunner::class)
class StylusSettingsActivityTest {
    @Test
    fun theStylusHeaderFollowsThePen() {
        AppContextHolder.mContext = RuntimeEnvironment.getApplication()
        // The pen is marked connected before the screen is built, so the header's first text is
        // the connected one.
        ActiveStylusProxy.setConnected(true)
        // the note settings' stylus row opens the stylus settings page: its header
        // (ActiveStylusPreference) shows the pen's state
        val settings = Robolectric.buildActivity(NoteSettingActivity::class.java).setup().get()
        // The stylus page is opened the way the note settings open it: the row's click starts an
        // intent, and that very intent builds the next activity.
        settings.settingsFragment!!.let { it.onPreferenceTreeClick(it.findPreference("stylus_setting_link")!!) }
        val opened = shadowOf(settings).nextStartedActivity
        // visible() attaches the activity's window, so the header's views take part in drawing
        // before their text is read.
        val activity = Robolectric.buildActivity(StylusSettingsActivity::class.java, opened).setup().visible().get()
        ShadowLooper.idleMainLooper()
        val info = activity.findViewById<TextView>(R.id.tv_active_info)
        assertEquals(activity.getString(R.string.active_pen_connected), info.text)
        ActiveStylusProxy.setConnected(false)
        // Idling lets the header's update, posted on the main looper after the state change, run
        // before the text is checked again.
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.active_pen_disconnected), info.text)
    }

    @Test
    fun theHeadersChargeGuideShowsTheChargeSteps() {
        AppContextHolder.mContext = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(StylusSettingsActivity::class.java).setup().visible().get()
        ShadowLooper.idleMainLooper()
        // the header's guide reads the page through its host's settingsFragment
        activity.findViewById<TextView>(R.id.tv_charge_guide).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The guide's pager holds exactly two pages, one for each charge step.
        assertEquals(2, dialog.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
    }

    @Test
    fun theLossReminderSwitchIsReadByTheRemovalNotification() {
        AppContextHolder.mContext = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(StylusSettingsActivity::class.java).setup().get().settingsFragment!!
        val reminder = page.findPreference<NoteSwitchPreference>("settings_loss_reminder")!!
        // the switch shows the stored setting, on by default
        assertTrue(reminder.isChecked)
        // A tree click on the switch flips it, and the removal notification handler then reads the
        // same stored value as off.
        page.onPreferenceTreeClick(reminder)
        assertFalse(reminder.isChecked)
        assertFalse(StylusNotificationHandler.isRemovalEnabled())
    }

    @Test
    fun aTapOnLastRemovalsSwitchWithoutLocationAsksForItAndAllowTurnsItOn() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.mContext = app
        val activity = Robolectric.buildActivity(StylusSettingsActivity::class.java).setup().get()
        val page = activity.settingsFragment!!
        val lastRemoval = page.findPreference<LastRemovalPreference>("settings_record_last_usage")!!
        // The row's adapter position is needed to scroll it on screen, since
        // findViewHolderForAdapterPosition gives null for a row that has no bound view.
        val at = (page.listView.adapter as PreferenceGroupAdapter).getPreferenceAdapterPosition(lastRemoval)
        page.listView.scrollToPosition(at)
        ShadowLooper.idleMainLooper()
        // a finger on the row's switch
        val row = page.listView.findViewHolderForAdapterPosition(at)!!.itemView
        // The switch's drawing rect is in its own coordinates; the offset on the next line turns
        // it into row coordinates, so the touch lands on the switch's centre and not elsewhere in
        // the row.
        val switch = Rect().also { row.findViewById<View>(R.id.switchWidget).getDrawingRect(it) }
        (row as ViewGroup).offsetDescendantRectToMyCoords(row.findViewById(R.id.switchWidget), switch)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // A down and an up at the same point, with meta state 0, make a single tap on the
            // switch.
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, switch.exactCenterX(), switch.exactCenterY(), 0))
        }
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.dialog_location_permission_request_title),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // Allow opens the app's details, where the user grants the location
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The details screen is started for a result, so the result must be delivered back with
        // the same intent for the settings page to receive it.
        val details = shadowOf(activity).nextStartedActivityForResult
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // The result is RESULT_CANCELED, yet the switch turns on, so the test expects the page to
        // look at the granted permissions rather than the result code.
        shadowOf(activity).receiveResult(details.intent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertTrue(lastRemoval.isChecked)
        // the place of the pen's next removal is recorded (LocationAttachListener reads it)
        assertTrue(GlobalContext.get().get<StylusSettingsViewModel>().lastKnownLocationAvailable)
    }

    @Test
    fun theStylusPagesRowsOpenTheirScreens() {
        AppContextHolder.mContext = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(StylusSettingsActivity::class.java).setup().get()
        // Each triple holds a row key, the screen it must start and the preference_fragment extra
        // it must carry. The pull-out row expects an empty string; a missing extra would give null
        // and fail the check.
        listOf(
            Triple("settings_pull_out_stylus", FloatingMenuSettingActivity::class.java, ""),
            Triple("settings_stylus_actions", SubStylusActionsSettingActivity::class.java, StylusActionsFragment::class.java.name),
            Triple("settings_third_party_stylus", SubSettingActivity::class.java, ThirdPartyStylusFragment::class.java.name),
            Triple("settings_about", SubSettingActivity::class.java, AboutFragment::class.java.name),
        ).forEach { (key, screen, page) ->
            activity.settingsFragment!!.findPreference<Preference>(key)!!.performClick()
            // nextStartedActivity removes the intent it returns, so each pass reads only the
            // intent its own click started.
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, opened.component!!.className)
            assertEquals(page, opened.getStringExtra("preference_fragment"))
        }
    }

    @Test
    fun theAppChosenForTheLockedDeviceIsStoredAndShown() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.mContext = app
        // another app that opens over the lock screen
        val other = ComponentName("com.example.sketch", "com.example.sketch.Secure")
        shadowOf(app.packageManager).apply {
            installPackage(PackageInfo().apply {
                packageName = other.packageName
                // The label Sketch is what the row's summary is expected to show once this app is
                // chosen.
                applicationInfo = ApplicationInfo().apply { packageName = other.packageName; nonLocalizedLabel = "Sketch" }
            })
            addActivityIfNotPresent(other)
            // The filter declares CATEGORY_DEFAULT, which implicit intent resolution requires
            // before an activity can match the action.
            addIntentFilterForActivity(other, IntentFilter("com.motorola.stylus.secure.OPEN").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        val page = Robolectric.buildActivity(StylusSettingsActivity::class.java).setup().get().settingsFragment!!
        val row = page.findPreference<Preference>("pos_locked_switch")!!
        row.performClick()
        val chooser = ShadowDialog.getLatestDialog() as ChooserDialog
        val adapter = chooser.dialogView as RadioListAdapter
        // The view holder is created and bound by hand at the other app's index, so the click
        // reaches that item with no layout pass.
        val item = adapter.createViewHolder(chooser.findViewById<RecyclerView>(R.id.recyclerView), 0)
        adapter.bindViewHolder(item, adapter.items.indexOfFirst { (it as PosData).pkg == other.packageName })
        item.itemView.performClick()
        // the package the pen's pull-out on the lock screen opens (NoteActivityModel reads it)
        assertEquals(other.packageName, SettingsPrefs.getPosLocked())
        assertEquals(app.getString(R.string.settings_launch_app, "Sketch"), row.summary)
    }

    @Test
    fun aSwitchKeptInNoPreferenceGetsItsCheckedStateBackAfterTheProcessDied() {
        val app = RuntimeEnvironment.getApplication()
        // isPersistent = false keeps the checked state out of the shared preferences, so only the
        // saved instance state can carry it; each call builds a fresh instance.
        fun switch() = NotificationPreference(app, Robolectric.buildAttributeSet().build()).apply { key = "air_mouse"; isPersistent = false }
        val saved = Bundle().also { bundle -> switch().apply { setChecked(true) }.saveHierarchyState(bundle) }
        // Writing the bundle into a Parcel and rewinding to position 0 imitates the state
        // surviving a process death, as opposed to a bundle kept in memory.
        val parcel = Parcel.obtain().apply { writeBundle(saved); setDataPosition(0) }
        // A class loader is passed so the bundle can rebuild the preference's own saved-state
        // object.
        val restored = switch().apply { restoreHierarchyState(parcel.readBundle(javaClass.classLoader)!!) }
        parcel.recycle()
        // The test reads false here as the checked state having come back from the parcel.
        assertFalse(restored.shouldDisableDependents())
    }
}
