/*
 * Base for overlay views that the window manager hosts directly. It builds the window layout
 * params, adds and removes the view, runs enter and exit animators, and reports state to
 * registered StateCallbacks through one shared AnimatorCallbackDispatcher. show and addToWindow
 * set addedToWindow before WindowManager.addView, and onAttachedToWindow clears it; a
 * removeFromWindow or animateVisibility arriving in that gap only sets mFlagToRemove, which
 * onAttachedToWindow then acts on. Window flags are applied once, by whichever of show or
 * getLayoutBounds runs first, and destroy tears everything down at most once.
 */
package floatingview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.WindowManager
import android.view.inspector.WindowInspector
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import callbacks.GlobalLayoutCallback
import com.motorola.stylus.R
import java.lang.reflect.Field
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import lifecycle.Destroyable
import motorola.core_services.window.MotoWindowManager
import app.display.KoinApplicationAccess as ScreenUtils
import util.IdleTimer
import util.LogUtils
import util.ViewTags

abstract class BaseFloatingView @JvmOverloads constructor(
	context: Context,
	attributeSet: AttributeSet? = null,
	defStyleAttr: Int = 0,
	defStyleRes: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr, defStyleRes), FloatingAnchor, Destroyable {

	/**
	 * Told true after a successful addView and false just before removeViewImmediate.
	 */
	var attachOrDetachListener: AttachOrDetachListener? = null
	/**
	 * Set in init and refreshed when a configuration change hits the size-related diff bits;
	 * isPortrait reads it.
	 */
	lateinit var mScreenSize: Point
	/**
	 * Whether applyWindowFlags has already run for this instance.
	 */
	private var initialized = false
	/**
	 * True from just before WindowManager.addView until onAttachedToWindow, or until addView
	 * throws; while true, removal requests are only recorded in mFlagToRemove.
	 */
	private var addedToWindow = false
	/**
	 * Set while removeViewImmediate runs so a nested removeFromWindow does nothing; reset on the
	 * next attach.
	 */
	var mIsRemovingFromWindow = false
	private var disappearTouchOutside = false
	/**
	 * Pending removal request: onAttachedToWindow acts on it and addToWindow clears it.
	 */
	var mFlagToRemove = false
	protected var seamless = false
	/**
	 * Last value given to animateVisibility, replayed when a deferred removal runs on attach.
	 */
	protected var showing = false
	protected var enterAnimator: Animator? = null
	protected var exitAnimator: Animator? = null
	var mAnchor: FloatingAnchor? = null

	// Passed to the idle timer whenever it is restarted.
	@JvmField
	var idleEnabled = false
	var params = WindowManager.LayoutParams()
	/**
	 * Makes the body of destroy run at most once, even when several calls race.
	 */
	private val destroyed = AtomicBoolean(false)
	open val shouldSkipScreenshot: Boolean = true
	protected val windowManager: WindowManager
	/**
	 * Last configuration seen; onConfigurationChanged diffs against it and then overwrites it.
	 */
	val tmpConfig: Configuration
	private val idleHandler: IdleTimer
	/**
	 * One dispatcher reused for every exit animation; its callbacks list holds the registered
	 * StateCallbacks.
	 */
	private val listeners: AnimatorCallbackDispatcher

	init {
		updateScreenSize()
		windowManager = ContextCompat.getSystemService(context, WindowManager::class.java)!!
		tmpConfig = Configuration(resources.configuration)
		idleHandler = IdleTimer(-1L, IdleCallback(this))
		setLayerType(LAYER_TYPE_HARDWARE, Paint())
		val dispatcher = AnimatorCallbackDispatcher()
		dispatcher.cancelled = false
		dispatcher.animated = false
		// A synchronized list, so callbacks can be added and removed from any thread; animateEnter
		// iterates over a toList copy.
		dispatcher.callbacks = Collections.synchronizedList(LinkedList<StateCallback>())
		listeners = dispatcher
	}

	open fun notifyIdleState() {
		idleHandler.restart(idleEnabled)
	}

	open fun onPrepareLayout() {
	}

	/**
	 * Starts the exit path. A running enter animator is cancelled; if an exit animator is already
	 * running, the call returns; if an add is pending, only mFlagToRemove is set. An exit animator
	 * is requested through createAnimator(false) only when showing is true. With no animator (the
	 * base createAnimator returns null), the dispatcher's start and end callbacks bracket a
	 * synchronous removeFromWindow. Otherwise the dispatcher and a FloatingAnimatorListener are
	 * attached and the animator is started.
	 */
	fun animateVisibility(showing: Boolean) {
		this.showing = showing
		if (enterAnimator != null) {
			if (enterAnimator!!.isRunning) {
				enterAnimator!!.cancel()
			}
		}
		if (exitAnimator != null) {
			if (exitAnimator!!.isRunning) {
				return
			}
		}
		if (addedToWindow) {
			mFlagToRemove = true
			return
		}
		val animatorCreateAnimator = if (this.showing) createAnimator(false) else null
		exitAnimator = animatorCreateAnimator
		val dispatcher = listeners
		dispatcher.cancelled = false
		dispatcher.animated = this.showing
		if (animatorCreateAnimator == null) {
			dispatcher.onAnimationStart(sNullAnimator)
			removeFromWindow()
			dispatcher.onAnimationEnd(sNullAnimator)
		} else {
			animatorCreateAnimator.addListener(dispatcher)
			exitAnimator!!.addListener(FloatingAnimatorListener(0, this))
			exitAnimator!!.start()
		}
	}

	/**
	 * Runs the enter animation once the view is laid out (onShown); at its end, unless a hide
	 * cancelled it, the listeners hear that the view shows.
	 */
	fun animateEnter() {
		val animator = createAnimator(true)
		enterAnimator = animator
		if (animator == null) {
			// With no animator, listeners hear at once; the toList copy lets a callback remove
			// itself while it is being notified.
			listeners.callbacks.toList().forEach { it.onPairChanged(true, seamless) }
			return
		}
		animator.addListener(object : AnimatorListenerAdapter() {
			var cancelled = false
			// An Animator calls onAnimationEnd after a cancel too, so this flag keeps a cancelled
			// enter from reporting the view as shown.
			override fun onAnimationCancel(animation: Animator) { cancelled = true }
			override fun onAnimationEnd(animation: Animator) {
				if (!cancelled) listeners.callbacks.toList().forEach { it.onPairChanged(true, seamless) }
			}
		})
		animator.start()
	}

	fun removeListener(stateCallback: StateCallback) {
		listeners.callbacks.remove(stateCallback)
	}

	fun updateScreenSize() {
		mScreenSize = ScreenUtils.getScreenSize(context)
	}

	/**
	 * Lets a subclass adjust params in onPrepareLayout before they are pushed to the window.
	 */
	fun refreshParams() {
		onPrepareLayout()
		updateLayoutParams(params)
	}

	/**
	 * Stores the params even when the view is not attached, so a later show uses them; only an
	 * attached view gets updateViewLayout.
	 */
	fun updateLayoutParams(layoutParams: WindowManager.LayoutParams) {
		this.params = layoutParams
		// The single shared Rect in exclusionRects is reused by every instance. It covers the
		// whole view for icon views and is emptied otherwise, before it is passed to
		// setSystemGestureExclusionRects.
		if (isIconView()) {
			exclusionRects[0].set(0, 0, width, height)
		} else {
			exclusionRects[0].setEmpty()
		}
		setSystemGestureExclusionRects(exclusionRects)
		if (WindowInspector.getGlobalWindowViews().contains(this)) {
			windowManager.updateViewLayout(this, this.params)
		} else {
			logError("updateViewLayout error: ", Throwable("not attached to window"))
		}
	}

	/**
	 * Removes the view, cancels both animators, drops the anchor and all callbacks, then calls the
	 * onDestroy hook. Any later call returns at the getAndSet check.
	 */
	final override fun destroy() {
		if (destroyed.getAndSet(true)) {
			return
		}

		// 直接销毁视图及相关资源
		removeFromWindow()
		enterAnimator?.cancel()
		exitAnimator?.cancel()
		mAnchor = null
		listeners.callbacks.clear()
		onDestroy()
	}

	/**
	 * Bounds come from the requested params, not from the measured view; for example x=100, y=200,
	 * width=300, height=50 gives Rect(100, 200, 400, 250). A null rect gets a new Rect; otherwise
	 * the given one is filled and returned.
	 */
	override fun getLayoutBounds(rect: Rect?): Rect {
		val bounds = rect ?: Rect()
		if (!initialized) {
			applyWindowFlags()
			initialized = true
		}
		val layoutParams = params
		val x = layoutParams.x
		val y = layoutParams.y
		bounds.set(x, y, layoutParams.width + x, layoutParams.height + y)
		return bounds
	}

	fun addListener(stateCallback: StateCallback) {
		// Duplicates are ignored, so each callback is notified once per event.
		if (listeners.callbacks.contains(stateCallback)) {
			return
		}
		listeners.callbacks.add(stateCallback)
	}

	/**
	 * ORs flag into the hidden field; for example privateFlags 4 with flag 1024 becomes 1028. If
	 * the field could not be resolved, nothing happens, and reflection errors are logged rather
	 * than thrown.
	 */
	fun addPrivateFlag(layoutParams: WindowManager.LayoutParams, flag: Int) {
		val result = runCatching {
			val field = privateFlagsField
			if (field != null) {
				val value = field.get(layoutParams) as Int
				field.setInt(layoutParams, flag or value)
			}
		}
		val throwable = result.exceptionOrNull()
		if (throwable != null) {
			logError("addPrivateFlag failed", throwable)
		}
	}

	/**
	 * An empty title is replaced with the application name before the add.
	 */
	open fun show(seamless: Boolean) {
		if (!initialized) {
			applyWindowFlags()
			initialized = true
		}
		val title = params.title
		if (title.length == 0) {
			params.title = context.getString(R.string.application_name)
		}
		addToWindow(params, seamless)
	}

	/**
	 * Always clears a pending removal and records seamless, even when it then returns early. A
	 * running exit animator is cancelled and the call repeats, now past that check. A pending add,
	 * a running enter animator, or the view already being in WindowInspector's global views each
	 * end the call.
	 */
	fun addToWindow(layoutParams: WindowManager.LayoutParams, seamless: Boolean) {
		mFlagToRemove = false
		this.seamless = seamless
		if (addedToWindow) {
			return
		}
		val animator = exitAnimator
		if (animator != null && animator.isRunning) {
			exitAnimator!!.cancel()
			addToWindow(layoutParams, seamless)
			return
		}
		val animator2 = enterAnimator
		if (animator2 != null && animator2.isRunning) {
			return
		}
		if (WindowInspector.getGlobalWindowViews().contains(this)) {
			return
		}
		this.params = layoutParams
		notifyIdleState()
		// Set before addView so that removal requests arriving before onAttachedToWindow are
		// deferred; reset if addView throws.
		addedToWindow = true
		val result = runCatching { windowManager.addView(this, this.params) }
		if (result.isSuccess) {
			attachOrDetachListener?.onAttachStateChanged(true)
		}
		val throwable = result.exceptionOrNull()
		if (throwable != null) {
			addedToWindow = false
			logError("WindowManager.addView error", throwable)
		}
	}

	/**
	 * Subclass hook: true asks for the enter animator and false for the exit one; null means no
	 * animation.
	 */
	open fun createAnimator(z: Boolean): Animator? {
		return null
	}

	/**
	 * While an add is pending, this only marks the removal for onAttachedToWindow. Otherwise it
	 * removes at most once per attach: the idle timer is restarted disabled and the listener is
	 * told false before removeViewImmediate, and exceptions are logged.
	 */
	fun removeFromWindow() {
		if (addedToWindow) {
			mFlagToRemove = true
			return
		}
		mFlagToRemove = false
		if (!mIsRemovingFromWindow && WindowInspector.getGlobalWindowViews().contains(this)) {
			idleHandler.restart(false)
			val tag = ViewTags.tagOf(this)
			try {
				mIsRemovingFromWindow = true
				attachOrDetachListener?.onAttachStateChanged(false)
				windowManager.removeViewImmediate(this)
			} catch (e: Exception) {
				logError("$tag--remove error", e)
			}
		}
	}

	open fun isIconView(): Boolean {
		return this is BubbleView
	}

	/**
	 * Unlike getLayoutBounds, this uses the view's laid-out width and height with the params
	 * origin.
	 */
	fun getWindowBounds(rect: Rect?): Rect {
		val bounds = rect ?: Rect()
		val layoutParams = params
		val x = layoutParams.x
		val y = layoutParams.y
		bounds.set(x, y, x + width, params.y + height)
		return bounds
	}

	/**
	 * Refreshes tmpConfig, restarts the idle timer and ends the pending-add state. A removal
	 * requested in the meantime runs now through animateVisibility; otherwise a
	 * GlobalLayoutCallback is registered on a live ViewTreeObserver.
	 */
	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		val configuration = resources.configuration
		tmpConfig.setTo(configuration)
		idleHandler.restart(idleEnabled)
		addedToWindow = false
		mIsRemovingFromWindow = false
		if (mFlagToRemove) {
			animateVisibility(showing)
			return
		}
		val viewTreeObserver = viewTreeObserver
		if (viewTreeObserver == null || !viewTreeObserver.isAlive) {
			return
		}
		viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutCallback(5, this))
	}

	/**
	 * Size-related diff bits refresh mScreenSize first, so onConfigurationDiff sees the new size;
	 * the hook receives the old config before tmpConfig is overwritten.
	 */
	final override fun onConfigurationChanged(newConfig: Configuration) {
		val configuration2 = tmpConfig
		val iDiff = newConfig.diff(configuration2)
		if ((iDiff and 1152) != 0) {
			updateScreenSize()
		}
		onConfigurationDiff(configuration2, newConfig, iDiff)
		configuration2.setTo(newConfig)
		super.onConfigurationChanged(newConfig)
	}

	open fun onConfigurationDiff(oldConfig: Configuration, newConfig: Configuration, diff: Int) {
	}

	open fun onDestroy() {
	}

	/**
	 * Any action other than code 4 restarts the idle timer disabled, and actions 1 and 3 then
	 * rearm it with idleEnabled. A masked action 4 starts animateVisibility(true) when
	 * setDisappearTouchOutside(true) was called.
	 */
	override fun onTouchEvent(event: MotionEvent): Boolean {
		val action = event.action
		val timer = idleHandler
		if (action != 4) {
			timer.restart(false)
		}
		if (event.actionMasked == 4 && disappearTouchOutside) {
			animateVisibility(true)
		}
		val action2 = event.action
		if (action2 == 1 || action2 == 3) {
			timer.restart(idleEnabled)
		}
		return super.onTouchEvent(event)
	}

	/**
	 * A strict comparison: a square screen reports false, and 1080x2400 reports true.
	 */
	fun isPortrait(): Boolean {
		return mScreenSize.x < mScreenSize.y
	}

	fun logError(message: String, throwable: Throwable) {
		val tag = ViewTags.tagOf(this)
		Log.e("IFloatingView", "$tag--$message", throwable)
	}

	open fun onShown() {
	}

	open fun onVisibilityChanged(z: Boolean) {
	}

	fun setAnchor(anchor: FloatingAnchor?) {
		mAnchor = anchor
	}

	fun setDisappearTouchOutside(z: Boolean) {
		disappearTouchOutside = z
	}

	/**
	 * Only a changed value is stored. A value of zero or less also drops any pending idle
	 * runnable; a positive value is not scheduled here.
	 */
	fun setIdleDelay(delay: Int) {
		val delayMillis = delay.toLong()
		val timer = idleHandler
		if (delayMillis != timer.delay) {
			timer.delay = delayMillis
			if (delayMillis <= 0L) {
				timer.handler.removeCallbacks(timer.idleRunnable)
			}
		}
	}

	/**
	 * The window type and the skip-screenshot private flag depend on device features, and
	 * shouldSkipScreenshot false leaves private flags untouched. Format, gravity and flag bits are
	 * set in every case, with the flags ORed into any already present.
	 */
	open fun applyWindowFlags() {
		if (context.packageManager.hasSystemFeature("com.motorola.software.feature.window_flag_skip_screenshot")) {
			params.type = MotoWindowManager.LayoutParams.getConstantInt_TYPE_MOTO_TRUSTED_APPS_OVERLAY()
			if (shouldSkipScreenshot) {
				addPrivateFlag(params, 1024)
			}
		} else if ((1 xor 1) != 0) {
			params.type = 2038
			if (shouldSkipScreenshot) {
				addPrivateFlag(params, 1048576)
			}
		} else {
			params.type = 2955
			if (shouldSkipScreenshot) {
				if (context.packageManager.hasSystemFeature("com.motorola.software.feature.waterfall.window_flag_skip_screenshot")) {
					addPrivateFlag(params, 1024)
				} else {
					addPrivateFlag(params, 1048576)
				}
			}
		}
		val layoutParams = params
		layoutParams.format = PixelFormat.TRANSPARENT
		layoutParams.gravity = 8388659
		layoutParams.flags = layoutParams.flags or 263432
	}

	companion object {
		/**
		 * A single Rect shared by all instances and mutated in updateLayoutParams.
		 */
		val exclusionRects: List<Rect> = listOf(Rect())

		// Hidden LayoutParams.privateFlags field, opened by reflection.
		val privateFlagsField: Field? = runCatching {
			val declaredField = WindowManager.LayoutParams::class.java.getDeclaredField("privateFlags")
			declaredField.isAccessible = true
			declaredField
		}.let { result ->
			val throwable = result.exceptionOrNull()
			if (throwable != null) {
				LogUtils.e("IFloatingView", "privateFlagsField failed", throwable)
			}
			// Null when the lookup failed; addPrivateFlag then does nothing.
			result.getOrNull()
		}

		/**
		 * Never started; it is passed to the dispatcher's start and end callbacks when
		 * animateVisibility has no animator.
		 */
		private val sNullAnimator = ValueAnimator()
	}
}
