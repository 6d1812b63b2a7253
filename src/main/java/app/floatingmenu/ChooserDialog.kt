/*
 * Shows one of two dialogs, chosen by which constructor ran. The first is a radio list of the
 * activities returned by ImageResizerTranscoder.querySecureActivities. The second is a two-option
 * choice of whether shortcuts show labels. The mode fixed at construction decides which layout
 * onCreate inflates and wires, and both layouts get a transparent window and cancel on outside
 * touch. In list mode, the stored pos_locked package is checked against the queried activities
 * before rows are built and handed to RadioListAdapter. In radio mode, the label setting is read
 * from and written to the StylusSettingsViewModel obtained from Koin.
 */
package app.floatingmenu

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.content.pm.ResolveInfo
import org.koin.core.context.GlobalContext
import app.settings.PosData
import app.settings2.SettingsPrefs
import app.settings2.StylusSettingsViewModel
import app.sync.ImageResizerTranscoder
import com.motorola.stylus.R

/**
 * Dialog with two layouts.
 *
 * When created with a callback, shows a list of apps to choose from; the current
 * choice is kept under "pos_locked". When created without a callback, shows a
 * two-option radio group ("with label" / "without label").
 *
 * @param context the Context used to inflate views
 * @param callback passed to the list adapter (only used in list mode)
 */
class ChooserDialog : Dialog {

    /**
     * Fixed by the constructor: REPLACE_WITHOUT_INFO (0) for the app list, REPLACE_WITH_INFO (1)
     * for the radio pair.
     */
    val mode: Int
    /**
     * In list mode it holds the selection callback given to the adapter. In radio mode onCreate
     * overwrites it with the with-label RadioButton, so its runtime type depends on mode.
     */
    var callback: Any? = null
    /**
     * Null until onCreate. It then holds the RadioListAdapter in list mode, or the without-label
     * RadioButton in radio mode.
     */
    var dialogView: Any? = null
    private val context: Context

    /** List-mode constructor: shows a list of apps. */
    constructor(callback: (Any?) -> Unit, context: Context) : super(context) {
        this.mode = REPLACE_WITHOUT_INFO
        this.context = context
        this.callback = callback
    }

    /** Radio-mode constructor: shows two radio options. */
    constructor(context: Context) : super(context) {
        this.mode = REPLACE_WITH_INFO
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        when (mode) {
            REPLACE_WITHOUT_INFO -> {
                super.onCreate(savedInstanceState ?: Bundle())
                val contentView = LayoutInflater.from(context)
                    .inflate(R.layout.radio_list_content, null as ViewGroup?)
                window?.setBackgroundDrawable(ColorDrawable(0))
                setContentView(contentView)
                setCanceledOnTouchOutside(true)
                setCancelable(true)

                val recyclerView =
                    contentView.findViewById<RecyclerView>(R.id.recyclerView)
                contentView.findViewById<Button>(R.id.cancel_button)
                    .setOnClickListener { dismiss() }

                val secureActivities = ImageResizerTranscoder.querySecureActivities(context) as List<ResolveInfo>
                val tempList = ArrayList<PosData>()
                var currentPackage = SettingsPrefs.getPosLocked()

                // If the saved package is not among the queried activities, the selection falls
                // back to this app's own package, and that fallback is persisted under pos_locked.
                // Example: saved C, queried A and B, so currentPackage becomes this app's package.
                // If that package is A, row A is selected; if it matches neither, no row is
                // selected.
                var found = false
                for (info in secureActivities) {
                    if (info.activityInfo.packageName == currentPackage) {
                        found = true
                        break
                    }
                }
                if (!found) {
                    currentPackage = context.getPackageName()
                    SettingsPrefs.setString("pos_locked", currentPackage)
                }

                for (info in secureActivities) {
                    val pkgName = info.activityInfo.packageName
                    val label = context.getString(
                        R.string.settings_launch_app,
                        info.activityInfo.applicationInfo.loadLabel(context.getPackageManager())
                    )
                    val isSelected = pkgName == currentPackage
                    tempList.add(PosData(isSelected, label, pkgName))
                }

                // Exactly one candidate closes the dialog without attaching an adapter. An empty
                // list still gets an adapter, and the dialog stays open.
                if (tempList.size == 1) {
                    dismiss()
                } else {
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    // The cast back to a one-argument function matches what the list-mode
                    // constructor stored in callback.
                    val adapter = RadioListAdapter(
                        context, tempList, this,
                        callback as (Any?) -> Unit
                    )
                    dialogView = adapter
                    recyclerView.adapter = adapter
                }
            }

            else -> {
                super.onCreate(savedInstanceState ?: Bundle())
                val contentView = LayoutInflater.from(context)
                    .inflate(R.layout.shortcuts_panel_style, null as ViewGroup?)
                window?.setBackgroundDrawable(ColorDrawable(0))
                setContentView(contentView)
                setCanceledOnTouchOutside(true)
                setCancelable(true)

                val outlineColor = ColorStateList.valueOf(
                    context.getColor(R.color.dialog_negative_button_outline)
                )
                // True means labels are shown, so the with-label button starts checked and gets
                // the outline tint.
                val withLabelEnabled = GlobalContext.get()
                    .get<StylusSettingsViewModel>().shortcutsLabelSetting

                callback = contentView.findViewById<RadioButton>(R.id.radio_with_label)
                dialogView = contentView.findViewById<RadioButton>(R.id.radio_without_label)

                if (withLabelEnabled) {
                    (callback as RadioButton).isChecked = true
                    (callback as RadioButton).buttonTintList = outlineColor
                    (dialogView as RadioButton).isChecked = false
                } else {
                    (dialogView as RadioButton).isChecked = true
                    (dialogView as RadioButton).buttonTintList = outlineColor
                    (callback as RadioButton).isChecked = false
                }

                // Cancel only dismisses; the setting changes only when a radio button is clicked
                // and goes through saveChoice.
                contentView.findViewById<Button>(R.id.cancel_button)
                    .setOnClickListener { dismiss() }
                (callback as RadioButton).setOnClickListener { saveChoice(true) }
                (dialogView as RadioButton).setOnClickListener { saveChoice(false) }
            }
        }
    }

    /**
     * Writes the choice to the shared view model (true means show labels) and then closes the
     * dialog.
     */
    fun saveChoice(showLabel: Boolean) {
        GlobalContext.get()
            .get<StylusSettingsViewModel>().shortcutsLabelSetting = showLabel
        dismiss()
    }

    companion object {
        private const val REPLACE_WITH_INFO = 1
        private const val REPLACE_WITHOUT_INFO = 0
        // the mode its buttons' listeners (DialogButtonClickListener) read
        const val DEFAULT_MODE = REPLACE_WITHOUT_INFO
    }
}
