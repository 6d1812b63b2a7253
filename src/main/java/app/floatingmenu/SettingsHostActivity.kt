/*
 * Provides a common settings-screen frame: a subclass supplies a layout and a fragment class name,
 * and onCreate builds the rest. It creates three ActivityResultHelper instances and keeps only the
 * one made with 2 as startForResultLauncher; SettingsClickListener sets that helper's onResult and
 * launches through it. After the content view is set, the toolbar becomes the support action bar,
 * the optional collapsing toolbar and app bar are styled, and the named fragment fills the
 * container. The options menu adds a help item that starts a help intent whose topic depends on
 * the runtime subclass.
 */
package app.floatingmenu

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import app.result.ActivityResultHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.motorola.stylus.R
import com.motorola.stylus.settings.activity.BaseSettingsFragment
import com.motorola.stylus.settings.activity.StylusSettingsActivity

/**
 * Host activity for settings fragments. Subclasses provide the layout resource
 * and the class name of the settings fragment to display.
 */
abstract class SettingsHostActivity : AppCompatActivity() {

    companion object {
        const val defaultFlags = 0
    }

    lateinit var toolBar: Toolbar
    var collapsingToolbar: CollapsingToolbarLayout? = null
    var appBarLayout: AppBarLayout? = null
    lateinit var scrollContainer: NestedScrollView

    /**
     * The layout from layoutResId must contain this id. It must also contain toolbar and
     * scroll_container, because those are assigned to non-null lateinit properties.
     */
    val containerId: Int = R.id.setting_fragment_container
    abstract val layoutResId: Int
    abstract val fragmentClassName: String

    /**
     * Stays null when fragmentClassName is empty.
     */
    var settingsFragment: BaseSettingsFragment? = null
    var pendingFlag = false
    // opened in a new task (from a notification): Up rebuilds the main settings screen under it
    var fromNoti = false
    lateinit var startForResultLauncher: ActivityResultHelper

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Configuration(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundResource(R.color.color_note_manager_background)

        ActivityResultHelper(this, 1)
        ActivityResultHelper(this, 0)
        startForResultLauncher = ActivityResultHelper(this, 2)

        setContentView(layoutResId)
        findViewById<ViewGroup>(containerId)

        toolBar = findViewById(R.id.toolbar)
        scrollContainer = findViewById(R.id.scroll_container)

        setSupportActionBar(toolBar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            show()
            setHomeButtonEnabled(true)
        }
        toolBar.setNavigationIcon(R.drawable.ic_arrow_back)
        // Up goes through the back dispatcher, so registered back callbacks run just as they would
        // for system back.
        toolBar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        collapsingToolbar = findViewById(R.id.collapsing_toolbar)
        // Forcing alpha to 255 makes the collapsed scrim opaque whatever alpha the color resource
        // has. The status bar scrim is set fully transparent.
        collapsingToolbar?.setContentScrimColor(
            ColorUtils.setAlphaComponent(getColor(R.color.color_settings_scrim), 255)
        )
        collapsingToolbar?.setStatusBarScrimColor(0)

        appBarLayout = findViewById(R.id.appbar_layout)
        collapsingToolbar?.title = getTitle()

        // Replaces the app bar's layout behavior with a fresh AppBarLayout.Behavior whose drag
        // callback is a NoOpAppBarListener.
        appBarLayout?.let { appBar ->
            val behavior = AppBarLayout.Behavior()
            behavior.setDragCallback(NoOpAppBarListener())
            val lp = appBar.getLayoutParams() as CoordinatorLayout.LayoutParams
            lp.setBehavior(behavior)
        }

        val className = fragmentClassName
        // Runs on every onCreate, including recreation, so a new fragment instance replaces
        // whatever the container holds. The cast throws if the named class is not a
        // BaseSettingsFragment.
        if (className.isNotEmpty()) {
            val fm = getSupportFragmentManager()
            val factory = fm.fragmentFactory
            val instantiate = factory.instantiate(getClassLoader(), fragmentClassName)
            settingsFragment = instantiate as BaseSettingsFragment

            val fragmentManager = getSupportFragmentManager()
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(containerId, settingsFragment!!, null)
            transaction.commit()
        }

        getResources().getConfiguration()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.help_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.help_feedback) {
            val intent = Intent("com.motorola.help.VIEW_HELP")
            // StylusSettingsActivity gets the stylus help topic, and every other subclass gets the
            // note settings topic.
            if (this is StylusSettingsActivity) {
                intent.putExtra("topic", "help_url_stylus")
            } else {
                intent.putExtra("topic", "help_url_note_settings")
            }
            com.bumptech.glide.startActivitiesSafely(this, null, true, intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
