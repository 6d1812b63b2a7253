/*
 * Adapts many listener and callback interfaces into one object that holds an integer kind and an
 * untyped target. Each callback casts target to the type it expects, and the methods that serve
 * several uses branch on kind first. The caller must pair kind and target with the interface it
 * registers the instance for, or the cast throws ClassCastException when the callback fires. Apart
 * from the two constructor values, no state is kept here; the drawing-order callback caches a
 * position on its helper instead. Activity-result kind 2 builds a second instance with kind 8 so
 * that sign-in failures arrive in onFailure.
 */
package listener

import access.PermissionHost
import audionote.ui.AudioNoteAction
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.preference.Preference
import com.airbnb.lottie.value.LottieFrameInfo
import com.bumptech.glide.startActivitiesSafely
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.tasks.OnFailureListener
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.drive.SignInActivity
import com.motorola.stylus.fragment.BaseFragment
import com.motorola.stylus.manager.NoteSearchActivity
import com.motorola.stylus.note.AbstractNoteLayers
import com.motorola.stylus.note.audio.my.AudioNoteActivity
import com.motorola.stylus.note.checklist.ChecklistClickActions
import com.motorola.stylus.note.checklist.ChecklistNote
import com.motorola.stylus.note.checklist.ChecklistNoteActivity
import com.motorola.stylus.note.checklist.DateTimeUtils
import com.motorola.stylus.note.checklist.TodoDetailActivity
import com.motorola.stylus.note.checklist.widget.CuteCheckbox
import com.motorola.stylus.settings.activity.BaseSettingsFragment
import com.motorola.stylus.settings.activity.SubStylusActionsSettingActivity
import com.motorola.stylus.settings.fragment.StylusActionsFragment
import com.motorola.stylus.settings.preference.NotePreference
import com.motorola.stylus.settings.preference.NoteSwitchPreference
import decoration.ItemOffsetsCallback
import widget.Snackbars
import floatingview.FullScreenTip
import java.io.Serializable
import reminder.ReminderDialog
import okhttp3.Call
import okhttp3.EventListener
import app.paper.Paper
import app.paper.PaperChangeListener
import app.paper.PaperColourPicker
import permission.PermissionRequester
import app.colorpalette.ColorPalette as ItemPicker
import colorpalette.OnColorChangedListener as ItemSelectionListener
import androidx.preference.Preference.OnPreferenceChangeListener
import androidx.recyclerview.widget.RecyclerView.ChildDrawingOrderCallback
import result.ResultHolder
import signin.SignInRepository
import analytics.Analytics
import app.canvas.StickyLayer as BaseStickyLayer
import app.sticky.text.TextSticky
import touch.ReorderHelper
import util.dimen
import app.settings2.StylusSettingsViewModel
import app.tasks.SwitchLambda

/**
 * Shared callback; [kind] selects which behaviour runs on [target].
 */
