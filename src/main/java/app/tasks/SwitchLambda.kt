/*
 * Packs many unrelated one-argument callbacks into one function object. The index picks the
 * behaviour and fixes which types target and the argument must have; a mismatch fails at the cast.
 * invoke(Any?) handles each index either inline or by passing it to one of four helpers:
 * invoke(Throwable?), onInvalidHeader, dispatchOption and handleText. Each helper switches on the
 * same index again to pick its receiver. Indexes the outer when does not name fall through to
 * handleText's preferences branch. No state is kept beyond the two constructor fields.
 */
package app.tasks

import aa.DriveAccountManager
import android.accounts.Account
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps
import android.os.UserHandle
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionResult
import com.motorola.stylus.R
import com.motorola.stylus.StylusService
import com.motorola.stylus.drive.SignInActivity
import com.motorola.stylus.fragment.BaseFragment
import com.motorola.stylus.fragment.canvases.CanvasesFragment
import com.motorola.stylus.fragment.checklists.CheckListsFragment
import com.motorola.stylus.fragment.journal.JournalFragment
import com.motorola.stylus.fragment.notes.NotesFragment
import com.motorola.stylus.manager.CategoryManagerActivity
import com.motorola.stylus.manager.NoteManagerActivity
import app.paper.PaperChangeListener
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteViewModel
import com.motorola.stylus.note.checklist.TodoDetailActivity
import com.motorola.stylus.note.widget.ColorView
import com.motorola.stylus.sync.SyncNotificationChannels
import autoshape.ShapeRecognizer
import notecanvas.ZoomGestureHandler as AnimatorController
import notecanvas.ProgressOverlay
import app.ui.ImageSourceType as MenuOption
import app.ui.OptionsPopup
import app.settings.Logger
import app.settings.VolumeController
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.aicore.AiCoreClient
import app.ai.helper.CoroutineBuilders
import com.google.common.util.concurrent.ListenableFuture
import app.checklist.ChecklistNoteLoader
import org.json.JSONArray
import org.json.JSONObject
import app.aicore.SummaryState
import app.launcher.ComponentRegistry
import app.canvas.InsertMenuLayer
import app.settings2.MultiProcessPrefs as ObservablePreferences
import app.paper.Paper
import app.summary.SummaryDialog as SummaryPanel
import java.util.concurrent.CancellationException

/**
 * index is matched against fixed integers in invoke and in all four helpers, so it must name a
 * kind whose expected target type matches; target is the receiver object that kind acts on.
 */
