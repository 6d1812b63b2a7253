/*
 * Shows a settings fragment whose class name arrives in the "preference_fragment" extra, with a
 * toolbar title from "preference_title". Other extras decide whether the help menu is shown and
 * whether Up rebuilds a task stack. Later intents only update the title.
 */
package com.motorola.stylus.settings.activity

import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.motorola.stylus.R
import app.floatingmenu.SettingsHostActivity
import org.koin.core.context.GlobalContext
import stylus.notification.SettingsProvider2
import stylus.notification.StylusMode2

class SubSettingActivity : SettingsHostActivity() {
    /**
     * Read from "dont_show_help_icon" in onCreate; when true, onCreateOptionsMenu skips the host
     * menu but still returns true.
     */
    private var hideHelpIcon = false

    override val layoutResId: Int
        get() = R.layout.note_setting_layout
    override val fragmentClassName: String
        get() = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title = intent.getStringExtra("preference_title")
        intent.getStringExtra("preference_key")
        val fragment = intent.getStringExtra("preference_fragment")

        hideHelpIcon = intent.getBooleanExtra("dont_show_help_icon", false)
        fromNoti = intent.getBooleanExtra("new_task_stack", false)
        // An empty or missing title falls back to the about-settings string.
        if (TextUtils.isEmpty(title)) {
            collapsingToolbar?.title = getString(R.string.settings_about)
        } else {
            collapsingToolbar?.title = title
        }
        // The fragment extra is required; without it the !! throws.
        val preference = Fragment.instantiate(this, fragment!!)
        supportFragmentManager.commit {
            replace(containerId, preference)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!hideHelpIcon) {
            super.onCreateOptionsMenu(menu)
        }
        return true
    }

    /**
     * Only the title follows the new intent; the fragment already shown stays.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        var title: String? = intent.getStringExtra("preference_title")
        collapsingToolbar?.title = title
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // When the screen was opened as a new task stack and the stylus mode is not NONE, Up
            // first starts StylusSettingsActivity so there is a screen to return to. The activity
            // finishes either way.
            if (fromNoti && GlobalContext.get().get<SettingsProvider2>().getStylusMode() != StylusMode2.NONE) {
                TaskStackBuilder.create(this).addNextIntent(
                    Intent(
                        this,
                        StylusSettingsActivity::class.java
                    )
                ).startActivities()
            }
            finish()
            return true
        }
        return super.onOptionsItemSelected(item);
    }

}