class MultiplexCallback(
    // Fields, because Java callers (NoteContent.scaleTo, CheckAnimationListener) read them so.
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : OnFailureListener, OnApplyWindowInsetsListener,
    ChildDrawingOrderCallback, ItemOffsetsCallback, PaperChangeListener, ItemSelectionListener,
    Preference.OnPreferenceClickListener, OnPreferenceChangeListener, SimpleLottieValueCallback<Array<Int>>,
    EventListener.Factory, ActivityResultCallback<Any?>, CuteCheckbox.OnCheckedChangeListener,
    ReminderDialog.OnReminderSetListener {

    /**
     * Every frame gets the same target array, because the frame info is never read, so the
     * animated property stays constant.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(frameInfo: LottieFrameInfo<Array<Int>>): Array<Int> {
        return target as Array<Int>
    }

    /**
     * Kind 21 opens the single-click action's settings, kind 22 opens the sub-settings screen for this
     * preference key, and any other kind opens the handwriting settings of another package.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (kind) {
            21 -> {
                val fragment = target as StylusActionsFragment
                val context = fragment.requireContext()
                // The key string picks which settings entry is opened for the fragment's context.
                StylusSettingsViewModel.openSettingsForKey(context, "stylus_single_click_action")
                return true
            }
            22 -> {
                val notePreference = target as NotePreference
                val context = notePreference.context
                val intent = Intent(context, SubStylusActionsSettingActivity::class.java)
                // The sub-settings screen receives the preference's own key, a shared title and
                // the fragment class name as a plain string.
                intent.putExtra("preference_key", notePreference.key)
                intent.putExtra("preference_title", context.getString(R.string.stylus_actions_title))
                intent.putExtra("preference_fragment", StylusActionsFragment::class.java.name)
                // This branch reports the click as handled whatever startActivitiesSafely returns,
                // unlike the else branch, which passes its result on.
                startActivitiesSafely(context, null, true, intent)
                return true
            }
            else -> {
                // Only the preference's context is used; the cast still requires the target to be
                // a NoteSwitchPreference.
                val switchPreference = target as NoteSwitchPreference
                val intent = Intent()
                intent.setClassName(
                    "com.motorola.handwriting",
                    "com.motorola.handwriting.settings.HandwritingSettingsActivity"
                )
                // The component is named explicitly in another package, so whether the click
                // counts as handled depends on what startActivitiesSafely reports.
                return startActivitiesSafely(switchPreference.context, null, true, intent)
            }
        }
    }

    /**
     * The new value is cast to Boolean, so only preferences with Boolean values may use this
     * listener, and any other value throws. Returning true lets the preference keep the new value
     * after the fragment has handled it.
     */
    override fun onPreferenceChange(preference: Preference, value: Any?): Boolean {
        val fragment = target as BaseSettingsFragment
        val notePreference = preference as NotePreference
        val key = notePreference.key
        fragment.onNotePreferenceChanged(notePreference, key, value as Boolean)
        return true
    }

    /**
     * Every call gets the same EventListener instance, so events from all calls reach one shared
     * listener.
     */
    override fun create(call: Call): EventListener {
        return target as EventListener
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any?) {
        // Kinds 0, 3, 5 and the else branch read result as a Boolean permission grant, kinds 1, 2,
        // 4 and 6 read it as an ActivityResult, and kind 7 passes it on untouched.
        when (kind) {
            0 -> {
                val host = target as PermissionHost
                val granted = result as Boolean
                if (granted) {
                    val action = host.pendingAction
                    if (action != null) {
                        val handlers = host.requestHandlers
                        if (handlers != null) {
                            // The pending action's ordinal picks one of four handlers, and
                            // ordinals above 3 do nothing. With no pending action or no handlers,
                            // a grant is dropped without notice.
                            when (action.ordinal) {
                                0 -> handlers.onFirstType.invoke()
                                1 -> handlers.onSecondType.invoke()
                                2 -> handlers.onThirdType.invoke()
                                3 -> handlers.onFourthType.invoke()
                            }
                        }
                    }
                } else {
                    // A denial is reported only when an action is pending.
                    val action = host.pendingAction
                    if (action != null) {
                        host.onPermissionDenied(action)
                    }
                }
            }
            1 -> {
                val activity = target as DrawNoteActivity
                val activityResult = result as ActivityResult
                // A missing intent, missing extras or missing key all give an empty string, and an
                // empty string below means the text should be removed.
                val addedText = activityResult.data?.extras?.getString("text_added", "") ?: ""
                // -1 is Activity.RESULT_OK. Any other result leaves every sticky untouched and
                // still locked.
                if (activityResult.resultCode == -1) {
                    // Layer type 4 holds the sticky notes.
                    val stickyOwners = (activity.getNoteView().layer as AbstractNoteLayers).layerOwners
                        .filter { it.layer.getLayerType() == 4 }
                    // Only text stickies that are locked react; the lock marks the sticky whose
                    // text was being edited.
                    for (owner in stickyOwners) {
                        val stickyLayer = owner.layer as BaseStickyLayer
                        for (sticky in stickyLayer.stickies.filterIsInstance<TextSticky>()) {
                            if (sticky.locked) {
                                val textInfo = sticky.info
                                // A sticky that already has text is removed on an empty reply,
                                // gets new text and a relayout when the reply differs, and is left
                                // alone when the reply is equal. It is then unlocked, and the
                                // break ends the scan of this layer only, while the outer loop
                                // goes on to the next sticky layer.
                                if (textInfo.text.length > 0) {
                                    if (TextUtils.isEmpty(addedText)) {
                                        sticky.removeFromLayer()
                                    } else if (textInfo.text != addedText) {
                                        stickyLayer.deselect(sticky, false)
                                        textInfo.setText(addedText)
                                        // The text is laid out and measured again, and the
                                        // sticky's rect follows the new size.
                                        sticky.invalidateLayout()
                                    }
                                    sticky.locked = false
                                    break
                                }
                                // A sticky with no text yet is removed by its createTime on an
                                // empty reply, and the layer is notified. Otherwise the text is
                                // set and wrapped to two thirds of the layer width, for example
                                // 800 px on a 1200 px wide layer.
                                if (TextUtils.isEmpty(addedText)) {
                                    stickyLayer.removeSticky(sticky.createTime)
                                    stickyLayer.onStickyRemoved(sticky.createTime)
                                } else {
                                    textInfo.setText(addedText)
                                    sticky.updateText(textInfo, stickyLayer.bounds.width() * 0.6666667f)
                                    // The rotated bounds are redrawn so a turned sticky is
                                    // repainted fully, and the selection is recorded before the
                                    // event is tracked.
                                    stickyLayer.invalidateRegion(sticky.transform.getRotatedBounds())
                                    stickyLayer.recordSelectedSticky()
                                    Analytics.track("TI")
                                }
                                // Both paths unlock the sticky, and since there is no break here,
                                // further locked empty stickies in the same layer are handled too.
                                sticky.locked = false
                            }
                        }
                    }
                }
            }
            2 -> {
                val activity = target as SignInActivity
                val activityResult = result as ActivityResult
                val data = activityResult.data
                if (data != null) {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    // Success goes to a SwitchLambda built on the activity. Failure goes to a new
                    // instance with kind 8, whose onFailure logs, shows a toast and posts null as
                    // the signed-in account.
                    val onSignedIn = SwitchLambda(6, activity)
                    task.addOnSuccessListener { account -> onSignedIn.invoke(account) }
                    task.addOnFailureListener(MultiplexCallback(8, activity))
                    // The activity finishes right after the listeners are added, without waiting
                    // for the task. When data is null, nothing happens and the activity stays
                    // open.
                    activity.finish()
                }
            }
            3 -> {
                val activity = target as AudioNoteActivity
                val granted = result as Boolean
                if (granted) {
                    // Recording starts only on a grant; a denial instead shows a snackbar whose
                    // action runs AudioNoteAction kind 6 on the activity.
                    activity.startRecording()
                } else {
                    Snackbars.showWithAction(
                        activity.rootView,
                        R.string.msg_require_audio_permission,
                        R.string.storage_permission_warning_ok,
                        { AudioNoteAction(activity, 6).invoke() }
                    )
                }
            }
            4 -> {
                val activity = target as ChecklistNoteActivity
                val activityResult = result as ActivityResult
                // Only result code -100 is acted on, and only when the extras hold a DETAIL_INFO
                // bundle.
                if (activityResult.resultCode == -100) {
                    val bundle = activityResult.data?.extras?.getBundle("DETAIL_INFO")
                    if (bundle != null) {
                        val adapter = activity.checklistAdapter
                        runCatching {
                            val todoId = bundle.getLong("todoId", -1L)
                            adapter.editingState.setFocusedTodo(todoId)
                            adapter.updateTodo(todoId, 0, bundle)
                        }.onFailure {
                            Log.d("ChecklistAdapter", "tryToUpdateLastEditingByOuter:Handle activity result failed.")
                            it.printStackTrace()
                        }
                    }
                }
            }
            5 -> {
                val activity = target as TodoDetailActivity
                val granted = result as Boolean
                if (granted) {
                    // The reminder already held by the activity is posted; a denial shows a
                    // snackbar whose action is ChecklistClickActions kind 2.
                    activity.postReminder(activity.reminder)
                } else {
                    Snackbars.showWithAction(
                        activity.rootView,
                        R.string.message_for_post_notification,
                        R.string.text_for_start_app_settings,
                        ChecklistClickActions(activity, 2)
                    )
                }
            }
            6 -> {
                // The function gets the raw result code and data, with no filtering by code.
                val callback = target as (Int, Intent?) -> Unit
                val activityResult = result as ActivityResult
                callback.invoke(activityResult.resultCode, activityResult.data)
            }
            7 -> {
                val holder = target as ResultHolder
                // The stored callback is called only when one is set and the result is not null,
                // so a null result is dropped.
                val callback = holder.callback as ActivityResultCallback<Any?>?
                if (callback != null && result != null) {
                    callback.onActivityResult(result)
                }
            }
            else -> {
                // A grant calls onGranted, while a denial only sets isDenied and calls nothing.
                val requester = target as PermissionRequester
                val granted = result as Boolean
                if (granted) {
                    requester.onGranted()
                } else {
                    requester.isDenied = true
                }
            }
        }
    }

    // Keeps the overdrawn child last in drawing order.
    override fun onGetChildDrawingOrder(childCount: Int, index: Int): Int {
        val helper = target as ReorderHelper
        if (helper.overdrawChild != null) {
            // -1 means the position has not been looked up yet. Once found, it is reused on every
            // call until something sets it back to -1, so a stale value gives a wrong order.
            var childPosition = helper.overdrawChildPosition
            if (childPosition == -1) {
                childPosition = helper.parent!!.indexOfChild(helper.overdrawChild)
                helper.overdrawChildPosition = childPosition
            }
            // The last drawing slot goes to the overdrawn child, and slots from its position
            // onward shift by one. For example, with childCount 5 and the child at 1, indexes 0 to
            // 4 map to 0, 2, 3, 4, 1.
            return if (index == childCount - 1) childPosition else if (index >= childPosition) index + 1 else index
        }
        // Without an overdrawn child, children draw in their natural order.
        return index
    }

    override fun getItemOffsets(position: Int, rect: Rect) {
        // Kind 10 reads dimensions through the fragment's context, and every other kind reads them
        // through the search activity.
        when (kind) {
            10 -> {
                val fragment = target as BaseFragment
                // Only positions 0 and 1 get the 7 dp inset on both sides; any other position
                // keeps the rect exactly as the caller passed it.
                if (position != 0) {
                    if (position == 1) {
                        // The fragment must be attached, because a null context fails at the !!.
                        rect.left = fragment.context?.dimen(R.dimen.dp_7)!!.toInt()
                        rect.right = fragment.context?.dimen(R.dimen.dp_7)!!.toInt()
                    }
                } else {
                    rect.left = fragment.context?.dimen(R.dimen.dp_7)!!.toInt()
                    rect.right = fragment.context?.dimen(R.dimen.dp_7)!!.toInt()
                }
            }
            else -> {
                val activity = target as NoteSearchActivity
                if (position != 0) {
                    if (position == 1) {
                        // This is the same spacing rule as kind 10, using the activity itself as
                        // the context.
                        rect.left = activity.dimen(R.dimen.dp_7).toInt()
                        rect.right = activity.dimen(R.dimen.dp_7).toInt()
                    }
                } else {
                    rect.left = activity.dimen(R.dimen.dp_7).toInt()
                    rect.right = activity.dimen(R.dimen.dp_7).toInt()
                }
            }
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The tip lays itself out again on every inset dispatch, and the insets are returned
        // unchanged, so they are not consumed.
        val tip = target as FullScreenTip
        tip.layoutTip()
        return insets
    }

    override fun onIndexSelected(position: Int) {
        when (kind) {
            // Kind 7 ignores the selection.
            7 -> {}
            else -> {
                // When the picker's onSelect is null, the selected position is dropped.
                val picker = target as ItemPicker
                (picker.onSelect as ((Int) -> Any?)?)?.invoke(position)
            }
        }
    }

    /**
     * After logging and showing a toast, null is posted as the signed-in account, so its readers
     * see no account.
     */
    override fun onFailure(e: Exception) {
        val activity = target as SignInActivity
        Log.e("SignInActivity", "Sign in failure.", e)
        Toast.makeText(activity, activity.getString(R.string.sign_in_failure), Toast.LENGTH_LONG).show()
        SignInRepository.signedInAccount.postValue(null)
    }

    // Kind 17: the reminder time picked for the to-do of the detail screen.
    override fun onReminderSet(time: Long) {
        // The picked time is stored, shown formatted in timeView, and the deleteTime view is made
        // visible so the reminder can be cleared.
        val activity = target as TodoDetailActivity
        activity.todoTime = time
        activity.timeView.text = DateTimeUtils.formatDateTime(activity, time)
        activity.deleteTime.visibility = View.VISIBLE
    }

    // Kind 18: the check box of a to-do in a checklist.
    override fun onCheckedChanged(checkbox: CuteCheckbox, checked: Boolean) {
        (target as ChecklistNote.Todo).onCheck(checked)
    }

    override fun onPaperChanged(paper: Paper) {
        // The paper goes to the picker's long-click handler, and nothing happens when no handler
        // is set.
        val picker = target as PaperColourPicker
        picker.onColourLongClick?.invoke(paper)
    }
}
