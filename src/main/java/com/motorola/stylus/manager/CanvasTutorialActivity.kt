/*
 * Reads a PageBuild from the intent and shows its pages in a ViewPager. A
 * TutorialPageChangeListener follows the page changes, and the two buttons pass their clicks to
 * TutorialPageClickListener with kinds 0 (positive) and 1 (back). Without the extra, the activity
 * finishes before any view is set.
 */
package com.motorola.stylus.manager

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.viewpager.widget.ViewPager
import app.notes.PageBuild
import app.notes.TutorialPageChangeListener
import app.notes.TutorialPageClickListener
import app.notes.ValuePropPagerAdapter
import com.motorola.stylus.R
import onboarding.Page

/**
 * The canvas editor's tutorial: the pages of the extra "PAGE_BUILD" ([PageBuild]) in a pager,
 * with a text button that reads "Got it" on the last page.
 */
class CanvasTutorialActivity : AppCompatActivity() {
    companion object {
        /**
         * Index of the page that the listener is told about at start.
         */
        const val DEFAULT_VALUE = 0
    }

    lateinit var vp: ViewPager
    lateinit var pageBuild: PageBuild
    lateinit var negative: View
    lateinit var positive: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageBuild = IntentCompat.getParcelableExtra(intent, "PAGE_BUILD", PageBuild::class.java) ?: run {
            finish()
            return
        }
        setContentView(R.layout.activity_canvas_tutorial)
        vp = findViewById(R.id.view_pager)
        negative = findViewById(R.id.back)
        positive = findViewById(R.id.positive)
        @Suppress("UNCHECKED_CAST")
        vp.adapter = ValuePropPagerAdapter(this, pageBuild.pages as ArrayList<Page>, this)
        val listener = TutorialPageChangeListener(pageBuild, this)
        vp.addOnPageChangeListener(listener)
        positive.setOnClickListener(TutorialPageClickListener(this, 0))
        negative.setOnClickListener(TutorialPageClickListener(this, 1))
        // The pager calls its listeners only when the page changes, so the opening page, index 0,
        // is passed to the listener by hand.
        listener.onPageSelected(DEFAULT_VALUE)
    }
}
