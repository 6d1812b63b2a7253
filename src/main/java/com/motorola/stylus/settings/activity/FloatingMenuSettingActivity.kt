/*
 * Screen for choosing which shortcuts the floating stylus menu shows. Added shortcuts sit in a
 * draggable three-column grid and the candidate apps in a five-column grid, filled by a loader
 * coroutine started on the activity's main-thread scope. A switch bar starts from the settings
 * view model's default. Leaving through back or up with no added shortcuts first raises a warning
 * dialog unless suppressed. The companion's helpers toggle the loading and content views, dim or
 * enable view trees, and persist the added shortcuts as position-prefixed keys before refreshing
 * the floating views.
 */
package com.motorola.stylus.settings.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AlertDialog.Builder
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.coordinatorlayout.widget.CoordinatorLayout

import floatingview.FloatingViewManager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.motorola.stylus.R

import app.floatingmenu.FloatingMenuAdapter
import app.floatingmenu.DismissClickListener
import app.floatingmenu.DragCallback
import app.floatingmenu.NoOpAppBarOffsetListener
import app.floatingmenu.AppListLoader
import app.floatingmenu.SpanSizeProvider
import app.floatingmenu.ChooserDialog
import app.floatingmenu.FloatingMenuBaseActivity
import listeners.CheckedChangeListener

import app.settings.ComponentKey
import app.settings2.MultiProcessPrefs
import app.settings2.SettingsPrefs
import app.settings2.StylusSettingsViewModel
import app.note.DialogClickListener

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

import shortcut.BaseShortcut
import shortcut.ShortcutItem

import og.AppContainer
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import com.bumptech.glide.startActivitiesSafely

import androidx.recyclerview.widget.ItemTouchHelper

class FloatingMenuSettingActivity : FloatingMenuBaseActivity(), CoroutineScope {
    lateinit var shortcutAdapter: FloatingMenuAdapter
    lateinit var appListAdapter: FloatingMenuAdapter
    lateinit var progressBar: View
    lateinit var content: View
    lateinit var mainContent: View
    lateinit var switchBar: ViewGroup
    lateinit var switchText: TextView
    lateinit var subSwitch: Switch
    lateinit var backgroundOn: Drawable
    lateinit var backgroundOff: Drawable
    var collectJob: Job? = null
    @JvmField var wasShortcutsEdited = false
    var leaveWarningDialog: AlertDialog? = null
    var suppressLeaveWarning = false

    /**
     * Default before any intent is read; onCreate and onNewIntent overwrite it from the
     * "new_task_stack" extra.
     */
    init {
        newTaskStack = false
    }

    /**
     * Every launch in this activity runs on this scope, so the cancel() in onDestroy stops all of
     * them at once.
     */
    val scopeHolder = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scopeHolder.coroutineContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundResource(R.color.color_note_manager_background)

