/*
 * Shows a floating shortcut menu next to an anchor view, or next to the floating bubble's saved
 * position when there is no anchor. Construction loads the shortcut list from preferences and
 * registers a preference listener and a package callback; both refresh the menu, and onDestroy
 * unregisters them. show captures the anchor rect and, in a main-thread coroutine, stores it in
 * tmpRect, loads the visible items and calls the base show; onShown then places the window with
 * computeLayoutPosition, on the first show only. The panel uses cross-window blur when it is
 * available, and createAnimator slides items toward or away from the anchor while the panel scales
 * and fades.
 */
package floatingview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.LauncherApps
import android.content.res.Configuration
import android.graphics.PointF
import android.graphics.Rect
import android.os.UserHandle
import android.provider.Settings
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.launcher.ComponentRegistry
import app.settings.ComponentKey
import app.settings.DimensionUtils
import app.settings.Logger2
import app.settings.SystemPropertiesMethods
import app.settings2.SettingsPrefs
import app.display.KoinApplicationAccess
import com.motorola.stylus.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.function.Consumer
import motorola.core_services.view.ViewRootImpl_wrap
import motorola.wrap.android.view.CrossWindowBlurListeners_wrap
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own CoroutineScope backed by a MainScope, so every launch in this class runs on the
 * main dispatcher; the scope field is declared before init, so it exists when init calls
 * relayoutAtAnchor.
 */
class FloatingMenu(context: Context) : BaseFloatingView(context), CoroutineScope {

    var lastRotation = 0
    /**
     * Set by onShown from computeLayoutPosition; settingIconPosition swaps its offset and length
     * when this is true.
     */
    private var isFlipped = false
    var menuState = 0
    var menuOffset = 0
    /**
     * Holds the latest relayout coroutine; relayoutAtAnchor cancels it before launching a new one,
     * so at most one stays pending.
     */
    var updateJob: Job? = null
    var recyclerHelper: RecyclerView.ItemDecoration? = null

    private val scope = kotlinx.coroutines.MainScope()
    /**
     * onShown computes the window position only while this is true, and clears it afterwards.
     */
    var isFirstShow = true
    /**
     * Anchor rect handed from show and relayoutAtAnchor to onShown, which positions the window
     * from it.
     */
    val tmpRect = Rect()
    /**
     * Layout direction 1 is right-to-left; the value is read once, at construction.
     */
    var isRtl = context.resources.configuration.layoutDirection == 1
    var maxVisibleItems = 6

    /**
     * Kept in a field because SharedPreferences holds change listeners weakly, and because
     * onDestroy must unregister this same instance.
     */
    private val prefsListener =
        SharedPreferences.OnSharedPreferenceChangeListener { prefs: SharedPreferences?, key: String? ->
            onSharedPreferenceChanged(prefs, key)
        }

    /**
     * Re-applies the panel background whenever cross-window blur is turned on or off; it is added
     * on attach and removed on detach.
     */
    private val blurEnabledListener = Consumer<Boolean> { enabled -> applyBackgroundBlur(this, enabled) }

    /**
     * Only its size is read, as the initial capacity of the animator list in createAnimator.
     */
    private val menuItems = ArrayList<Any>()
    /**
     * Shortcut keys from preferences, refilled on every preference change and matched by package
     * name in relayoutIfPackageListed.
     */
    val appInfos = ArrayList<ComponentKey>()

    private val windowManager2: WindowManager
    private val recyclerView: RecyclerView
    private val floatPanel: LinearLayout

    /**
     * Sum of icon size, icon padding, twice the horizontal cell padding and the text size; for
     * example 48 + 8 + 2 × 4 + 14 = 78 px.
     */
    val menuWidth: Int
    val settingIconSize: Int
    val settingIconPadding: Int
    private val iconStartMargin: Int
    private val itemPaddingBottom: Int
    private val edgeWidth: Int
    private val bubbleSize: Int
    private val iconLabelSize: Int

    private val launcherApps: LauncherApps
    private val launcherCallback: PackageChangeCallback
    private val panelOutlineProvider: PanelOutlineProvider

