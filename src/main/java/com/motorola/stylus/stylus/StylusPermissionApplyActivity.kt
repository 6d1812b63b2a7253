/*
 * Shows a permission request dialog whose title, text and button labels depend on the intent
 * action: the overlay action or the Bluetooth action. In onCreate it registers two result
 * launchers on the shared notification model. onDestroy unregisters them, then removes the action
 * from the model's pending actions and pops it. onResume closes the Bluetooth request when the
 * model reports it is waiting for Bluetooth.
 */
package com.motorola.stylus.stylus

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.motorola.stylus.R
import app.settings.Logger2
import listeners.CheckedChangeListener
import stylus.notification.ContextProvider
import stylus.notification.PermissionClickListener
import notification.PermissionLinkSpan
import org.koin.core.context.GlobalContext
import permissions.PermissionResultHandler
import results.ActivityResultHandler

open class StylusPermissionApplyActivity: AppCompatActivity() {

    private lateinit var title: TextView
    private lateinit var content: TextView
    private lateinit var checkBox: CheckBox

    private lateinit var positive: TextView
    private lateinit var negative: TextView

    /**
     * The lifecycle methods are final, so subclasses of this open class cannot change this flow.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val notificationModel = GlobalContext.get().get<ContextProvider>().notificationModel
        // registerForActivityResult must be called before the activity is started, which is why
        // both launchers are created here. Storing them on the shared model replaces any launchers
        // left by an earlier instance.
        notificationModel.startActivityForResultLauncher = registerForActivityResult(notificationModel.startActivityForResultContract, ActivityResultHandler(2, this, notificationModel))
        notificationModel.requestPermissionLauncher = registerForActivityResult(notificationModel.requestPermissionContract, PermissionResultHandler(8, notificationModel))

        Logger2.debug("StylusPermissionApplyActivity_request", "onCreate action = ${intent.action}")
        // The view is inflated with no parent, because the dialog supplies its container.
        val contentView = LayoutInflater.from(this).inflate(R.layout.activity_stylus_permission_request, null)
        title = contentView.findViewById(R.id.permisson_request_title)
        content = contentView.findViewById(R.id.permisson_request_message)
        checkBox = contentView.findViewById(R.id.permission_request_checkbox)

        // Set buttons
        positive = contentView.findViewById(R.id.request_possitive)
        negative = contentView.findViewById(R.id.request_negative)

        val builder = AlertDialog.Builder(this)
        builder.setView(contentView)

        // Any other action, or a null intent, leaves the text from the layout as it is.
        when (intent?.action) {
            "com.motorola.stylus.permission_overlay_request_2" -> {
                title.text = getString(R.string.stylus_permisson_request_title)
                content.text = getString(R.string.stylus_permisson_request_summary)
                positive.text = getString(R.string.stylus_permission_request_button_Settings)
                negative.text = getString(R.string.stylus_permission_request_button_cancel)
            }
            "com.motorola.stylus.permission_bluetooth_request_3" -> {
                title.text = getString(R.string.stylus_request_turn_on_bluetooth)
                val linkString = getString(R.string.stylus_actions_and_gestures)
                val messageString = getString(R.string.reason_to_request_bluetooth_permission, linkString)
                val styledText = SpannableStringBuilder()
                // The link text is found inside the formatted message, ignoring case, so the
                // clickable span covers exactly those characters.
                val start = messageString.indexOf(linkString, 0, true)
                styledText.append(messageString)
                styledText.setSpan(PermissionLinkSpan(1, this), start, start + linkString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Without LinkMovementMethod, taps on the span would not reach PermissionLinkSpan.
                content.movementMethod = LinkMovementMethod.getInstance()
                content.text = styledText

                positive.text = getString(R.string.stylus_request_button_turn_on)
                negative.text = getString(R.string.stylus_request_button_cancel)
            }
        }

        builder.create()
        // show() creates and displays the dialog and returns it. The window, the cancel behaviour
        // and the button listeners below all act on that returned dialog.
        val dialogWindow = builder.show()

        val mainFrame = dialogWindow.window?.decorView
        // Clearing the decor background leaves only the layout's own background visible.
        mainFrame?.background = null

        // Touches outside the dialog neither dismiss it nor finish the activity, so the dialog
        // closes only through its buttons.
        dialogWindow.setCanceledOnTouchOutside(false)
        setFinishOnTouchOutside(false)
        positive.setOnClickListener(PermissionClickListener(this, dialogWindow))
        negative.setOnClickListener(PermissionClickListener(dialogWindow, this))
        checkBox.setOnCheckedChangeListener(CheckedChangeListener(5, this))
    }

    /**
     * This cleanup mirrors onCreate by unregistering the launchers registered there. When there is
     * an action, it is also dropped from pendingActions and popActivity is called.
     */
    final override fun onDestroy() {
        super.onDestroy()

        val notificationModel = GlobalContext.get().get<ContextProvider>().notificationModel
        notificationModel.requestPermissionLauncher.unregister()
        notificationModel.startActivityForResultLauncher.unregister()

        intent?.action?.let {
            val currentModel = GlobalContext.get().get<ContextProvider>().notificationModel
            currentModel.pendingActions.remove(it)
            currentModel.popActivity("")
        }
    }

    final override fun onResume() {
        super.onResume()
        val notificationModel = GlobalContext.get().get<ContextProvider>().notificationModel
        // When the user returns while the model is waiting for Bluetooth, the Bluetooth dialog and
        // its task are closed. The flag is cleared so later resumes do not repeat this.
        if (notificationModel.waitingForBluetooth && intent.action == "com.motorola.stylus.permission_bluetooth_request_3") {
            finishAndRemoveTask()
            notificationModel.waitingForBluetooth = false
        }
    }

    companion object {
        @JvmField
        val defaultValue: Int = 0x0
    }
}
