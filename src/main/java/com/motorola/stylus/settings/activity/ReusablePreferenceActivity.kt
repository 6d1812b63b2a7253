/*
 * Hosts one stylus-action sub-setting, chosen by the "preference_key" intent extra. The fragment
 * reads that key in onCreateView to set the toolbar title, then builds its content in
 * onViewCreated: a radio group for the single-click action, or a swipeable page preview with an
 * on/off switch for the other keys. In onResume it copies the matching stylusSettings value into
 * that control. User changes go back to stylusSettings through the switch listener or the radio
 * group's child-checked listener. The activity keeps its app bar collapsed and unscrollable.
 */
package com.motorola.stylus.settings.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import com.motorola.stylus.R
import com.motorola.stylus.settings.widget.MRadioGroup
import com.motorola.stylus.settings.widget.ViewPagerIndicatorView
import app.settings.widget.ViewPagerPageListener
import app.floatingmenu.SettingsHostActivity
import com.motorola.stylus.settings.widget.SubSettingPagerAdapter
import app.settings2.CreateMoteAction
import app.settings2.NoAction
import app.settings2.ScreenshotAction
import app.settings2.ScreenshotAndEditAction

class ReusablePreferenceActivity : SettingsHostActivity() {

    override val layoutResId: Int
        get() = R.layout.layout_sub_settings

    override val fragmentClassName: String
        get() = ReusablePreferenceFragment::class.java.name

    /**
     * After each configuration change, this collapses the app bar without animation, stops nested
     * scrolling of the scroll container and clears the toolbar scrim; onResume repeats the same
     * three steps.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        appBarLayout?.setExpanded(false, false)
        ViewCompat.setNestedScrollingEnabled(scrollContainer, false)
        collapsingToolbar?.setContentScrimColor(0)
    }

    override fun onResume() {
        super.onResume()
        appBarLayout?.setExpanded(false, false)
        ViewCompat.setNestedScrollingEnabled(scrollContainer, false)
        collapsingToolbar?.setContentScrimColor(0)
    }

    class ReusablePreferenceFragment : BaseSettingsFragment() {
        /**
         * Set from the intent in onCreateView, which runs before onViewCreated and onResume, and
         * both of those branch on it. A missing extra leaves it empty, which matches no key.
         */
        private var preferenceKey: String = ""
        private lateinit var container: ViewGroup
        private lateinit var topSwitchBar: ViewGroup
        private lateinit var switchText: TextView
        private lateinit var switch: Switch
        private lateinit var vpIndicator: ViewPagerIndicatorView
        private lateinit var radioGroup: MRadioGroup

