/*
 * Feeds a pager with one centered text page per string resource, choosing the resources from the
 * settings key the adapter was built with.
 */
package com.motorola.stylus.settings.widget

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.motorola.stylus.R

/**
 * The pages that show what a stylus action does, on that action's settings page ([key]): here one
 * page with the action's description.
 */
class SubSettingPagerAdapter(private val context: Context, key: String) :
    RecyclerView.Adapter<SubSettingPagerAdapter.Page>() {

    /** The stylus action tutorial's pages (StylusActionTutorialActivity): every action's page. */
    constructor(context: Context) : this(context, TUTORIAL)

    /**
     * A key not listed here yields no pages, so getItemCount is 0 and the pager stays empty.
     */
    private val pages: List<Int> = when (key) {
        "screen_editor_stylus_actions_enabled" -> listOf(R.string.screen_editor_summary)
        "moto_note_stylus_actions_enabled" -> listOf(R.string.moto_note_summary)
        "settings_actions_air_mouse" -> listOf(R.string.air_mouse_summary)
        "coloring_book_stylus_actions_enabled" -> listOf(R.string.coloring_book_summary)
        "stylus_report_play_pause" -> listOf(R.string.media_control_summary)
        // The tutorial shows the five actions' descriptions in the same order as the keys above.
        TUTORIAL -> listOf(R.string.screen_editor_summary, R.string.moto_note_summary, R.string.air_mouse_summary,
            R.string.coloring_book_summary, R.string.media_control_summary)
        else -> emptyList()
    }

    class Page(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Each page is a bare TextView filling the pager, its text centered.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Page(TextView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
    })

    /**
     * The list holds string resource ids, so setText(int) looks the text up for the page's
     * position.
     */
    override fun onBindViewHolder(holder: Page, position: Int) = holder.text.setText(pages[position])

    override fun getItemCount() = pages.size

    companion object {
        private const val TUTORIAL = "stylus_action_tutorial"
    }
}
