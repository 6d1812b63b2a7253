/*
 * A FrameLayout that serves as its own anchor and, when clicked with a non-empty adapter, opens a
 * PopupWindow as a drop-down below itself. The observable isShowing flag holds the show/dismiss
 * state: each real change fires the show or dismiss listener and then starts the expand or
 * collapse animators. showPopup computes popupOffset on its first call, then adds a top-margin
 * dimension to y. The popup can be closed by dismissPopup, by this view becoming invisible or
 * gone, by loss of window focus, or through onPopupDismissed.
 */
package com.motorola.stylus.view.widget.spinner

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.motorola.stylus.R
import kotlin.properties.Delegates
import popup.PopupAnchor
import app.widget.SpinnerAdapterBase

@SuppressLint("ClickableViewAccessibility")
class NoteSpinner(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs),
    PopupAnchor {

    @JvmField var adapter: SpinnerAdapterBase? = null
    private val popupWindow: PopupWindow
    private var dismissListener: (() -> Unit)? = null
    private var showListener: (() -> Unit)? = null
    @JvmField var touchInterceptor: OnTouchListener? = null

    private val items: MutableList<Any> = mutableListOf()
    private val otherItems: MutableList<Any> = mutableListOf()

    @JvmField val popupOffset: Point

    /** Run when the popup shows (expand) and when it is dismissed (collapse). */
    @JvmField val expandAnimators = ArrayList<ValueAnimator>()
    @JvmField val collapseAnimators = ArrayList<ValueAnimator>()

    /**
     * Runs only when the value actually changes, so assigning false twice (for example focus loss
     * followed by dismissPopup) does not re-run the dismiss listener or restart the collapse
     * animators.
     */
    private var isShowing by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            if (newValue) showListener?.invoke() else dismissListener?.invoke()
            (if (newValue) expandAnimators else collapseAnimators).forEach { it.start() }
        }
    }

    init {
        popupOffset = Point(DEFAULT_VALUE, DEFAULT_VALUE)
        popupWindow = PopupWindow(context)
        this.setOnClickListener {
            // A null adapter counts as zero items, so the click does nothing until an adapter with
            // at least one item is set.
            if (!popupWindow.isShowing && (adapter?.itemCount ?: 0) > 0) {
                showPopup(false, 0)
            }
        }

        viewTreeObserver.addOnWindowFocusChangeListener { hasFocus ->
            if (!hasFocus && isPopupShowing()) {
                Log.d(TAG, "Dismiss by outside but [isShowing] is true, " +
                        "reset param [isShowing] to false")
                isShowing = false // manually reset param [isShowing] here
            }
        }
    }

    fun dismissPopup() {
        // The flag is cleared before dismiss, so the dismiss listener and collapse animators start
        // before the window is closed.
        isShowing = false
        popupWindow.dismiss()
    }

    /**
     * whether popup is showing
     */
    fun isPopupShowing(): Boolean = isShowing

    /**
     * Shows the popup below the anchor; [force] shows it even when the anchor is not visible.
     */
    fun showPopup(force: Boolean, callSource: Int) {
        // After the first computation the offset no longer holds the sentinel pair, so it is not
        // recomputed on later calls.
        if (isNeedInitPopupOffset()) {
            initPopupOffet()
        }
        val x = popupOffset.x
        // The dimension is truncated by toInt; with y at 10 and a margin of 8.6 px, the popup is
        // placed 18 px below the anchor.
        val y = popupOffset.y + context.resources.getDimension(R.dimen.note_spinner_popup_top_margin).toInt()
        if (force || getAnchor().visibility == VISIBLE) {
            popupWindow.showAsDropDown(getAnchor(), x, y)
        }
        // The flag becomes true after the visibility check whether or not showAsDropDown ran.
        isShowing = true
    }

    private fun isNeedInitPopupOffset() =
        popupOffset.x == DEFAULT_VALUE && popupOffset.y == DEFAULT_VALUE

    // Centers the popup horizontally below the spinner
    private fun initPopupOffet() {
        val popupWidth = popupWindow.width
        val anchorWidth = getAnchor().measuredWidth
        val x = anchorWidth / 2 - popupWidth / 2
        // The vertical offset is fixed at 10 px.
        popupOffset.set(x, 10)
        val spinnerWidth = this.measuredWidth
        val popupHalfWidth = popupWindow.width / 2
        // Example: with a spinner width of 300 and a popup width of 200, x = 150 - 100 = 50, which
        // centres the popup. If the spinner has not been measured yet, its width is 0 and x
        // becomes -100.
        popupOffset.x = spinnerWidth / 2 - popupHalfWidth
    }

    /**
     * The anchor view for [PopupWindow]
     */
    override fun getAnchor(): View = this

    override fun getPopupWindow(): PopupWindow = popupWindow

    fun getSpinnerAdapter(): SpinnerAdapterBase? = adapter

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This callback also reports changes for ancestors via changedView, so hiding a parent
        // closes the popup as well.
        if (visibility == INVISIBLE || visibility == GONE) {
            dismissPopup()
        }
    }

    fun setOnDismissListener(f: (() -> Unit)?) {
        dismissListener = f
    }

    fun setOnShowListener(e: (() -> Unit)?) {
        showListener = e
    }

    fun setPopupWindowTouchIntercept(touchListener: OnTouchListener) {
        touchInterceptor = touchListener
    }

    companion object {
        private const val TAG = "NoteSpinner"
        /**
         * When both coordinates of popupOffset equal this value, the offset has not been computed
         * yet.
         */
        private const val DEFAULT_VALUE = -9527

        /** The popup closed by itself (an outside touch): the spinner no longer shows it. */
        @JvmStatic
        fun onPopupDismissed(spinner: NoteSpinner) {
            // This only resets the flag, which runs the dismiss listener and the collapse
            // animators; the window itself is not touched.
            spinner.isShowing = false
        }
    }
}
