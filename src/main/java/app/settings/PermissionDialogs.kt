/*
 * Shows the basic and advanced permission dialogs. Their texts change with the stylus mode and
 * with whether the sync class can be loaded. A map from permission key to description string is
 * filled once when the object is first used. Each dialog shows its rows sorted by key and shares
 * the privacy text, with its usage-statement link, and the header and statement texts. Button
 * clicks go to PermissionDialogClickListener with the matching action code.
 */
package app.settings

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import com.motorola.stylus.R
import java.util.Comparator
import java.util.HashMap
import org.koin.core.context.GlobalContext
import permission.dialog.AdvancedPermissionRow
import permission.dialog.BasicPermissionRow
import permission.dialog.PermissionDialog
import stylus.notification.PrivacyLinkSpan
import stylus.notification.SettingsProvider2
import stylus.notification.StylusMode2

object PermissionDialogs {

    const val ACTION_CTA_POSITIVE = 0
    const val ACTION_CTA_NEGATIVE = 1
    const val ACTION_ADVANCED_CTA_POSITIVE = 2
    const val ACTION_ADVANCED_CTA_NEGATIVE = 3

    // permission descriptions listed in the dialogs, ordered by key
    private val permissionDescriptions = HashMap<Int, Int>()

    /**
     * Loads the class without initializing it (the false flag). The result is not cached, so each
     * call tries the load again.
     */
    private fun isSyncModuleAvailable(): Boolean =
        try {
            Class.forName("com.motorola.stylus.sync.v", false, DimensionUtils::class.java.classLoader)
            true
        } catch (e: ClassNotFoundException) {
            println("Class com.motorola.stylus.sync.NoteSyncManager not found")
            false
        }

    /**
     * Runs on first access of the object, so Koin must already be started. Bluetooth is listed
     * only in ACTIVE mode, location in ACTIVE or PASSIVE mode, and network only when the sync
     * class loads.
     */
    init {
        permissionDescriptions[1013] = R.string.permission_open_camera_desc
        permissionDescriptions[1014] = R.string.permission_open_mic_desc
        permissionDescriptions[1016] = R.string.permission_open_mic_desc
        permissionDescriptions[1017] = R.string.permission_access_storage_desc
        if (GlobalContext.get().get<SettingsProvider2>().stylusMode == StylusMode2.ACTIVE) {
            permissionDescriptions[1034] = R.string.permission_open_bluetooth_desc
        }
        if (isSyncModuleAvailable()) {
            permissionDescriptions[1001] = R.string.permission_access_network_desc
        }
        if (GlobalContext.get().get<SettingsProvider2>().stylusMode == StylusMode2.PASSIVE ||
            GlobalContext.get().get<SettingsProvider2>().stylusMode == StylusMode2.ACTIVE
        ) {
            permissionDescriptions[1002] = R.string.permission_access_location_desc
        }
    }

    /**
     * Picks one of four strings: with-internet page 1 or 2, which embed the usage statement, or
     * without-internet page 1 or 2.
     */
    private fun buildPrivacyDescription(context: Context, isSecondPage: Boolean): String =
        when {
            isSyncModuleAvailable() ->
                if (isSecondPage)
                    context.getString(R.string.privacy_description_with_internet_page_2, context.getString(R.string.usage_statement))
                else
                    context.getString(R.string.privacy_description_with_internet_page_1, context.getString(R.string.usage_statement))
            isSecondPage ->
                context.getString(R.string.privacy_description_without_internet_page_2)
            else -> {
                context.getString(R.string.privacy_description_without_internet_page_1)
            }
        }

    private fun buildPrivacySpannable(context: Context, contentString: String): SpannableString {
        val usageStatement: String = context.getString(R.string.usage_statement)
        val spannableString = SpannableString(contentString)
        // Only the first occurrence becomes a link; if the text lacks the usage statement, as the
        // without-internet texts may, the string is returned with no span.
        val start = contentString.indexOf(usageStatement)
        if (start >= 0) {
            // The span covers start up to start plus the statement's length, e.g. a statement
            // found at 40 with 12 characters covers indices 40 to 51.
            spannableString.setSpan(PrivacyLinkSpan(0x2, context), start, start + usageStatement.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    fun showAdvancedPermissionDialog(
        context: Context,
        onPositiveButtonClickListener: () -> Unit,
        onNegativeButtonClickListener: () -> Unit
    ) {
        val contentString: String = buildPrivacyDescription(context, true)
        val dialog = PermissionDialog(context).apply {
            this.context.getString(R.string.application_name)
            privacyText = buildPrivacySpannable(context, contentString)
            permissionSummary = when {
                isSyncModuleAvailable() ->
                    context.getString(R.string.permission_header_desc_with_internet)
                else -> context.getString(R.string.permission_header_desc_without_internet)
            }
            // A HashMap has no order, so the entries are sorted here, giving ascending keys such
            // as 1001, 1002, 1013, 1014 and so on.
            permissionDescriptions.entries.stream().sorted(Comparator.comparingInt { it.key }).forEach(AdvancedPermissionRow(this))
            supplementText = when {
                isSyncModuleAvailable() ->
                    context.getString(R.string.permission_statement_with_internet)
                else ->
                    context.getString(R.string.permission_statement_without_internet)
            }
            buttonMessage = this.context.getString(R.string.button_message_advanced_cta)
            // The literals 2 and 3 equal ACTION_ADVANCED_CTA_POSITIVE and
            // ACTION_ADVANCED_CTA_NEGATIVE.
            positiveListener = PermissionDialogClickListener(2, onPositiveButtonClickListener)
            negativeListener = PermissionDialogClickListener(3, onNegativeButtonClickListener)
        }
        dialog.show()
    }

    fun showPermissionDialog(
        context: Context,
        onPositiveButtonClickListener: () -> Unit,
        onNegativeButtonClickListener: () -> Unit
    ) {
        val contentString: String = buildPrivacyDescription(context, false)
        val dialog = PermissionDialog(context).apply {
            // Unlike the advanced dialog, this one also sets the icon, app name and title.
            iconResId = R.mipmap.ic_app_launch
            appName = this.context.getString(R.string.application_name)
            title = this.context.getString(R.string.cta_dialog_title)
            privacyText = buildPrivacySpannable(context, contentString)
            permissionSummary = when {
                isSyncModuleAvailable() ->
                    context.getString(R.string.permission_header_desc_with_internet)
                else -> context.getString(R.string.permission_header_desc_without_internet)
            }
            permissionDescriptions?.entries?.stream()?.sorted(Comparator.comparingInt { it.key })?.forEach(
                BasicPermissionRow(this)
            )
            supplementText = when {
                isSyncModuleAvailable() ->
                    context.getString(R.string.permission_statement_with_internet)
                else ->
                    context.getString(R.string.permission_statement_without_internet)
            }
            buttonMessage = this.context.getString(R.string.button_message)
            // The literals 0 and 1 equal ACTION_CTA_POSITIVE and ACTION_CTA_NEGATIVE.
            positiveListener = PermissionDialogClickListener(0, onPositiveButtonClickListener)
            negativeListener = PermissionDialogClickListener(1, onNegativeButtonClickListener)
        }
        dialog.show()
    }
}
