/*
 * Packs many small tasks into one function object: the int a picks the task, and b is its single
 * argument, cast to whatever type that task needs. invoke dispatches on a. Side-effect kinds go to
 * b(), which returns Unit, and 25, 28 and every unmatched kind go to a(), which builds a log
 * string. The remaining kinds return a looked-up object, a view, a lazily created settings store
 * or an animator. A b of the wrong type fails with ClassCastException only when the task runs.
 */
package androidx.lifecycle

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.text.Editable
import android.util.Log
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppMarker
import com.motorola.metrics.provider.SettingsProvider
import com.motorola.plugin.ExternalChecklistNoteActivity
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.manager.NoteSearchActivity
import com.motorola.stylus.motosdk.FpsPanelMonitor
import com.motorola.stylus.note.NoteActionBar
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteState
import com.motorola.stylus.note.NoteViewModel
import com.motorola.stylus.note.audio.my.IndicatorView
import prefs.PreferencesProvider as SettingsStore
import java.io.File
import app.settings.AppContextHolder
import androidx.savedstate.SavedStateRegistryOwner
import app.notes.NavDrawerController as DrawerController
import app.checklist.ChecklistNoteLoader
import og.AppContainer
import kotlinx.coroutines.Job
import eldavan.NoteManagerMenuHelper as DrawerPanel
import androidx.work.WorkManager
import app.paper.BackgroundLayer
import app.checklist3.EditorFocusHelper
import app.checklist3.ChecklistMarker

// Small task selected by [a] and run against [b].
class c1_2(val a: Int, val b: Any?) : () -> Any? {

    /**
     * Kind 25 reports a Throwable, and 28 echoes an Editable. Every other kind describes an
     * EditorFocusHelper and counts the IME as shown only when lastWindowBottom is above zero, so a
     * value of 0 gives false.
     */
    fun a(): String {
        return when (a) {
            25 -> "tryToSaveLastEditingTodoWhenContextDestroy():Save or delete current todo but error happened:${b as Throwable}"

            28 -> "user-input: ${b as Editable}"

            else -> {
                val focusHelper = b as EditorFocusHelper
                "addTodo: clear oldVH focus.old=${focusHelper.getFocusedViewHolder()}, isImeShown=${focusHelper.lastWindowBottom > 0}"
            }
        }
    }

    /**
     * Any kind not matched here, such as 20 or 27, treats b as a RecyclerView and invalidates its
     * item decorations.
     */
    fun b() {
        when (a) {
            8 -> (b as ChecklistMarker).mark()

            9 -> (b as DialogInterface).dismiss()

            10 -> (b as PopupWindow).dismiss()

            11 -> (b as Job).cancel(null)

            12 -> {
                val monitor = b as FpsPanelMonitor
                try {
                    val contentResolver = monitor.context.contentResolver
                    // If unregistering fails the error is only logged, and listener is nulled
                    // either way.
                    contentResolver.unregisterContentObserver(monitor.mObserver)
                } catch (e: Exception) {
                    Log.e("FpsPanelMonitor", "FpsPanelMonitor stop error", e)
                }
                monitor.listener = null
            }

            // Kind 19 does the same removal from the shared listener list.
            13 -> AppContextHolder.listeners.remove(b as AppMarker)

            14 -> (b as NestedScrollView).fullScroll(130)

            18 -> {
                // The steps run in a fixed order: mark the note for discard, remove its
                // unsaved_note entry keyed by extractedDir, apply, clean up the files, and only
                // then null extractedDir. Nulling the key last keeps it available for the removal
                // and the cleanup.
                val noteViewModel = b as NoteViewModel
                noteViewModel.state = NoteState.TO_DISCARD
                val preferences = AppContainer.editPreferences(noteViewModel.app, "unsaved_note")
                // The header may be null here; its entry is removed only when it exists, and the
                // null check below guards cleanup.
                noteViewModel.header?.let { preferences.remove(it.extractedDir) }
                preferences.apply()
                val header = noteViewModel.header
                if (header != null) {
                    NoteFileUtils.cleanUp(header)
                }
                noteViewModel.header?.extractedDir = null
            }

            19 -> AppContextHolder.listeners.remove(b as AppMarker)

            // Kind 20 released a stylus.notification.ItemService's ServiceItem: neither stands in the
            // tree and nothing builds the kind.

            21 -> {
                val actionBar = b as NoteActionBar
                // Each item is detached before the list is emptied.
                for (item in actionBar.items) {
                    item.detach()
                }
                actionBar.items.clear()
            }

            // b is invoked as a nested function and its result is dropped.
            26 -> (b as () -> Any?).invoke()

            else -> (b as RecyclerView).invalidateItemDecorations()
        }
    }

    override fun invoke(): Any? {
        return when (a) {
            // Kinds 0, 2, 3 and 4 were library lambdas (lifecycle's SavedStateHandlesVM, sqlite's
            // framework open helper, window's Version, an entry array): the libraries build their own.
            1 -> (b as SavedStateRegistryOwner).savedStateRegistry

            5 -> {
                // The !! throws if the provider has no context yet.
                val context = (b as SettingsProvider).context!!
                var store = SettingsStore.instance
                // The store is created only when no shared instance exists yet, and later calls
                // reuse SettingsStore.instance.
                if (store == null) {
                    store = SettingsStore(context)
                    SettingsStore.instance = store
                }
                store
            }

            6 -> (b as ExternalChecklistNoteActivity).findViewById<ImageView>(R.id.backgroundImage)

            7 -> WorkManager.getInstance((b as ChecklistNoteLoader).application)

            // These kinds run b() and return Unit.
            8, 9, 10, 11, 12, 13, 14 -> b()

            15, 17 -> {
                val view: RecyclerView
                when (a) {
                    // Both kinds look up the same id: 15 searches the activity, and 17 searches
                    // the popup view.
                    15 -> view = (b as DrawerController).activity.findViewById(R.id.drawer_recycler_view)
                    else -> view = (b as DrawerPanel).popupView.findViewById(R.id.drawer_recycler_view)
                }
                view
            }

            16 -> {
                val activity = b as NoteSearchActivity
                // This returns the Glide request manager tied to the search activity.
                com.bumptech.glide.Glide.with(activity)
            }

            18, 19, 20, 21 -> b()

            22 -> {
                // The rotation runs from 0 to 360 with a linear interpolator, and each frame
                // copies the animated value to the indicator's rotation. The animator is returned
                // unstarted, so the caller must start it.
                val animator = ValueAnimator.ofFloat(0.0f, 360.0f)
                val indicatorView = b as IndicatorView
                animator.interpolator = LinearInterpolator()
                animator.repeatMode = 1
                animator.repeatCount = -1
                animator.addUpdateListener { indicatorView.rotation = animator.animatedValue as Float }
                animator
            }

            23 -> (b as BackgroundLayer).layerOwner.asView

            // Kind 24 found a DrawNotePresenter's paper layer from an app.paper.LayerHolder: neither
            // stands in the tree and nothing builds the kind.
            25 -> a()

            // Kind 26 invokes b as a function, while 27 falls to b()'s default and invalidates a
            // RecyclerView.
            26, 27 -> b()

            // Kind 28 and every unmatched kind return a()'s string. Unmatched kinds need b to be
            // an EditorFocusHelper.
            28 -> a()

            else -> a()
        }
    }
}
