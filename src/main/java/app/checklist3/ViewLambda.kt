/*
 * Maps an integer type to one small action on an untyped target. invoke casts target to the class
 * each branch expects and returns a newly built or looked-up object. Types 5–8, 13, 14, 18, 21 and
 * 22 route to dispose for teardown and return Unit, while types 3 and 4 route to createPaint. A
 * type paired with the wrong target fails with ClassCastException at the cast. In invoke, any
 * unlisted type falls through to a string built from a ParametersHolder. In dispose, any type
 * without its own case, including 22, closes the target as a Koin Scope.
 */
package app.checklist3

import android.app.Fragment
import android.content.ComponentCallbacks
import android.content.Context
import android.graphics.Paint
import android.view.GestureDetector
import android.view.View
import android.widget.OverScroller
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.motorola.stylus.R
import com.motorola.stylus.note.checklist.helper.ReminderHelper
import com.motorola.stylus.note.checklist.widget.CustomFabView
import com.motorola.stylus.note.checklist.widget.CuteCheckbox
import com.motorola.stylus.note.checklist.widget.NumberPickerView
import com.motorola.stylus.note.menu.BottomMenuContainer
import com.motorola.stylus.note.menu.BottomToolBar
import com.motorola.stylus.note.photo.OcrActivity
import com.motorola.stylus.note.text.composer.EditTextComposer
import com.motorola.stylus.settings.activity.BaseSettingsFragment
import app.floatingmenu.SettingsHostActivity
import app.dfu.DfuModeController as StylusScanner
import app.settings.AppContextHolder
import app.settings.AppMarker
import com.motorola.stylus.settings.fragment.StylusSettingsFragment
import common.PrefDelegate
import composer.ComposerTask
import coroutines.CoroutineLauncher
import device.DeviceSession
import gesture.GestureController
import hosts.ContextOwner
import menus.MenuItemData
import ordering.ComparatorLambda
import pen.PenController
import popup.LanguageClickAction
import popup.PopupMenuWindow
import scroll.ScrollHelper
import stylus.notification.SettingsProvider2
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import androidx.savedstate.SavedStateRegistryOwner
import tools.ToolButton

/**
 * Small actions selected by [type], each working on [target].
 */