    companion object {
        const val NO_FLAGS = 0

        /**
         * Relayouts at most once per call, stopping at the first package that belongs to a listed
         * shortcut. With packages a and b and a shortcut in b, the loop ends on b and
         * relayoutAtAnchor runs; an empty argument list does nothing.
         */
        @JvmStatic
        fun relayoutIfPackageListed(floatingMenu: FloatingMenu, vararg packages: String?) {
            var found: String? = null
            for (pkg in packages) {
                // The package-name list is rebuilt for each candidate, so the work grows with
                // packages times shortcuts.
                if (floatingMenu.appInfos.map { it.component.packageName }.contains(pkg)) {
                    found = pkg
                    break
                }
            }
            if (found != null) relayoutAtAnchor(floatingMenu)
        }

        @JvmStatic
        fun relayoutAtAnchor(floatingMenu: FloatingMenu) {
            // The anchor rect is read now, on the calling thread, so the coroutine stores the
            // position as it was at call time.
            val anchor = floatingMenu.mAnchorRect
            floatingMenu.updateJob?.cancel(null)
            floatingMenu.updateJob = floatingMenu.launch {
                floatingMenu.tmpRect.set(anchor)
            }
        }

        /**
         * Uses cross-window blur only when enable is true, the global disable_window_blurs setting
         * is 0 or absent, the property check passes and the platform reports support. Any
         * exception while probing is logged and treated as unavailable. Without blur the panel
         * gets the static background drawable; both paths set the same outline provider.
         */
        @JvmStatic
        fun applyBackgroundBlur(view: FloatingMenu, enable: Boolean) {
            val contentView = view.floatPanel
            // Blur needs the view root that owns the panel, reached through the root view's
            // parent, so a panel without one is left unchanged.
            if (contentView.rootView == null || contentView.rootView.parent == null) return

            var blurAvailable = false
            if (enable) {
                if (Settings.Global.getInt(view.context.contentResolver, "disable_window_blurs", 0) == 0) {
                    if (SystemPropertiesMethods.checkProperty("persist.sysui.disableBlur")) {
                        try {
                            if (CrossWindowBlurListeners_wrap.isCrossWindowBlurSupported()) {
                                blurAvailable = true
                            }
                        } catch (e: Exception) {
                            Logger2.log("BlurUtils", "CrossWindowBlurListeners_wrap is not supported")
                            Logger2.log("BlurUtils", "error: + " + Log.getStackTraceString(e))
                        }
                    }
                }
            }

            val outlineProvider = view.panelOutlineProvider
            if (blurAvailable) {
                val viewRoot: ViewRootImpl_wrap? = try {
                    ViewRootImpl_wrap.getInstance()
                } catch (e: Exception) {
                    Logger2.log("BlurUtils", "ViewRootImpl_wrap is not supported")
                    Logger2.log("BlurUtils", "error: + " + Log.getStackTraceString(e))
                    null
                }
                // Blur is applied only if the wrapper finds a view root for this window; otherwise
                // control falls through to the static background.
                if (viewRoot != null && viewRoot.hasViewRootImpl(contentView.rootView.parent)) {
                    val resources = view.context.resources
                    val blurRadius = resources.getDimensionPixelSize(R.dimen.dp_20).toFloat()
                    val cornerRadius = resources.getDimensionPixelSize(R.dimen.window_blur_radius).toFloat()
                    val bg = resources.getColor(R.color.bg_blur_float_menu, view.context.theme)
                    viewRoot.applyBackgroundBlurDrawableForView(contentView, cornerRadius, blurRadius, bg)
                    contentView.elevation = resources.getDimensionPixelSize(R.dimen.dp_4).toFloat()
                    // Clipping to the outline keeps the blurred background and the children inside
                    // the provider's shape.
                    contentView.clipToOutline = true
                    contentView.outlineProvider = outlineProvider
                    // Returning here keeps the blur drawable from being replaced by the static
                    // background below.
                    return
                }
            }

            contentView.background = view.resources.getDrawable(R.drawable.float_panel_bg_rect, view.context.theme)
            contentView.outlineProvider = outlineProvider
        }
    }

