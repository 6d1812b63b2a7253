/*
 * Shows the detail page for one stylus setting, chosen by the "preference_key" intent extra that
 * onCreatePreferences copies into preferenceKey. onViewCreated builds one of two bodies from that
 * key. For the single-click action it is a radio group, and the top switch bar is hidden. For
 * every other key it is a ViewPager2 with an indicator, under a visible switch bar. onResume then
 * restores state from the shared StylusSettingsViewModel and uses the switch bar's visibility to
 * tell the two modes apart. The switch listener writes changes back to the same view model. The
 * key must be set before onViewCreated and onResume read it.
 */
package com.motorola.stylus.settings.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import a8.ToggleChangeListener
import com.motorola.stylus.R
import com.motorola.stylus.settings.MultiProcessPreferenceFragment
import com.motorola.stylus.settings.activity.SubSettingActivity
import com.motorola.stylus.settings.widget.MRadioGroup
import com.motorola.stylus.settings.widget.ViewPagerIndicatorView
import org.koin.core.context.GlobalContext
import app.settings.widget.ViewPagerPageListener
import app.settings2.CreateMoteAction
import app.settings2.NoAction
import app.settings2.ScreenshotAction
import app.settings2.ScreenshotAndEditAction
import app.settings2.StylusSettingsViewModel
import com.motorola.stylus.settings.widget.SubSettingPagerAdapter

class SubStylusActionsFragment : MultiProcessPreferenceFragment() {

