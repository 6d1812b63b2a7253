package com.motorola.stylus.note.checklist

import app.ui.ActionItem
import app.ui.ActionPosition
import app.tasks.SwitchLambda
import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.app.AlertDialog.Builder
import androidx.lifecycle.c1_2
import listener.MultiplexCallback
import com.motorola.stylus.R
import com.motorola.stylus.note.NoteActionBar
import common.ClickWrapper
import app.paper.DismissAction
import ext.applyInsetsPadding
import ext.preference
import app.checklist2.FocusChangeHandler
import reminder.ReminderDialog
import app.settings2.SettingsPrefs

/**
 * A note to-do edit activity.
 */
class TodoDetailActivity : AppCompatActivity() {

    /**
     * A boolean stored in SettingsPrefs under the given key, false until it is written.
     */
    var educateShown by preference(
        SettingsPrefs.prefs,
        "HAS_SHOWN_NOTIFICATION_PERMISSION_RATIONALE", false, false, null
    )
    /**
     * A value of 0 means no reminder; onCreate replaces it only when the bundle holds a nonzero
     * time.
     */
    var todoTime = 0L
    var todoContent: String = ""
    var todoLink: String = ""
    lateinit var timeView: AppCompatTextView
    lateinit var contentView: AppCompatEditText
    lateinit var linkView: AppCompatEditText
    lateinit var rootView: View
    lateinit var deleteTime: View
    lateinit var deleteLink: View
    var reminderDialog: ReminderDialog? = null
    lateinit var permissionLauncher: ActivityResultLauncher<String>
    /**
     * A single handler instance is shared by the content, link and time views.
     */
    val focusChangeListener = FocusChangeHandler(3, this)

    /**
     * Shows the reminder dialog for the given alarm time, or for now when none is set.
     */
    fun showReminderDialog(alarmTime: Long) {
        // A time of 0 or below opens the dialog at the current time; a positive time such as a
        // stored reminder is used as given. The dialog is kept in reminderDialog.
        reminderDialog = ReminderDialog(
            this,
            if (alarmTime <= 0) System.currentTimeMillis() else alarmTime,
            callback = MultiplexCallback(17, this)
        ).also { dialog ->
            dialog.setOnDismissListener(DismissAction(1, this))
        }
        reminderDialog?.show()
    }

    /**
     * Show the rationale for notification permission.
     *
     * @param clickListener Callback to be invoked when the positive button is clicked.
     */
    fun showPermissionRationale(clickListener: () -> Unit) {
        // The caller's listener is wrapped here and then wrapped again as the click listener of
        // the positive button.
        val positiveAction = c1_2(26, clickListener)
        val dialogView: View = View.inflate(this, R.layout.custom_alert_dialog, null)
        val builder = Builder(this, R.style.NoteAlertDialogTheme)
        builder.setView(dialogView)
        builder.setTitle(R.string.title_for_post_notification)
        builder.setMessage(R.string.message_for_post_notification)
        // The custom layout's checkbox and message are hidden, leaving the builder's title and
        // message.
        dialogView.findViewById<CheckBox>(R.id.checkbox).visibility = View.GONE
        dialogView.findViewById<TextView>(R.id.tv_msg).visibility = View.GONE
        // Hide negative button
        dialogView.findViewById<Button>(R.id.btn_negative).visibility = View.GONE
        // Set positive button
        dialogView.findViewById<Button>(R.id.btn_positive)
            .apply {
                setText(R.string.positive_button_text_for_post_notification)
                setOnClickListener(ClickWrapper(1, positiveAction))
            }
        builder.show()
    }

    /** The reminder time to show in the dialog once notifications are allowed. */
    val reminder: Long
        get() = todoTime

    fun postReminder(alarmTime: Long) {
        showReminderDialog(alarmTime)
    }