        setContentView(R.layout.layout_float_menu)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            show()
            setHomeButtonEnabled(true)
        }

        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = title
        findViewById<AppBarLayout>(R.id.appbar_layout).also {
            // Replace the app bar behavior so that a custom drag callback is used
            (it.layoutParams as CoordinatorLayout.LayoutParams).behavior = AppBarLayout.Behavior().apply {
                setDragCallback(NoOpAppBarOffsetListener())
            }
        }

        // When the extra is missing, false is used, and leaving falls back to the normal back
        // stack instead of opening the settings screen.
        newTaskStack = intent.getBooleanExtra("new_task_stack", false)

        progressBar = findViewById(R.id.progressBar)
        content = findViewById(R.id.content)
        mainContent = findViewById(R.id.main_content)

        // The non-null assertions make onCreate throw if either switch bar background cannot be
        // loaded.
        backgroundOn = getDrawable(R.drawable.shortcuts_bg_switchbar_select)!!
        backgroundOff = getDrawable(R.drawable.shortcuts_bg_switchbar_base)!!
        switchBar = findViewById(R.id.switch_bar)
        switchText = findViewById(R.id.sub_switch_text)
        subSwitch = findViewById(R.id.sub_switch)
        // The switch, its label and the bar background all follow this one value, so they start
        // out consistent.
        val defaultState = GlobalContext.get().get<StylusSettingsViewModel>().posDefaultUnlocked
        subSwitch.isChecked = defaultState
        switchText.setText(
            if (defaultState) {
                R.string.sub_stylus_actions_checkbox_on
            } else {
                R.string.sub_stylus_actions_checkbox_off
            }
        )
        switchBar.background = if (subSwitch.isChecked) backgroundOn else backgroundOff
        // The listener is attached only after the initial isChecked is set, so setting the
        // starting state does not invoke it.
        subSwitch.setOnCheckedChangeListener(CheckedChangeListener(1, this))

        findViewById<RecyclerView>(R.id.added_shortcuts).also { view ->
            view.layoutManager = GridLayoutManager(this, 3)
            // Only this grid gets the ItemTouchHelper, so only added shortcuts can be dragged.
            shortcutAdapter = FloatingMenuAdapter(this, 0)
            view.adapter = shortcutAdapter
            ItemTouchHelper(DragCallback(this)).attachToRecyclerView(view)
        }

        findViewById<RecyclerView>(R.id.app_list).also { view ->
            view.layoutManager = GridLayoutManager(this, 5).apply {
                // The lookup lets some items span more than one of the five columns.
                spanSizeLookup = SpanSizeProvider(this@FloatingMenuSettingActivity)
            }
            appListAdapter = FloatingMenuAdapter(this, 1)
            view.adapter = appListAdapter
        }

        // Restart the loading job
        collectJob?.cancel()
        // The loader runs on the main scope; onStop reads this job's completion state before
        // showing its toast.
        collectJob = launch { AppListLoader(this@FloatingMenuSettingActivity).load() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, R.id.shortcuts_settings, 0, getString(R.string.shortcut_label_settings)).also { item ->
            val colorTint = ContextCompat.getColorStateList(this, R.color.generic_icon_color_s)

            val res = R.drawable.ic_shortcut_settings

            // A missing icon throws here instead of adding an item with no icon; the tint follows
            // the color state list.
            item.icon = (AppCompatResources.getDrawable(this, res) ?: throw Exception("Drawable not found"))
                .also { drawable -> DrawableCompat.setTintList(drawable, colorTint) }
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        menuInflater.inflate(R.menu.help_menu, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog here keeps it from outliving the activity's window.
        leaveWarningDialog?.dismiss()
        collectJob?.cancel()
        cancel()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        newTaskStack = intent.getBooleanExtra("new_task_stack", false)

        // A reused instance cancels the loader still running before starting a new one, so two
        // loads never run at once.
        collectJob?.cancel()
        collectJob = launch { AppListLoader(this@FloatingMenuSettingActivity).load() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The event is consumed even when the warning dialog is shown and the screen stays
            // open.
            android.R.id.home -> {
                if (!showLeaveWarning()) {
                    // Opened in its own task, there is no settings screen beneath it, so it is
                    // started explicitly before finishing.
                    if (newTaskStack) {
                        startActivity(Intent(this, StylusSettingsActivity::class.java))
                    }
                    finish()
                }
                true
            }
            R.id.shortcuts_settings -> {
                ChooserDialog(this).show()
                true
            }
            R.id.help_feedback -> {
                // The help intent carries the stylus topic as its "topic" extra.
                startActivitiesSafely(
                    this,
                    null,
                    true,
                    Intent("com.motorola.help.VIEW_HELP").putExtra("topic", "help_url_stylus")
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStop() {
        super.onStop()

        // Job.isCompleted is also true for a job that ended by cancellation; a null job fails the
        // check because null == true is false.
        if (!suppressLeaveWarning && collectJob?.isCompleted == true
            && wasShortcutsEdited && addedShortcuts.isEmpty()
        ) {
            AppContainer.showToast(
                this, R.string.toast_shortcuts_removed
            )
        }
    }

    /**
     * Back does as the up button: in a task of its own the settings screen is opened; opened from
     * the settings screen, the default back behavior returns to it.
     */
    override fun onBackPressed() {
        // Nothing happens while the warning dialog is up; the dialog's buttons decide what
        // follows.
        if (!showLeaveWarning()) {
            if (!newTaskStack) {
                super.onBackPressed()
            } else {
                startActivity(Intent(this, StylusSettingsActivity::class.java))
                finish()
            }
        }
    }

    /**
     * Returns false when leaving needs no warning, so callers go on leaving; returns true after
     * showing the dialog, so callers stay.
     */
    fun showLeaveWarning(): Boolean {
        if (suppressLeaveWarning || addedShortcuts.isNotEmpty()) {
            return false
        }

        // Any earlier dialog is dismissed before being replaced, so at most one warning is shown
        // and tracked.
        leaveWarningDialog?.dismiss()

        leaveWarningDialog = Builder(this).apply {
            setTitle(R.string.title_warning_leave_without_shortcuts)
            setMessage(R.string.msg_warning_leave_without_shortcuts)
            setPositiveButton(R.string.button_leave, DialogClickListener(2, this@FloatingMenuSettingActivity))
            // The negative button closes the dialog and keeps the user on the screen to add
            // shortcuts.
            setNegativeButton(R.string.button_add_shortcuts, DismissClickListener())
        }.show()

        return true
    }

    /**
     * Entries may be null; saveShortcuts skips them.
     */
    @JvmField val addedShortcuts = ArrayList<ShortcutItem?>()
    @JvmField val appList = ArrayList<Any>()

    companion object {
        const val INITIAL_INDEX = 0

        @JvmStatic
        fun updateVisibility(activity: FloatingMenuSettingActivity, loading: Boolean) = with(activity) {
            progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            content.visibility = if (loading) View.INVISIBLE else View.VISIBLE
            mainContent.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        }

        @JvmStatic
        fun setViewTreeEnabled(view: View, enabled: Boolean) {
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    setViewTreeEnabled(view.getChildAt(i), enabled)
                }
            }
            view.isEnabled = enabled
            view.isClickable = enabled
            view.alpha = if (enabled) 1f else 0.5f
        }

        @JvmStatic
        fun saveShortcuts(activity: FloatingMenuSettingActivity) {
            val keys = ArrayList<ComponentKey>()
            activity.addedShortcuts.forEach {
                it?.let {
                    // The key pairs the component name with the hash code of the shortcut's user
                    // handle.
                    keys.add(ComponentKey((it as BaseShortcut).componentName2, it.getUserHandle().hashCode()))
                }
            }

            // Each entry is stored with its position as prefix
            val entries = HashSet<String>()
            // A HashSet keeps no order, so the index prefix records each position. Indices come
            // from keys, after nulls are skipped: for [a, null, b], b is stored with prefix 1,
            // leaving no gap.
            for (i in keys.indices) {
                entries.add("$i${keys[i]}")
            }
            val editor: MultiProcessPrefs = SettingsPrefs.prefs
            // The whole set under "settings_array_shortcut" is replaced each time, so removed
            // shortcuts disappear from storage.
            editor.putStringSet("settings_array_shortcut", entries)
            editor.apply()

            // The FloatingViewManager is fetched from Koin only after the set is written to the
            // prefs.
            GlobalContext.get().get<FloatingViewManager>()
                .run {
                    updateFloatingViews(false, true)
                }
        }

    }
}