    /**
     * Stays empty when the intent has no "preference_key" or an empty one. An empty key matches no
     * branch, so the page shows the pager body and the switch persists nothing.
     */
    private var preferenceKey: String = ""
    private lateinit var container: ViewGroup
    private lateinit var topSwitchBar: ViewGroup
    private lateinit var switchText: TextView
    private lateinit var enableSwitch: Switch
    /**
     * Initialized only in the single-click branch of onViewCreated. onResume touches it only when
     * the switch bar is hidden, which happens only in that same branch.
     */
    private lateinit var radioGroup: MRadioGroup
    /**
     * Initialized only in the pager branch of onViewCreated.
     */
    private lateinit var vpIndicator: ViewPagerIndicatorView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.layout_stylus_actions_sub_setting, container, false
        )
    }

    override fun onResume() {
        super.onResume()
        // Each of the five feature keys loads its flag into the switch. When the value differs,
        // setChecked fires the listener from onViewCreated, which writes the same value back and
        // refreshes the label.
        when (preferenceKey) {
            "screen_editor_stylus_actions_enabled" -> {
                val settingsViewModel = GlobalContext.get().get<StylusSettingsViewModel>()
                enableSwitch.setChecked(settingsViewModel.screenEditorAvailable)
            }
            "moto_note_stylus_actions_enabled" -> {
                val settingsViewModel = GlobalContext.get().get<StylusSettingsViewModel>()
                enableSwitch.setChecked(settingsViewModel.motoNoteAvailable)
            }
            "settings_actions_air_mouse" -> {
                val settingsViewModel = GlobalContext.get().get<StylusSettingsViewModel>()
                enableSwitch.setChecked(settingsViewModel.airMouseAvailable)
            }
            "coloring_book_stylus_actions_enabled" -> {
                val settingsViewModel = GlobalContext.get().get<StylusSettingsViewModel>()
                enableSwitch.setChecked(settingsViewModel.coloringBookAvailable)
            }
            "stylus_report_play_pause" -> {
                val settingsViewModel = GlobalContext.get().get<StylusSettingsViewModel>()
                enableSwitch.setChecked(settingsViewModel.playPauseAvailable)
            }
        }
        // A hidden switch bar means onViewCreated took the single-click branch, so radioGroup
        // exists. Otherwise the label is set here as well, because setChecked fires no listener
        // when the state did not change.
        if (topSwitchBar.visibility == View.VISIBLE) {
            switchText.setText(
                if (enableSwitch.isChecked)
                    R.string.sub_stylus_actions_checkbox_on
                else
                    R.string.sub_stylus_actions_checkbox_off
            )
        } else {
            val isSingleChecked =
                GlobalContext.get().get<StylusSettingsViewModel>()
                    .getSingleClickAction()
            // Maps the stored action to a radio id. For example, ScreenshotAndEditAction selects
            // single_click_screenshot_and_edit, while NoAction and any other type fall to
            // single_click_none.
            val checkId = when (isSingleChecked) {
                is CreateMoteAction -> R.id.single_click_creat_note
                is ScreenshotAction -> R.id.single_click_screenshot
                is ScreenshotAndEditAction -> R.id.single_click_screenshot_and_edit
                else -> R.id.single_click_none
            }
            radioGroup.check(checkId)
            // Installed after check, so the restoring check above happens before this call's
            // listener is in place.
            radioGroup.setChildCheckedListener(
                ToggleChangeListener(11)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        container = view.findViewById(R.id.sub_container)
        topSwitchBar = view.findViewById(R.id.sub_switch_bar)
        switchText = view.findViewById(R.id.sub_switch_text)
        enableSwitch = view.findViewById(R.id.sub_switch)
        if (preferenceKey == "stylus_single_click_action") {
            // Inflated with a null root, so the view gets default layout params from addView.
            val viewGroup = LayoutInflater.from(requireContext()).inflate(
                R.layout.layout_sub_setting_ratiogroup,
                null
            )
            container.addView(viewGroup)
            // The cast requires sub_container's params to be LinearLayout.LayoutParams. Only this
            // branch clears its top margin.
            val layoutParams = container.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = 0
            container.layoutParams = layoutParams
            radioGroup = viewGroup.findViewById(R.id.sub_ratio_group)
            viewGroup.findViewById<TextView>(R.id.sub_ratio_text)
            // Hiding the bar is the signal onResume uses to choose radio mode.
            topSwitchBar.visibility = View.GONE
        } else {
            val viewGroup = LayoutInflater.from(requireContext()).inflate(
                R.layout.layout_sub_setting_pages,
                null
            )
            container.addView(viewGroup)
            vpIndicator = viewGroup.findViewById(R.id.sub_indicator)
            val viewPager: ViewPager2 = viewGroup.findViewById(R.id.sub_vp)
            // The adapter receives preferenceKey, and setPageView below reads its item count to
            // size the indicator.
            viewPager.adapter = SubSettingPagerAdapter(
                requireContext(),
                preferenceKey
            )
            setPageView(vpIndicator, viewPager)
            // Registered as a page-change callback with the indicator, pager and adapter.
            // setPageView only sets the starting state.
            viewPager.registerOnPageChangeCallback(
                ViewPagerPageListener(
                    vpIndicator,
                    viewPager,
                    viewPager.adapter
                )
            )
        }
        // Persists the new state only for the five feature keys. For any other key, including the
        // single-click page, only the label changes.
        enableSwitch.setOnCheckedChangeListener { view, enabled ->
            if (preferenceKey == "screen_editor_stylus_actions_enabled") {
                val viewModel = GlobalContext.get().get<StylusSettingsViewModel>()
                viewModel.screenEditorAvailable = enabled
            } else if (preferenceKey == "settings_actions_air_mouse") {
                val viewModel = GlobalContext.get().get<StylusSettingsViewModel>()
                viewModel.airMouseAvailable = enabled
            } else if (preferenceKey == "moto_note_stylus_actions_enabled") {
                val viewModel = GlobalContext.get().get<StylusSettingsViewModel>()
                viewModel.motoNoteAvailable = enabled
            } else if (preferenceKey == "coloring_book_stylus_actions_enabled") {
                val viewModel = GlobalContext.get().get<StylusSettingsViewModel>()
                viewModel.coloringBookAvailable = enabled
            } else if (preferenceKey == "stylus_report_play_pause") {
                val viewModel = GlobalContext.get().get<StylusSettingsViewModel>()
                viewModel.playPauseAvailable = enabled
            }
            switchText.setText(
                if (enabled)
                    R.string.sub_stylus_actions_checkbox_on
                else
                    R.string.sub_stylus_actions_checkbox_off
            )
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // The cast and !! require the host to be a SubSettingActivity. A different activity or a
        // null one throws here.
        val preferenceKey = (activity as SubSettingActivity?)!!.getIntent()
            .getStringExtra("preference_key")
        if (!TextUtils.isEmpty(preferenceKey)) {
            this.preferenceKey = preferenceKey!!
        }
    }

    private fun setPageView(indicator: ViewPagerIndicatorView, viewPager: ViewPager2) {
        // Copies the adapter's count and the pager's position into the indicator and clamps a
        // position past the end. For example, 3 pages with currentItem 5 gives 2. The indicator is
        // shown only for two or more pages.
        val adapter = viewPager.adapter
        if (adapter != null) {
            indicator.count = adapter.itemCount
            val currentItem = viewPager.currentItem
            indicator.currentItem = currentItem
            val pageCount = indicator.count
            if (currentItem >= pageCount) {
                indicator.currentItem = pageCount - 1
            }
            indicator.setVisibility(if (pageCount > 1) View.VISIBLE else View.GONE)
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