    /**
     * permissionLauncher is lateinit and is assigned in onCreate, so calling this earlier throws
     * UninitializedPropertyAccessException.
     */
    fun requestNotificationPermission() {
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    override fun onBackPressed() {
        Intent().apply {
            val retBundle = Bundle().apply {
                putString("todoContent", todoContent)
                putString("todoLink", todoLink)
                // The id comes back unchanged from ACTIVE_INFO, or -1 when it is absent.
                putLong("todoId", intent?.extras?.getBundle("ACTIVE_INFO")?.getLong("todoId") ?: -1L)
                putLong("todoTime", todoTime)
            }
            putExtra("DETAIL_INFO", retBundle)
            // The result has to be set before super.onBackPressed finishes the activity, or the
            // caller does not receive it.
            setResult(-100, this)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_todo_detail)
        findViewById<NoteActionBar>(R.id.note_action_bar).apply {
            findViewById<TextView>(R.id.title).text = getString(R.string.todo_edit_detail)
            setup(
                listOf(
                    ActionItem(
                        iconRes = R.drawable.ic_arrow_back,
                        position = ActionPosition.Start,
                        keyText = "done",
                        listener = { SwitchLambda(16, this@TodoDetailActivity).invoke(it) }
                    ),
                )
            )
        }
        // Register callback to get result of this notification permission request.
        permissionLauncher =
            registerForActivityResult(RequestPermission(), MultiplexCallback(5, this) as ActivityResultCallback<Boolean>)
        rootView = findViewById(R.id.root)
        rootView.applyInsetsPadding(false, false, false, true)
        contentView = findViewById(R.id.content)
        timeView = findViewById(R.id.time)
        linkView = findViewById(R.id.link)
        // The clear button for the time gets kind 0.
        deleteTime = findViewById<View>(R.id.deleteTime).apply {
            setOnClickListener(HintClearClickListener(this@TodoDetailActivity, this, 0))
        }
        deleteLink = findViewById<View>(R.id.deleteLink).apply {
            // The clear button for the link gets kind 1.
            setOnClickListener(HintClearClickListener(this@TodoDetailActivity, this, 1))
        }
        // The intent must carry an ACTIVE_INFO bundle; without one, the !! throws a
        // NullPointerException.
        intent?.extras?.getBundle("ACTIVE_INFO")!!.let { todoInfo ->
            // Content
            contentView.let { view ->
                todoContent = todoInfo.getString("todoContent") ?: ""
                // Empty content shows the hint instead of text.
                if (todoContent.isEmpty()) {
                    view.setHint(R.string.hint_text_add_item)
                } else {
                    view.setText(todoContent)
                }
                // The watcher is added after setText, so the initial fill does not reach it.
                view.addTextChangedListener(TodoDetailTextWatcher(this,0))
                view.onFocusChangeListener = focusChangeListener
            }
            // Link
            linkView.let { view ->
                todoLink = todoInfo.getString("todoLink") ?: ""
                // The clear button for the link is visible only when a link exists.
                deleteLink.visibility = if (todoLink.isNotEmpty()) View.VISIBLE else View.GONE
                if (todoLink.isEmpty()) {
                    view.setHint(R.string.hint_text_for_link)
                } else {
                    view.setText(todoLink)
                }
                view.addTextChangedListener(TodoDetailTextWatcher(this,1))
                view.onFocusChangeListener = focusChangeListener
            }
            // Time
            timeView.let { view ->
                val timeTime = todoInfo.getLong("todoTime", 0L)
                // The clear button for the time is shown only for a positive stored time.
                deleteTime.visibility = if (timeTime > 0L) View.VISIBLE else View.GONE
                if (timeTime == 0L) {
                    view.text = ""
                    view.setHint(R.string.hint_text_add_item_time_reminder)
                } else {
                    todoTime = todoInfo.getLong("todoTime")
                    view.text = DateTimeUtils.formatDateTime(this, todoTime)
                }
                view.addTextChangedListener(TodoDetailTextWatcher(this,2))
                // The listener receives the time read from the bundle when the view was set up.
                view.setOnClickListener(
                    ReminderPermissionClickListener(this, timeTime)
                )
                view.onFocusChangeListener = focusChangeListener
            }
        }
    }

    override fun onResume() {
        super.onResume()
        contentView.apply {
            // Focus is requested 400 ms after each resume, not only the first one.
            postDelayed({
                requestFocus()
            }, 400)
        }
    }
}
