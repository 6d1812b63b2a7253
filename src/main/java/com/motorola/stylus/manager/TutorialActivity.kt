/*
 * Shows a tutorial whose pages come from a page build carried in the launching intent. onCreate
 * reads that build first and finishes before any layout is set when it is missing. The pager
 * adapter and the page-change listener are both handed this activity. The close, next and back
 * views share one click-listener class, told apart by the kinds 0, 1 and 2.
 */
package com.motorola.stylus.manager

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.IntentCompat
import androidx.viewpager.widget.ViewPager
import app.notes.TitledPageBuild
import app.notes.PageChangeListener
import app.notes.TutorialClickListener
import app.notes.ValuePropPagerAdapter
import com.motorola.stylus.R
import onboarding.Page

/**
 * The tutorial: the pages of the extra "PAGE_BUILD" ([TitledPageBuild]) in a pager, with back and
 * forward buttons; the last page's button finishes it (result OK) and runs the build's doOnDone.
 */
class TutorialActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var vp: ViewPager
    lateinit var pageBuild: TitledPageBuild
    lateinit var negative: View
    lateinit var positive: AppCompatImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The run block finishes and returns from onCreate, so no view below is looked up when the
        // extra is absent.
        pageBuild = IntentCompat.getParcelableExtra(intent, "PAGE_BUILD", TitledPageBuild::class.java) ?: run {
            finish()
            return
        }
        setContentView(R.layout.activity_tutorial)
        vp = findViewById(R.id.view_pager)
        negative = findViewById(R.id.back)
        positive = findViewById(R.id.next)
        // A title of 0 is no resource id, so the layout's own title text is kept.
        if (pageBuild.title != 0) findViewById<TextView>(R.id.nav_title).setText(pageBuild.title)
        @Suppress("UNCHECKED_CAST")
        vp.adapter = ValuePropPagerAdapter(this, pageBuild.pages as ArrayList<Page>, this)
        val listener = PageChangeListener(0, this)
        vp.addOnPageChangeListener(listener)
        findViewById<View>(R.id.close).setOnClickListener(TutorialClickListener(this, 0))
        positive.setOnClickListener(TutorialClickListener(this, 1))
        negative.setOnClickListener(TutorialClickListener(this, 2))
        // A ViewPager does not report its starting page to listeners, so page 0 is passed to the
        // listener by hand.
        listener.onPageSelected(DEFAULT_INDEX)
    }
}
