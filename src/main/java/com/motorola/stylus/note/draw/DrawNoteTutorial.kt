/*
 * Decides whether the drawing editor's tutorial may open and builds its two pages, each with a
 * title and summary string, along with back and forward icons and the tutorial title.
 */
package com.motorola.stylus.note.draw

import android.app.KeyguardManager
import android.content.Context
import app.notes.TitledPageBuild
import com.motorola.stylus.R
import ext.findActivity
import onboarding.Page

/** The editor's first-use tutorial opens over a full-screen, unlocked editor only. */
fun canShowTutorial(context: Context): Boolean {
    val activity = findActivity(context) ?: return false
    val keyguard = context.getSystemService(KeyguardManager::class.java)
    // A missing KeyguardManager yields null, which the != true check treats as unlocked. So a
    // full-screen activity with no keyguard service returns true.
    return !activity.isInMultiWindowMode && keyguard?.isKeyguardLocked != true
}

/** The pages of the drawing editor's tutorial. */
fun drawNoteTutorialPages(context: Context): TitledPageBuild = TitledPageBuild(
    arrayListOf(
        Page(0, null, 0, R.string.draw_tutorial_pen_title, R.string.draw_tutorial_pen_summary, 0, null),
        Page(0, null, 0, R.string.draw_tutorial_tools_title, R.string.draw_tutorial_tools_summary, 0, null),
    ),
    R.drawable.ic_baseline_arrow_back,
    R.drawable.ic_baseline_arrow_forward,
    R.string.tutorial_title,
    null,
)