    // Relayouts the menu when one of its shortcut packages changes
    private inner class PackageChangeCallback : LauncherApps.Callback() {
        /**
         * Plain package changes are ignored; only additions, removals and availability changes can
         * trigger a relayout.
         */
        override fun onPackageChanged(packageName: String?, user: UserHandle) {}

        override fun onPackageAdded(packageName: String?, user: UserHandle) {
            relayoutIfPackageListed(this@FloatingMenu, packageName)
        }

        override fun onPackageRemoved(packageName: String?, user: UserHandle) {
            relayoutIfPackageListed(this@FloatingMenu, packageName)
        }

        override fun onPackagesAvailable(packageNames: Array<out String>?, user: UserHandle, replacing: Boolean) {
            // A null package array becomes empty, which matches nothing and so triggers no
            // relayout.
            relayoutIfPackageListed(this@FloatingMenu, *(packageNames ?: emptyArray()))
        }

        override fun onPackagesUnavailable(packageNames: Array<out String>?, user: UserHandle, replacing: Boolean) {
            relayoutIfPackageListed(this@FloatingMenu, *(packageNames ?: emptyArray()))
        }
    }

    init {
        val res = context.resources

        // Inflation must come first, since every findViewById below looks up views that it
        // attaches to this view.
        android.view.LayoutInflater.from(context).inflate(R.layout.float_menu, this, true)

        windowManager2 = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        recyclerView = findViewById(R.id.recycler_view)
        floatPanel = findViewById(R.id.float_panel)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = FloatMenuAdapter(this)

        // Registered before the first load, so any change after this point refills appInfos.
        SettingsPrefs.prefs.registerOnSharedPreferenceChangeListener(prefsListener)

        appInfos.addAll(SettingsPrefs.getShortcuts() as Collection<ComponentKey>)

        val iconSize = res.getDimensionPixelSize(R.dimen.float_menu_icon_size)
        val iconPadding = res.getDimensionPixelSize(R.dimen.float_menu_icon_padding)
        val xPadding = res.getDimensionPixelSize(R.dimen.dynamic_grid_cell_padding_x)
        val textSize = res.getDimensionPixelSize(R.dimen.float_menu_icon_text_size)
        menuWidth = iconSize + iconPadding + xPadding * 2 + textSize

        settingIconSize = res.getDimensionPixelSize(R.dimen.float_menu_setting_icon_size)
        settingIconPadding = res.getDimensionPixelSize(R.dimen.float_menu_setting_icon_padding)
        iconStartMargin = res.getDimensionPixelSize(R.dimen.float_menu_icon_start_margin)
        itemPaddingBottom = res.getDimensionPixelSize(R.dimen.float_menu_item_padding_bottom)
        edgeWidth = res.getDimensionPixelSize(R.dimen.float_menu_edge_width)
        bubbleSize = res.getDimensionPixelSize(R.dimen.float_bubble_size)
        res.getDimensionPixelSize(R.dimen.float_menu_width)
        iconLabelSize = res.getDimensionPixelSize(R.dimen.float_menu_icon_label_size)

        setDisappearTouchOutside(true)

        // Runs after edgeWidth and bubbleSize are assigned, since mAnchorRect reads them when
        // there is no anchor.
        relayoutAtAnchor(this)

        launcherApps = ContextCompat.getSystemService(context, LauncherApps::class.java)!!
        launcherCallback = PackageChangeCallback()
        // This callback registration is undone in onDestroy.
        launcherApps.registerCallback(launcherCallback)
        panelOutlineProvider = PanelOutlineProvider()
    }

    // Reloads the shortcut list when the preferences change
    private fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        // A change to any key reloads the whole list; prefs and key are not consulted, and the
        // adapter redraws every row.
        appInfos.clear()
        appInfos.addAll(SettingsPrefs.getShortcuts() as Collection<ComponentKey>)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    // Rect of the anchor view, or of the floating bubble when there is no anchor
    private val mAnchorRect: Rect
        get() {
            val rect: Rect
            if (mAnchor == null) {
                // The bubble is a bubbleSize square at its saved position; a saved point of (0,
                // 300) with size 60 gives (0, 300, 60, 360).
                val point = SettingsPrefs.getFloatBubblePosition(edgeWidth, bubbleSize, null)
                rect = Rect()
                rect.set(point.x, point.y, point.x + bubbleSize, bubbleSize + point.y)
            } else {
                rect = mAnchor!!.getRect(null)
            }
            return rect
        }