class SwitchLambda(
    @JvmField val index: Int,
    @JvmField val target: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        // Each branch returns Unit except kinds 4 and 5, which hand a list and a Boolean back to
        // the caller.
        return when (index) {
            0 -> {
                // Kinds 0 and 1 share invoke(Throwable?), which tells them apart by index again.
                invoke(p1 as Throwable?)
                Unit
            }
            1 -> {
                invoke(p1 as Throwable?)
                Unit
            }
            2 -> {
                val editor = p1 as SharedPreferences.Editor
                // Stores the target list as JSON under one key; for example, a target of [1, 2]
                // becomes {"colors":[1,2]}. This only writes into the editor, so committing or
                // applying stays with whoever passed the editor in.
                editor.putString(
                    "recent_used_colors",
                    JSONObject().put("colors", JSONArray(target as List<*>)).toString()
                )
                Unit
            }
            3 -> {
                val context = (target as ChecklistNoteLoader).application
                // An explicit intent to StylusService carrying the stop-saving action; kind 13
                // sends the same intent from a NoteViewModel's app instead.
                val intent = Intent(context, StylusService::class.java)
                intent.setAction("com.motorola.stylus.action.STOP_SAVING_SERVICE")
                context.startService(intent)
                Unit
            }
            4 -> {
                val handle = p1 as UserHandle
                // Lists launcher activities of every package for the given user, because the
                // package argument is null.
                val activityList: List<LauncherActivityInfo> = (target as LauncherApps).getActivityList(null, handle)
                activityList
            }
            5 -> {
                val info = p1 as LauncherActivityInfo
                // Predicate that is true when the activity is the target component or when its
                // flattened name is in DESK_ACTIVITIES; a null target can only match through that
                // set.
                info.componentName == target as ComponentName?
                    || ComponentRegistry.DESK_ACTIVITIES.contains(info.componentName.flattenToString())
            }
            6 -> {
                val account = p1 as GoogleSignInAccount
                val email = account.email
                // The Account is built only to test the email. A null email clears the drive
                // account, while any non-null email signs in with the Google account itself.
                if ((if (email == null) null else Account(email, "com.google")) == null) {
                    Logger.log("SignInActivity", "Account is null")
                    DriveAccountManager.instance.setAccount(null)
                } else {
                    val activity = target as SignInActivity
                    Toast.makeText(activity, activity.getString(R.string.sign_in_success), Toast.LENGTH_LONG).show()
                    DriveAccountManager.instance.signIn(account)
                    // touches the sync notification holder before its notification is cancelled
                    SyncNotificationChannels.channel
                    val applicationContext = activity.applicationContext
                    // Cancels this app's notification with id 145 once sign-in is handed over,
                    // then marks the sign-in state true.
                    applicationContext.getSystemService(NotificationManager::class.java).cancel(145)
                    activity.signInState.update(true)
                }
                Unit
            }
            7 -> {
                // Kinds 7 to 10 and 12 all go to onInvalidHeader, which picks the screen type by
                // index.
                onInvalidHeader(p1 as Note.Header)
                Unit
            }
            8 -> {
                onInvalidHeader(p1 as Note.Header)
                Unit
            }
            9 -> {
                onInvalidHeader(p1 as Note.Header)
                Unit
            }
            10 -> {
                onInvalidHeader(p1 as Note.Header)
                Unit
            }
            11 -> {
                // Inside this branch index is always 11, so only the CategoryManagerActivity arm
                // runs.
                when (index) {
                    11 -> (target as CategoryManagerActivity).onBackPressed()
                    else -> (target as TodoDetailActivity).onBackPressed()
                }
                Unit
            }
            12 -> {
                onInvalidHeader(p1 as Note.Header)
                Unit
            }
            13 -> {
                val context = (target as NoteViewModel).app
                val intent = Intent(context, StylusService::class.java)
                intent.setAction("com.motorola.stylus.action.STOP_SAVING_SERVICE")
                context.startService(intent)
                Unit
            }
            // Kind 14 compared two layer items' layer indexes (note.LayerItem): nothing builds it and
            // no such item stands in the tree.
            15 -> {
                val component: PaperChangeListener = p1 as PaperChangeListener
                // Pushes the target Paper to the listener passed in.
                component.onPaperChanged(target as Paper)
                Unit
            }
            16 -> {
                when (index) {
                    11 -> (target as CategoryManagerActivity).onBackPressed()
                    else -> (target as TodoDetailActivity).onBackPressed()
                }
                Unit
            }
            // Kinds 17 and 18 set a pen size panel's seek bar listener and refreshed a pen settings
            // preview: nothing builds them and their classes stand nowhere (draw: the pen panel's own
            // lambdas do that work).
            19 -> {
                val result = p1 as ShapeRecognitionResult
                val recognizer = target as ShapeRecognizer
                // Recognition results are handed to a coroutine on the app's main scope rather than applied in
                // place.
                CoroutineBuilders.launchJob { recognizer.onShapeRecognized(result) }
                Unit
            }
            20 -> {
                // Any Number is accepted and truncated to a Long; for example, 1.9 becomes 1.
                val longValue = (p1 as Number).toLong()
                (target as VolumeController).savedTime = longValue
                Unit
            }
            // Kind 21 tested a palm touch's bounds against a region (autoshape.PalmTouch): nothing
            // builds it and no such touch stands in the tree.
            // Kind 22 laid out an image caption toolbar's panels and icons (imagecaption.ToolbarViews):
            // nothing builds it and no such toolbar stands in the tree.
            23 -> {
                // Kinds 23 and 24 share dispatchOption, which picks the menu owner by index.
                dispatchOption(p1 as MenuOption)
                Unit
            }
            24 -> {
                dispatchOption(p1 as MenuOption)
                Unit
            }
            25 -> {
                // Kind 25 and every unnamed index reach handleText.
                handleText(p1 as String)
                Unit
            }
            26 -> {
                // Any Number is narrowed to an Int before it is used as the color.
                val intValue = (p1 as Number).toInt()
                // The value is applied as the ColorView's color.
                when (index) {
                    else -> (target as View as ColorView).color = intValue
                }
                Unit
            }
            27 -> {
                val floatValue = (p1 as Number).toFloat()
                val overlay = target as ProgressOverlay
                // A value equal to the current progress becomes null, so nothing is updated; any
                // other value updates progress, fade and text.
                val number: Float? = if (floatValue == overlay.progress) null else floatValue
                if (number != null) {
                    overlay.progress = number
                    // Progress is read as a fraction. For example, 0.5 gives percent 50 and a fade
                    // target of 1.0, while 1.0 gives 100 and a fade target of 0.0.
                    val percent = (number * 100).toInt()
                    overlay.fadeTo(0L, if (percent == 100) 0.0f else 1.0f)
                    val text = overlay.host.getRequireContext().getString(R.string.percentage, percent)
                    overlay.percentText.setText(text)
                }
                Unit
            }
            28 -> {
                val controller = target as AnimatorController
                // Runs the queued actions in queue order and only then empties the queue, so each
                // queued action runs once per call.
                for (action in controller.pendingActions) {
                    action()
                }
                controller.pendingActions.clear()
                Unit
            }
            else -> {
                // Reached by every index not named above; handleText sends these to its
                // preferences branch.
                handleText(p1 as String)
                Unit
            }
        }
    }

    /**
     * Any index other than 0 cancels the target future with mayInterruptIfRunning false, so a task
     * already running is not interrupted.
     */
    fun invoke(e: Throwable?) {
        when (index) {
            0 -> {
                // every branch ends by throwing
                if (e == null) {
                    target as ListenableFuture<*>
                    throw NullPointerException()
                }
                if (e !is CancellationException) {
                    target as ListenableFuture<*>
                    e.cause
                    throw NullPointerException()
                }
                target as ListenableFuture<*>
                throw NullPointerException()
            }
            else -> (target as ListenableFuture<*>).cancel(false)
        }
    }

    /**
     * Logs the header together with the screen's current category id, then refreshes the whole
     * list adapter. Kinds 7 to 10 need the named fragment, and every other index needs a
     * NoteManagerActivity.
     */
    fun onInvalidHeader(header: Note.Header) {
        when (index) {
            7 -> {
                val fragment: BaseFragment = target as CanvasesFragment
                val message = "Illegal Note header: $header, currentCategoryId is ${fragment.currentCategoryId}"
                Log.e("BaseFragment", message, null)
                fragment.notesAdapter.notifyDataSetChanged()
            }
            8 -> {
                val fragment: BaseFragment = target as CheckListsFragment
                val message = "Illegal Note header: $header, currentCategoryId is ${fragment.currentCategoryId}"
                Log.e("BaseFragment", message, null)
                fragment.notesAdapter.notifyDataSetChanged()
            }
            9 -> {
                val fragment: BaseFragment = target as JournalFragment
                val message = "Illegal Note header: $header, currentCategoryId is ${fragment.currentCategoryId}"
                Log.e("BaseFragment", message, null)
                fragment.notesAdapter.notifyDataSetChanged()
            }
            10 -> {
                val fragment: BaseFragment = target as NotesFragment
                val message = "Illegal Note header: $header, currentCategoryId is ${fragment.currentCategoryId}"
                Log.e("BaseFragment", message, null)
                fragment.notesAdapter.notifyDataSetChanged()
            }
            else -> {
                val activity = target as NoteManagerActivity
                val message = "Illegal Note header: $header, currentCategoryId is ${activity.currentCategoryId}"
                Log.e("NoteManagerActivity", message, null)
                // This activity's adapter may be null, in which case only the log happens.
                activity.notesAdapter?.notifyDataSetChanged()
            }
        }
    }

    fun dispatchOption(option: MenuOption) {
        when (index) {
            23 -> {
                val popup = target as OptionsPopup
                // The popup is dismissed before its listener sees the option.
                popup.dismiss()
                popup.listener.onOptionSelected(option)
            }
            else -> {
                val optionsDialog = target as InsertMenuLayer
                // The owner may be null; the option still reaches the toolbar controller either
                // way.
                optionsDialog.owner?.dismiss()
                optionsDialog.toolbarController.onOptionSelected(option)
            }
        }
    }

    fun handleText(value: String) {
        when (index) {
            25 -> {
                val panel = target as SummaryPanel
                // The text is parked on the panel, then read back and cleaned into the view model.
                panel.pendingText = value
                val model = panel.getViewModel()
                val current = panel.pendingText
                // Both real newlines and literal backslash-n pairs become spaces; for example, a
                // line break between a and b gives "a b".
                model.textToSummarize = current?.replace("\n", " ")?.replace("\\n", " ")
                panel.getViewModel()
                // reads the minimum word count resource; the value is not kept
                panel.context.resources.getInteger(R.integer.min_word_count)
                val viewModel = panel.getViewModel()
                val inputText = viewModel.textToSummarize
                // Null, empty, or the literal two-quote text counts as nothing to summarize, and
                // posts an empty SummaryState with true instead.
                if (inputText != null && inputText.length != 0 && viewModel.textToSummarize != "\"\"") {
                    val state = viewModel.connectionState
                    // Connected starts summarizing on an IO coroutine, and a null state binds the
                    // service first; any other state does nothing here.
                    if (state == AIConnectionState.CONNECTED) {
                        CoroutineScope(Dispatchers.IO).launch { AiCoreClient.summarizeText(viewModel) }
                    } else if (state == null) {
                        // Bind failures are printed, not rethrown, so the observer below still
                        // gets registered.
                        runCatching { viewModel.summarizationModel.bindToService(viewModel, true, null) }
                            .exceptionOrNull()
                            ?.printStackTrace()
                    }
                } else {
                    viewModel.summaryResult.postValue(SummaryState("", true))
                }
                // Registration runs on every path. It uses observeForever, so no lifecycle owner
                // is needed, and observing records that the observer is set.
                panel.getViewModel().uiState.observeForever(panel.observer)
                panel.observing = true
            }
            else -> {
                val preferences = target as ObservablePreferences
                // Each registered listener receives the value as the changed key, with the
                // preferences object itself as the source. Listeners must implement
                // OnSharedPreferenceChangeListener, or the cast fails.
                for (listener in preferences.listeners) {
                    (listener as android.content.SharedPreferences.OnSharedPreferenceChangeListener)
                        .onSharedPreferenceChanged(preferences, value)
                }
            }
        }
    }
}