class ViewLambda(
    val type: Int,
    val target: Any?,
) : () -> Any? {

    /**
     * Nothing is cached between calls, so each invoke builds or looks up its result again.
     */
    override fun invoke(): Any? {
        return when (type) {
            0 -> androidx.core.app.NotificationManagerCompat.from((target as ReminderHelper.TodoReminderWorker).context)
            // The WorkManager comes from the application context reached through the scheduler's
            // host container.
            1 -> androidx.work.WorkManager.getInstance((target as ReminderScheduler).host.container.contextInstance.applicationContext)
            2 -> {
                // backgroundPadding is used as the absolute size of all four corners.
                val radius = (target as CustomFabView).backgroundPadding
                ShapeAppearanceModel.builder()
                    .setAllCorners(CornerTreatment())
                    .setAllCornerSizes(AbsoluteCornerSize(radius))
                    .setAllEdges(EdgeTreatment())
                    .build()
            }

            3, 4 -> createPaint()

            5, 6, 7, 8 -> {
                dispose()
                Unit
            }

            9 -> {
                OverScroller((target as ScrollHelper).view.context)
            }

            10 -> {
                val host = target as OcrActivity
                // The branches are checked in order, and the first match supplies the Context. A
                // host matching none of the first four is cast directly to Context.
                val a3: Context = when (val owner: Any = host) {
                    is ContextOwner -> owner.context
                    is View -> owner.context
                    is androidx.fragment.app.Fragment -> owner.requireContext()
                    is Fragment -> owner.context
                    else -> owner as Context
                }
                PopupMenuWindow(
                    a3,
                    host.languageView,
                    4
                ).also {
                    // The two entries are checked exclusively by isChinese(). Latin passes 1 to
                    // LanguageClickAction and Chinese passes 0. ComparatorLambda(15) then sets the
                    // display order, not the order written here.
                    it.items = listOf(
                        MenuItemData(
                            R.string.ocr_language_latin,
                            checked = !host.isChinese(),
                            onClick = LanguageClickAction(host, 1)
                        ),
                        MenuItemData(
                            R.string.ocr_language_chinese,
                            checked = host.isChinese(),
                            onClick = LanguageClickAction(host, 0)
                        )
                    ).sortedWith(ComparatorLambda(15))
                    // The adapter is refreshed after items is replaced so the popup redraws.
                    it.adapter.notifyDataSetChanged()
                }
            }

            11 -> {
                val callbacks = target as ComponentCallbacks
                // A ViewModelStoreOwner is required, and a failed hard cast throws.
                // SavedStateRegistryOwner is optional, and the soft cast passes null when it is
                // missing.
                val vmStoreOwner = callbacks as ViewModelStoreOwner
                val savedStateRegistryOwner = callbacks as? SavedStateRegistryOwner
                ViewModelOwner(vmStoreOwner, savedStateRegistryOwner)
            }

            12 -> {
                val controller = target as GestureController
                val context = controller.host.requireContext()
                val listener = controller.gestureListener
                GestureDetector(context, listener)
            }

            13, 14 -> {
                dispose()
                Unit
            }

            15 -> {
                (target as BaseSettingsFragment).requireActivity() as SettingsHostActivity
            }

            16 -> {
                val fragment = target as StylusSettingsFragment
                val context = fragment.requireContext()
                // The address comes from the SettingsProvider2 held in Koin's global container.
                // GlobalContext.get() throws if Koin has not been started.
                val address = GlobalContext.get().get<SettingsProvider2>().getAddress()
                StylusScanner(
                    context,
                    fragment,
                    address,
                )
            }

            17 -> {
                (target as DeviceSession).info.value
            }

            18 -> {
                dispose()
                Unit
            }

            // Type 19 returns a fresh iterator on each call, and type 20 returns the target
            // unchanged.
            19 -> (target as Iterable<*>).iterator()
            20 -> target
            21, 22 -> {
                dispose()
                Unit
            }
            else -> "| put parameters on stack " + (target as ParametersHolder) + " "
        }
    }

    /**
     * Performs teardown side effects only and returns nothing to invoke.
     */
    fun dispose() {
        when (type) {
            5 -> (target as PrefDelegate).setValue(false)
            6 -> {
                val container = target as BottomMenuContainer
                // Types 6 and 8 do the same thing: they trim the container's viewCache to size 0.
                container.viewCache.trimToSize(0)
            }
            7 -> {
                val bar = target as BottomToolBar
                // Each item is released before the list is cleared. An item that is not a
                // ToolButton throws mid-loop and leaves the list uncleared.
                for (item in bar.items) {
                    (item as ToolButton).release()
                }
                bar.items.clear()
            }
            8 -> {
                val container = target as BottomMenuContainer
                container.viewCache.trimToSize(0)
            }
            13 -> CoroutineLauncher.launch(ComposerTask(target as EditTextComposer, null))
            14 -> {
                val pen = target as PenController
                // The pen is updated with its current style before pendingCount is reset to 0.
                pen.update(pen.style, 2, true)
                pen.pendingCount = 0
            }
            18 -> {
                val listener = target as AppMarker
                // Removes this marker from the shared AppContextHolder listener collection.
                AppContextHolder.listeners.remove(listener)
            }
            21 -> {
                val koin = target as Koin
                // Closing the Koin instance drops its scopes and definitions, so later lookups
                // through it are invalid.
                koin.close()
            }
            // The scope is closed: its instances are dropped, after each factory's close hook.
            else -> (target as Scope).close()
        }
    }

    /**
     * Both branches build an anti-aliased fill paint and differ only in where the color comes
     * from. Type 3 reads CuteCheckbox.scrimColor, and every other type treats the target as a
     * NumberPickerView. The color is copied once, so later changes to the source are not picked
     * up.
     */
    fun createPaint(): Paint {
        return when (type) {
            3 -> {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                val checkbox = target as CuteCheckbox
                paint.apply {
                    style = Paint.Style.FILL
                    color = checkbox.scrimColor
                }
            }
            else -> {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                val view = target as NumberPickerView
                paint.apply {
                    style = Paint.Style.FILL
                    color = view.mThemePrimaryColor
                }
            }
        }
    }
}