    /**
     * Builds the bubble's rect from its saved position, then narrows it on one edge depending on
     * the anchor side's ordinal. The two offsets depend on whether the bubble's left edge lies in
     * the left half: on a 1080-wide screen, left 0 gives leftOffset 0 and topOffset bubbleSize,
     * while left 1000 swaps them.
     */
    val bubbleIconCenterPosition: AnchorInfo
        get() {
            val prefOffset = SettingsPrefs.getFloatBubblePosition(edgeWidth, bubbleSize, null)
            val bubbleRect = Rect()
            bubbleRect.set(
                prefOffset.x,
                prefOffset.y,
                prefOffset.x + bubbleSize,
                prefOffset.y + bubbleSize
            )
            val screenSize = KoinApplicationAccess.getScreenSize(context)
            val leftOffset = if (bubbleRect.left <= screenSize.x / 2) 0 else bubbleSize
            val topOffset = if (bubbleRect.left <= screenSize.x / 2) bubbleSize else 0
            val side = getAnchorSide(bubbleRect)
            when (side.ordinal) {
                1 -> {
                    bubbleRect.left = topOffset
                }
                2 -> {
                    bubbleRect.right = leftOffset
                }
                else -> {
                    bubbleRect.top += topOffset
                    bubbleRect.bottom = bubbleRect.top + leftOffset
                }
            }
            return AnchorInfo(bubbleRect, side)
        }

    /**
     * Returns a strip of the menu bounds, horizontal for TOP or BOTTOM and vertical for START or
     * END, with params.height used in both cases. Unflipped, the strip starts settingIconPadding
     * in and is height − 2 × padding − iconSize long; flipped, the two values swap. With height
     * 400, padding 10 and icon 40, that is offset 10 and length 340, or offset 340 and length 10.
     */
    val settingIconPosition: AnchorInfo
        get() {
            val rect = Rect()
            getLayoutBounds(rect)
            val padding = if (isFlipped) params.height - settingIconPadding * 2 - settingIconSize else settingIconPadding
            val end = if (isFlipped) settingIconPadding else params.height - settingIconPadding * 2 - settingIconSize
            val side = getAnchorSide(rect)
            if (side != AnchorSide.START && side != AnchorSide.END) {
                rect.left += padding
                rect.right = rect.left + end
            } else {
                rect.top += padding
                rect.bottom = rect.top + end
            }
            return AnchorInfo(rect, side)
        }

    /**
     * Collapses the menu bounds to a zero-width line at the center x for TOP and BOTTOM, or to a
     * zero-height line at the center y for START and END.
     */
    val centerIconPosition: AnchorInfo
        get() {
            val rect = Rect()
            getLayoutBounds(rect)
            val side = getAnchorSide(rect)
            if (side != AnchorSide.START && side != AnchorSide.END) {
                rect.left = rect.centerX()
                rect.right = rect.centerX()
            } else {
                rect.top = rect.centerY()
                rect.bottom = rect.centerY()
            }
            return AnchorInfo(rect, side)
        }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Portrait picks START or END by the rect's left edge against half the screen width; landscape
     * picks TOP or BOTTOM by its top edge against half the height. On a 1080-wide portrait screen,
     * left 539 gives START and left 540 gives END.
     */
    fun getAnchorSide(rect: Rect): AnchorSide {
        val screenSize = KoinApplicationAccess.getScreenSize(context)
        return if (isPortrait()) {
            if (rect.left < screenSize.x / 2) AnchorSide.START else AnchorSide.END
        } else {
            if (rect.top < screenSize.y / 2) AnchorSide.TOP else AnchorSide.BOTTOM
        }
    }

