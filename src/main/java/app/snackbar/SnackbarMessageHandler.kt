package app.snackbar

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.view.ViewGroup
import app.ui.clicks2.AnimationEndListener
import app.ui.clicks2.AnimationUpdateListener
import app.ui.clicks2.SlideUpdateListener
import app.ui.clicks2.SnackbarRecord
import com.google.android.material.snackbar.BaseTransientBottomBar
import coordinator.CoordinatorParams
import dispatch.AllowedPackages
import viewsupport.LayoutChecks
import viewsupport.ViewSupport

/**
 * Dispatches by mode: 0 and 1 return whether the message was handled, while modes 2 and other
 * values run the Runnable and always return false.
 */
class SnackbarMessageHandler @JvmOverloads constructor(@JvmField var mode: Int = 3) : Handler.Callback {
    override fun handleMessage(message: Message): Boolean {
        var handled = true
        val snackbarRecord: SnackbarRecord
        when (this.mode) {
            0 -> {
                // Mode 0 handles only what == 1 and reports every other code as unhandled.
                if (message.what != 1) {
                    handled = false
                } else {
                    (message.obj as DefaultExtra).process()
                }
                return handled
            }
            1 -> {
                val what = message.what
                // In mode 1, what == 0 shows the record's view, what == 1 hides it, and any other
                // code is left unhandled.
                if (what != 0) {
                    if (what != 1) {
                        return false
                    }
                    snackbarRecord = message.obj as SnackbarRecord
                    // arg1 carries the dismiss event, which is passed through to the end listener
                    // or to dispatchDismiss.
                    val event = message.arg1
                    val accessibilityManager = snackbarRecord.accessibilityManager
                    // Dismiss without animation while spoken-feedback services are enabled
                    var skipAnimation = false
                    if (accessibilityManager != null) {
                        val list = accessibilityManager.getEnabledAccessibilityServiceList(1)
                        // A null service list is treated like a non-empty one, so the view is
                        // dismissed without animation.
                        skipAnimation = list == null || !list.isEmpty()
                    }
                    // A view that is not VISIBLE (0) is dismissed at once, since animating it out
                    // would show nothing.
                    if (!skipAnimation && snackbarRecord.view.getVisibility() == 0) {
                        // Animation mode 1 fades alpha from 1 to 0. Any other mode slides the view
                        // down instead.
                        if (snackbarRecord.view.getAnimationMode() == 1) {
                            val fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
                            fadeAnimator.setInterpolator(snackbarRecord.showInterpolator)
                            fadeAnimator.addUpdateListener(AnimationUpdateListener(snackbarRecord, 0))
                            fadeAnimator.setDuration(snackbarRecord.showDuration)
                            fadeAnimator.addListener(AnimationEndListener(snackbarRecord, event, 0))
                            fadeAnimator.start()
                        } else {
                            val valueAnimator = ValueAnimator()
                            // The slide distance includes the bottom margin so the view leaves the
                            // screen fully. For example, height 120 plus margin 16 animates from 0
                            // to 136.
                            var height = snackbarRecord.view.getHeight()
                            val layoutParams: ViewGroup.LayoutParams? = snackbarRecord.view.getLayoutParams()
                            if (layoutParams is ViewGroup.MarginLayoutParams) {
                                height += layoutParams.bottomMargin
                            }
                            valueAnimator.setIntValues(0, height)
                            valueAnimator.setInterpolator(snackbarRecord.hideInterpolator)
                            valueAnimator.setDuration(snackbarRecord.hideDuration)
                            valueAnimator.addListener(AnimationEndListener(snackbarRecord, event, 1))
                            valueAnimator.addUpdateListener(SlideUpdateListener(snackbarRecord))
                            valueAnimator.start()
                        }
                    } else {
                        snackbarRecord.dispatchDismiss(event)
                    }
                } else {
                    snackbarRecord = message.obj as SnackbarRecord
                    val view = snackbarRecord.view
                    // The view is attached only once, and a repeat show message skips straight to
                    // the laid-out check.
                    if (view.getParent() == null) {
                        val layoutParams = view.getLayoutParams()
                        if (layoutParams is CoordinatorParams) {
                            val behavior = BaseTransientBottomBar.Behavior()
                            // The behavior's delegate is wired to the record's callback before the
                            // params take the behavior.
                            val delegate = behavior.j
                            delegate.managerCallback = snackbarRecord.BaseCallback
                            behavior.b = AllowedPackages(29, snackbarRecord)
                            layoutParams.setBehavior(behavior)
                            // 80 is Gravity.BOTTOM, which anchors the view to the bottom edge of
                            // the parent.
                            layoutParams.gravity = 80
                        }
                        // The flag is set only around addView, so code reacting to the add can
                        // tell that this attach is in progress.
                        view.addingToParent = true
                        snackbarRecord.targetParent.addView(view)
                        view.addingToParent = false
                        snackbarRecord.onViewAdded()
                        // INVISIBLE (4) keeps the view measured and laid out but hidden until
                        // animateIn runs.
                        view.setVisibility(4)
                    }
                    val viewMap = ViewSupport.viewMap
                    if (LayoutChecks.isLaidOut(view)) {
                        snackbarRecord.animateIn()
                    } else {
                        // The view is not laid out yet, so the show animation is deferred by
                        // setting this flag.
                        snackbarRecord.pendingShowFromAnimation = true
                    }
                }
                return handled
            }
            2 -> {
                (message.obj as Runnable).run()
                return false
            }
            else -> {
                // The default mode runs the Runnable only for what == 272.
                if (message.what == 272) {
                    (message.obj as Runnable).run()
                }
                return false
            }
        }
    }
}