        /**
         * Returns 0 as the preferences resource; the visible content is inflated by hand in
         * onCreateView and onViewCreated.
         */
        override fun getPreferencesResId() = DEFAULT_VALUE

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            preferenceKey = getHostActivity().intent.getStringExtra("preference_key") ?: ""
            // Keys with no entry here, including an empty key, yield DEFAULT_VALUE and leave the
            // toolbar title as it was.
            val titleResId = when (preferenceKey) {
                "screen_editor_stylus_actions_enabled" -> {
                    R.string.screen_editor_title
                }
                "moto_note_stylus_actions_enabled" -> {
                    R.string.moto_note_title
                }
                "stylus_single_click_action" -> {
                    R.string.single_click_button_title
                }
                "settings_actions_air_mouse" -> {
                    R.string.air_mouse_title
                }
                "coloring_book_stylus_actions_enabled" -> {
                    R.string.coloring_book_title
                }
                "stylus_report_play_pause" -> {
                    R.string.media_control_title
                }
                else -> DEFAULT_VALUE
            }
            if (titleResId != DEFAULT_VALUE) {
                getHostActivity().collapsingToolbar?.title = getHostActivity().getString(titleResId)
            }
            // Not attached here; the fragment manager adds the returned view to the container.
            val rootView = inflater.inflate(
                R.layout.layout_stylus_actions_sub_setting,
                container,
                false
            )
            return rootView
        }

        /**
         * Reloads the stored value on every resume, so changes made while this screen was hidden
         * are shown. Setting isChecked here, after onViewCreated attached the switch listener,
         * also fires that listener when the state changes, which writes the same value back.
         */
        override fun onResume() {
            super.onResume()
            when (preferenceKey) {
                "screen_editor_stylus_actions_enabled" -> {
                    switch.isChecked = stylusSettings.screenEditorAvailable
                }
                "moto_note_stylus_actions_enabled" -> {
                    switch.isChecked = stylusSettings.motoNoteAvailable
                }
                "settings_actions_air_mouse" -> {
                    switch.isChecked = stylusSettings.airMouseAvailable
                }
                "coloring_book_stylus_actions_enabled" -> {
                    switch.isChecked = stylusSettings.coloringBookAvailable
                }
                "stylus_report_play_pause" -> {
                    switch.isChecked = stylusSettings.playPauseAvailable
                }
            }
            // The switch bar is hidden only for "stylus_single_click_action", and radioGroup is
            // initialized only in that case, so this visibility test decides which control is
            // touched.
            if (topSwitchBar.visibility == View.VISIBLE) {
                val resId = if (switch.isChecked) {
                    R.string.sub_stylus_actions_checkbox_on
                } else {
                    R.string.sub_stylus_actions_checkbox_off
                }
                switchText.setText(resId)
            } else {
                // Any action type not listed, such as NoAction, selects the none button.
                val checkedId = when (stylusSettings.getSingleClickAction()) {
                    is ScreenshotAction -> {
                        R.id.single_click_screenshot
                    }
                    is ScreenshotAndEditAction -> {
                        R.id.single_click_screenshot_and_edit
                    }
                    is CreateMoteAction -> {
                        R.id.single_click_creat_note
                    }
                    else -> {
                        R.id.single_click_none
                    }
                }
                radioGroup.check(checkedId)
                // Attached after check(), and attached again on each resume. Each button id maps
                // to a new action instance stored in stylusSettings.
                radioGroup.setChildCheckedListener {
                    when (it.id) {
                        R.id.single_click_screenshot -> {
                            stylusSettings.setSingleClickAction(ScreenshotAction())
                        }
                        R.id.single_click_screenshot_and_edit -> {
                            stylusSettings.setSingleClickAction(ScreenshotAndEditAction())
                        }
                        R.id.single_click_creat_note -> {
                            stylusSettings.setSingleClickAction(CreateMoteAction())
                        }
                        R.id.single_click_none -> {
                            stylusSettings.setSingleClickAction(NoAction())
                        }
                    }
                }
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            container = view.findViewById(R.id.sub_container)
            topSwitchBar = view.findViewById(R.id.sub_switch_bar)
            switchText = view.findViewById(R.id.sub_switch_text)
            switch = view.findViewById(R.id.sub_switch)
            // The single-click key gets the radio-group layout and no switch bar; every other key
            // gets the page preview and keeps the switch.
            if (preferenceKey == "stylus_single_click_action") {
                val ratioRoot = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_sub_setting_ratiogroup, null)
                container.addView(ratioRoot)
                // Assumes sub_container sits in a LinearLayout; its top margin is removed for the
                // radio-group layout.
                val layoutParams = container.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = 0
                container.layoutParams = layoutParams
                radioGroup = ratioRoot.findViewById(R.id.sub_ratio_group)

                val ratioText = ratioRoot.findViewById<TextView>(R.id.sub_ratio_text)
                topSwitchBar.visibility = View.GONE
            } else {
                val swipeRoot = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_sub_setting_pages, null)
                container.addView(swipeRoot)
                vpIndicator = swipeRoot.findViewById(R.id.sub_indicator)

                val swipeImageViewPager = swipeRoot.findViewById<ViewPager2>(R.id.sub_vp)
                swipeImageViewPager.adapter = SubSettingPagerAdapter(requireContext(), preferenceKey)
                val adapter = swipeImageViewPager.adapter
                // Sizes the indicator from the adapter and clamps its current item to the last
                // page; with 3 pages and current item 5 it shows page 2. The indicator is hidden
                // when there is at most one page.
                vpIndicator.apply {
                    adapter?.let {
                        count = it.itemCount
                        currentItem = swipeImageViewPager.currentItem
                        if (currentItem >= count) {
                            currentItem = count - 1
                        }
                        visibility = if (count > 1) View.VISIBLE else View.GONE
                    }
                }
                // Keeps the indicator in step with swipes through ViewPagerPageListener.
                swipeImageViewPager.registerOnPageChangeCallback(
                    ViewPagerPageListener(
                        vpIndicator,
                        swipeImageViewPager,
                        adapter
                    )
                )
            }
            // Writes switch changes back to stylusSettings for the same keys onResume reads. The
            // single-click key has no branch because its switch bar is hidden.
            switch.setOnCheckedChangeListener { buttonView, isChecked ->
                when (preferenceKey) {
                    "screen_editor_stylus_actions_enabled" -> {
                        stylusSettings.screenEditorAvailable = isChecked
                    }
                    "moto_note_stylus_actions_enabled" -> {
                        stylusSettings.motoNoteAvailable = isChecked
                    }
                    "settings_actions_air_mouse" -> {
                        stylusSettings.airMouseAvailable = isChecked
                    }
                    "coloring_book_stylus_actions_enabled" -> {
                        stylusSettings.coloringBookAvailable = isChecked
                    }
                    "stylus_report_play_pause" -> {
                        stylusSettings.playPauseAvailable = isChecked
                    }
                }
            }
        }

        companion object {
            /**
             * Used both as the preferences resource id and as the no-title marker in onCreateView.
             */
            const val DEFAULT_VALUE = 0
        }
    }
}