    // Positions the menu next to the rect and returns whether it is flipped, with the side flags
    fun computeLayoutPosition(rect: Rect, outParams: WindowManager.LayoutParams?): Pair<Boolean, Int> {
        var flipped = false
        // Refreshes mScreenSize so the half-screen tests and the clamping use the current
        // orientation.
        updateScreenSize()
        val screenSize = this.mScreenSize
        val params = this.params
        val paramHeight = params.height
        val paramWidth = params.width
        val navBarHeight = DimensionUtils.getNavBarHeight(context)
        val rotation = KoinApplicationAccess.getRotation(context)
        var flags = NO_FLAGS

        if (isPortrait()) {
            val left = rect.left
            val onLeftHalf = left < screenSize.x / 2
            if (outParams != null) {
                // On the left half the menu starts at the rect's left edge; otherwise its right
                // edge lines up with the rect's right edge.
                outParams.x = if (onLeftHalf) left else rect.right - paramWidth
            }

            val navBarOnSide = (screenSize.y - rect.bottom) - navBarHeight
            // The menu opens downward from rect.top only at rotation 0, and only when the space
            // below the rect, less the navigation bar, fits its height; otherwise its bottom lines
            // up with rect.bottom. With screen height 2400, rect.bottom 600, nav bar 100 and menu
            // height 800, the space is 1700 ≥ 800, so it flips.
            if (rotation != 0 || navBarOnSide < paramHeight) {
                flipped = false
                if (outParams != null) {
                    outParams.y = rect.bottom - paramHeight
                }
            } else {
                flipped = true
                if (outParams != null) {
                    outParams.y = rect.top
                }
            }

            // Portrait sets 0x1 or 0x2 from the horizontal half and 0x4 or 0x8 from the flip;
            // landscape uses the same bits with the roles exchanged, so exactly two bits are
            // always set.
            flags = flags or if (onLeftHalf) 0x1 else 0x2
            flags = flags or if (flipped) 0x4 else 0x8
        } else {
            val top = rect.top
            val onTopHalf = top < screenSize.y / 2
            if (outParams != null) {
                // Anchors in the top half align the menu's top with the rect's top; the others
                // align the bottoms.
                outParams.y = if (onTopHalf) top else rect.bottom - paramHeight
            }

            // At rotation 1, the space from rect.left to the right screen edge, less the nav bar,
            // decides: at most the menu width ends the menu at rect.right, anything more starts it
            // at rect.left and counts as flipped. Other rotations besides 1 and 3 leave x as
            // passed in and never flip.
            when (rotation) {
                1 -> {
                    val right = screenSize.x - rect.left - navBarHeight
                    val fits = right <= paramWidth
                    flipped = !fits
                    if (fits) {
                        if (outParams != null) {
                            outParams.x = rect.right - paramWidth
                        }
                    } else {
                        if (outParams != null) {
                            outParams.x = rect.left
                        }
                    }
                }
                3 -> {
                    // Tests whether rect.right leaves room for the whole width to its left; with
                    // width 300 and rect.right 250 it does not, so the menu is flipped and starts
                    // at rect.left.
                    val fits = rect.right >= paramWidth
                    flipped = !fits
                    if (fits) {
                        if (outParams != null) outParams.x = rect.right - paramWidth
                    } else {
                        if (outParams != null) outParams.x = rect.left
                    }
                }
                else -> {
                    flipped = false
                }
            }

            flags = flags or if (onTopHalf) 0x4 else 0x8
            flags = flags or if (flipped) 0x1 else 0x2
        }

        // keep the menu inside the screen
        if (outParams != null) {
            // x is clamped to the left edge first and to the right edge only when it is not
            // negative; y checks the bottom edge first, then the top.
            if (outParams.x < 0) {
                outParams.x = 0
            } else if (outParams.x + paramWidth > screenSize.x) {
                outParams.x = screenSize.x - paramWidth
            }

            val y = outParams.y
            if (y + paramHeight > screenSize.y) {
                outParams.y = screenSize.y - paramHeight
            } else if (y < 0) {
                outParams.y = 0
            }
        }

        return Pair(flipped, flags)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Only becoming visible starts an animation here; hiding does nothing in this method.
        if (visible) animateVisibility(true)
    }

    override fun show(animated: Boolean) {
        // The anchor rect is captured before the coroutine runs, and the view stays invisible
        // until onShown has positioned the window.
        val rect = mAnchorRect
        visibility = View.INVISIBLE
        launch {
            tmpRect.set(rect)
            (recyclerView.adapter as FloatMenuAdapter).items = ComponentRegistry.getVisibleItems(context)
            recyclerView.adapter?.notifyDataSetChanged()
            // The animated argument is not forwarded; the base show always receives true.
            super.show(true)
        }
    }

    override fun onShown() {
        // Positioning happens only on the first show and not while the view is being removed;
        // computeLayoutPosition writes x and y into params, and refreshParams applies them.
        if (isFirstShow && !mFlagToRemove && !mIsRemovingFromWindow) {
            isFlipped = computeLayoutPosition(tmpRect, params).first
            refreshParams()
        }
        visibility = View.VISIBLE
        isFirstShow = false
    }

    override fun onConfigurationDiff(oldConfig: Configuration, newConfig: Configuration, configDiff: Int) {
        // When any bit in this mask changes, the menu calls animateVisibility(false) and then show
        // again at the current anchor.
        if (configDiff and 0x20000780 != 0) {
            animateVisibility(false)
            show(true)
        }
        Logger2.log("FloatingMenu", "layoutDirection:${newConfig.layoutDirection}, isRTL:${context.resources.configuration.layoutDirection == 1}")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // refreshes the panel background when cross-window blur is toggled
        windowManager2.addCrossWindowBlurEnabledListener(blurEnabledListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The same listener object added on attach is removed here.
        windowManager2.removeCrossWindowBlurEnabledListener(blurEnabledListener)
    }

    override fun onDestroy() {
        // Undoes the registrations made in init and clears the in-memory image cache.
        SettingsPrefs.prefs.unregisterOnSharedPreferenceChangeListener(prefsListener)
        launcherApps.unregisterCallback(launcherCallback)
        com.bumptech.glide.Glide.get(context).clearMemory()
    }

    /**
     * Each visible child gets a set that slides it between the anchor center and its laid-out
     * place while it fades; the panel scales vertically and fades. Everything runs together, for
     * 150 ms when entering and 70 ms when leaving.
     */
    override fun createAnimator(entering: Boolean): Animator {
        val animSet = AnimatorSet()
        val itemAnims = ArrayList<Animator>(menuItems.size)
        val iconAnims = if (entering) 150L else 70L

        val anchorRect = mAnchorRect
        val iconContainer = recyclerView
        val childCount = iconContainer.childCount

        for (i in 0 until childCount) {
            val child = iconContainer.getChildAt(i)
            val location = IntArray(2)

            // reset translation to 0 before measuring
            child.translationX = 0.0f
            child.translationY = 0.0f
            // The screen location includes translation, which is why translation is zeroed before
            // this call.
            child.getLocationOnScreen(location)

            // compute translation needed to move this icon toward the anchor
            val childCenterX = child.width / 2 + location[0]
            val childCenterY = child.height / 2 + location[1]
            // With the anchor center at (100, 500) and the child center at (300, 700), the delta
            // is (−200, −200).
            val delta = PointF(
                (anchorRect.centerX() - childCenterX).toFloat(),
                (anchorRect.centerY() - childCenterY).toFloat()
            )
            val dx = delta.x
            val dy = delta.y

            // entering starts at the anchor offset, leaving starts in place
            child.translationX = if (entering) dx else 0.0f
            child.translationY = if (entering) dy else 0.0f

            val childAnim = AnimatorSet()

            // slide the item to/from the anchor position
            val slideX = ObjectAnimator.ofFloat(
                child, View.TRANSLATION_X,
                if (entering) dx else 0.0f,
                if (entering) 0.0f else dx
            ).apply { duration = iconAnims; interpolator = DecelerateInterpolator() }

            val slideY = ObjectAnimator.ofFloat(
                child, View.TRANSLATION_Y,
                if (entering) dy else 0.0f,
                if (entering) 0.0f else dy
            ).apply { duration = iconAnims; interpolator = DecelerateInterpolator() }

            // fade the item in/out
            val fade = ObjectAnimator.ofFloat(
                child, View.ALPHA,
                if (entering) 0.0f else 1.0f,
                if (entering) 1.0f else 0.0f
            ).apply { duration = iconAnims; interpolator = DecelerateInterpolator() }

            childAnim.playTogether(slideX, slideY, fade)
            itemAnims.add(childAnim)
        }

        // All item sets start together; there is no stagger between rows.
        animSet.playTogether(itemAnims)

        val panelAnims = AnimatorSet()

        // the panel fills the menu's window, which the layout has placed, so it sits at its top
        floatPanel.y = 0.0f

        // SCALE_Y scales around the view's pivot, which is its center by default.
        val flipY = ObjectAnimator.ofFloat(
            floatPanel, View.SCALE_Y,
            if (entering) 0.0f else 1.0f,
            if (entering) 1.0f else 0.0f
        ).apply { duration = iconAnims; interpolator = DecelerateInterpolator() }

        val fadePanel = ObjectAnimator.ofFloat(
            floatPanel, View.ALPHA,
            if (entering) 0.0f else 1.0f,
            if (entering) 1.0f else 0.0f
        ).apply { duration = iconAnims; interpolator = DecelerateInterpolator() }

        panelAnims.playTogether(flipY, fadePanel)
        // Both playTogether calls add to the same set, so the panel and the items start at the
        // same moment.
        animSet.playTogether(panelAnims)
        return animSet
    }
}
