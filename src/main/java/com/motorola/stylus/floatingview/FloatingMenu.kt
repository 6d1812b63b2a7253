/*
 * Shows a floating panel of app icons beside an anchor. The anchor is either the attached anchor's
 * bounds or a bubble-sized square at the saved bubble position, and the last adapter item is
 * treated as a setting icon. The constructor loads the menu apps and registers for preference and
 * package changes. Each of these events calls reposition, which cancels the previous render
 * coroutine and starts a new one on the main-thread scope this class implements. computeLayout
 * turns the anchor rectangle into a window position, an expanded flag and a bit mask; onShow and
 * the transition animator both use it. onDestroy must run to unregister the constructor's
 * listeners, while the blur listener follows attach and detach.
 */
package com.motorola.stylus.floatingview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.LauncherApps
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.provider.Settings
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.motorola.stylus.R
import floatmenu.LauncherAppsChangeCallback
import floatmenu.MenuEdge
import floatmenu.MenuItemLongClickListener
import floatmenu.MenuRelayoutTask
import floatmenu.PanelOutlineProvider
import icon.IconBitmap
import imageload.BubbleIconTarget
import item.MenuItem
import java.util.ArrayList
import java.util.function.Consumer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import listener.MenuItemClickListener
import motorola.core_services.view.ViewRootImpl_wrap
import motorola.wrap.android.view.CrossWindowBlurListeners_wrap
import settings.FloatMenuSettings
import ui.CacheUtils
import ui.ViewUtils
import util.AppItem
import util.Defaults
import util.LogUtils
import util.ScreenUtils
import util.SystemPropertyUtils

@SuppressLint("RtlHardcoded")
class FloatingMenu(context: Context) : FloatingWindowView(context, null, 0, 0), CoroutineScope {

    /**
     * MainScope runs launched blocks on the main dispatcher, so coroutines started through this
     * class may touch views directly.
     */
    private val coroutineContextHolder: CoroutineScope = MainScope()
    /**
     * Cleared after the first onShow, so the anchor-based layout in onShow runs only once per
     * instance.
     */
    private var isFirstAttach: Boolean = true
    private val tempRect = Rect()

    /**
     * ItemSpacingDecoration compares positions against itemCount - 1 to skip the gap after the
     * last item, so this must match the adapter's item count.
     */
    var itemCount = 0
    /**
     * Holds the expanded flag returned by computeLayout in onShow; settingIconPosition uses it to
     * choose which offset goes first.
     */
    private var isStartAligned: Boolean = false
    var savedMode: Int = 0
    var state = NO_FLAGS

    /**
     * The most recent render coroutine; reposition cancels it before starting another, so at most
     * one render from reposition is active.
     */
    var renderJob: Job? = null
    var itemDecoration: RecyclerView.ItemDecoration? = null

    private var isRtlLayout: Boolean = false
    val gridSpanCount = 6
    private val prefsChangeListener: SharedPreferences.OnSharedPreferenceChangeListener
    /**
     * Only its size is read here, as the initial capacity of the per-item animator list.
     */
    val itemViews = ArrayList<Any>()
    /**
     * Matched against changed package names in refreshOnPackageChange to decide whether a
     * re-render is needed.
     */
    val appInfos = ArrayList<AppItem>()

    private val windowManager: WindowManager
    val recyclerView: RecyclerView
    private val floatPanel: LinearLayout
    private val itemSlotWidth: Int
    private val settingIconSize: Int
    private val settingIconPadding: Int
    val iconStartMargin: Int
    private val itemPaddingBottom: Int
    private val edgeWidth: Int
    private val bubbleSize: Int
    val labelSize: Int

    private val launcherApps: LauncherApps
    private val launcherCallback: LauncherAppsChangeCallback
    private val outlineProvider: PanelOutlineProvider

    // The same listener instance is registered on attach and removed on detach
    private val blurEnabledListener = Consumer<Boolean> { enabled -> applyPanelBackground(this, enabled) }

    init {
        isRtlLayout = context.resources.configuration
            .layoutDirection == View.LAYOUT_DIRECTION_RTL
        // Any change to any key in the menu preferences triggers a full re-render; keys and values
        // are ignored.
        prefsChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
            reposition(this)
        }

        ViewUtils.inflate(context, R.layout.float_menu, this, true)
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        recyclerView = findViewById<View>(R.id.recycler_view) as RecyclerView
        floatPanel = findViewById<View>(R.id.float_panel) as LinearLayout

        // Stays registered until onDestroy; if onDestroy never runs, the listener keeps this view
        // reachable.
        FloatMenuSettings.prefs.registerOnSharedPreferenceChangeListener(prefsChangeListener)
        appInfos.addAll(FloatMenuSettings.getMenuApps())

        val res = getContext().resources
        settingIconSize = res.getDimensionPixelSize(R.dimen.float_menu_setting_icon_size)
        settingIconPadding = res.getDimensionPixelSize(R.dimen.float_menu_setting_icon_padding)

        val iconViewSize = res.getDimensionPixelSize(R.dimen.float_menu_icon_size)
        val iconPadding = res.getDimensionPixelSize(R.dimen.float_menu_icon_padding)
        val textHeight = res.getDimensionPixelSize(R.dimen.float_menu_icon_text_size)
        // Height of one labelled item: icon, the gap under it and the label text.
        val itemHeight = iconViewSize + iconPadding + textHeight
        val horizontalPadding = res.getDimensionPixelSize(R.dimen.dynamic_grid_cell_padding_x)
        // The slot is square plus horizontal padding on both sides; for example 48 + 8 + 12 = 68,
        // plus 2 * 8, gives 84 pixels.
        itemSlotWidth = itemHeight + horizontalPadding * 2

        iconStartMargin = res.getDimensionPixelSize(R.dimen.float_menu_icon_start_margin)
        itemPaddingBottom = res.getDimensionPixelSize(R.dimen.float_menu_item_padding_bottom)
        edgeWidth = resources.getDimensionPixelSize(R.dimen.float_menu_edge_width)
        bubbleSize = res.getDimensionPixelSize(R.dimen.float_bubble_size)
        res.getDimensionPixelSize(R.dimen.float_menu_width)
        labelSize = res.getDimensionPixelSize(R.dimen.float_menu_icon_label_size)
        setDisappearTouchOutside(true)

        // render menu
        reposition(this)

        //update menu when app installed/uninstalled/updated
        val appsLauncher = ContextCompat.getSystemService(context, LauncherApps::class.java)
        // The callback is needed for package updates, so a missing service fails here rather than
        // later.
        launcherApps = appsLauncher!!
        launcherCallback = LauncherAppsChangeCallback(this)
        launcherApps.registerCallback(launcherCallback)
        outlineProvider = PanelOutlineProvider()
    }


    /**
     * Without an anchor, builds a bubbleSize square at the saved bubble position. A new Rect is
     * returned on each read, so callers may change it freely.
     */
    private val mAnchorRect: Rect
        get() {
            val rect: Rect
            if (mAnchor == null) {
                val point = FloatMenuSettings.getBubblePosition(edgeWidth, bubbleSize, null)
                rect = Rect()
                rect.set(point.x, point.y, point.x + bubbleSize, point.y + bubbleSize)
            } else {
                rect = mAnchor!!.getBounds(null)
            }
            return rect
        }

    override fun onConfigurationChanged(oldConfig: Configuration, newConfig: Configuration, mask: Int) {
        // Relayouts and replays the show animation only when the change mask shares a bit with
        // this constant; the log line below runs on every change.
        if ((mask and 0x20000780) != 0) {
            updateWindowLayout(false)
            showAnimated(true)
        }
        LogUtils.log(
            "FloatingMenu",
            "layoutDirection:" + "${newConfig.layoutDirection}, " +
                    "isRTL:" + "${getContext().resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL}"
        )
    }

    override fun onShow() {
        // Skipped while the window is being removed, so a closing menu does not recompute its
        // anchor.
        if (isFirstAttach && !mFlagToRemove && !mIsRemovingFromWindow) {
            tempRect.set(mAnchorRect)
            // computeLayout writes the window x and y into params; only the expanded flag of the
            // result is kept.
            isStartAligned = computeLayout(tempRect, params).first
            updateAnchor()
        }
        visibility = VISIBLE
        isFirstAttach = false
    }

    override fun onFocusChanged(hasFocus: Boolean) {
        if (hasFocus) updateWindowLayout(true)
    }


    /**
     * Builds a bubble-sized square at the saved bubble position, then collapses it toward one side
     * based on the edge ordinal. With the bubble in the left half, startOffset is bubbleSize and
     * endOffset is 0; past the screen centre the two swap.
     */
    val bubbleIconCenterPosition: TransitionInfo.IconPosition
        get() {
            val point = FloatMenuSettings.getBubblePosition(edgeWidth, bubbleSize, null)
            val rect = Rect()
            rect.set(point.x, point.y, point.x + bubbleSize, point.y + bubbleSize)
            val windowSize: Point = ScreenUtils.getScreenSize(getContext())
            var startOffset = bubbleSize
            var endOffset = 0
            if (rect.left > windowSize.x / 2) {
                endOffset = bubbleSize
                startOffset = 0
            }
            val edge = getAnchorEdge(rect)
            when (edge.ordinal) {
                // Ordinal 1 moves the left side; ordinal 2 moves the right side; any other edge
                // shifts the top and sets the height to endOffset.
                1 -> rect.left = startOffset
                2 -> rect.right = endOffset
                else -> {
                    rect.top += startOffset
                    rect.bottom = rect.top + endOffset
                }
            }
            return TransitionInfo.IconPosition(rect, edge)
        }


    /**
     * Collapses the window bounds to a line through their centre: a horizontal line for START or
     * END edges, a vertical line otherwise.
     */
    val centerIconPosition: TransitionInfo.IconPosition
        get() {
            val rect = Rect().also { getWindowBounds(it) }
            val outerAnimAlpha = getAnchorEdge(rect)
            if (outerAnimAlpha == MenuEdge.START || outerAnimAlpha == MenuEdge.END) {
                rect.top = rect.centerY()
                rect.bottom = rect.centerY()
            } else {
                rect.left = rect.centerX()
                rect.right = rect.centerX()
            }
            return TransitionInfo.IconPosition(rect, outerAnimAlpha)
        }


    override val coroutineContext: CoroutineContext
        get() = coroutineContextHolder.coroutineContext


    /**
     * Narrows the window bounds toward the setting icon using params.height. With height 800,
     * padding 16 and icon 48, a start-aligned menu offsets by 800 - 32 - 48 = 720 and keeps a span
     * of 16; otherwise the two values swap.
     */
    val settingIconPosition: TransitionInfo.IconPosition
        get() {
            val rect = Rect().also { getWindowBounds(it) }
            val iconSize = settingIconSize
            val iconPadding = settingIconPadding
            val iconWidth: Int
            val iconHeight: Int
            if (isStartAligned) {
                iconWidth = params.height - iconPadding * 2 - iconSize
                iconHeight = iconPadding
            } else {
                iconWidth = iconPadding
                iconHeight = params.height - iconPadding * 2 - iconSize
            }
            val outerAnimAlpha = getAnchorEdge(rect)
            // For START or END the offsets apply to top and bottom; for other edges they apply to
            // left and right.
            if (outerAnimAlpha == MenuEdge.START || outerAnimAlpha == MenuEdge.END) {
                rect.top += iconWidth
                rect.bottom = rect.top + iconHeight
            } else {
                rect.left += iconWidth
                rect.right = rect.left + iconHeight
            }
            return TransitionInfo.IconPosition(rect, outerAnimAlpha)
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach, together with removal on detach, keeps the blur callback from
        // outliving the window.
        windowManager.addCrossWindowBlurEnabledListener(blurEnabledListener)
    }

    /**
     * Unregisters the preference listener and the launcher apps callback.
     */
    override fun onDestroy() {
        FloatMenuSettings.prefs.unregisterOnSharedPreferenceChangeListener(prefsChangeListener)
        launcherApps.unregisterCallback(launcherCallback)
        // Runs after both unregistrations, so no preference or package callback can start a render
        // that refills the cleared cache.
        CacheUtils.clear(getContext())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        windowManager.removeCrossWindowBlurEnabledListener(blurEnabledListener)
    }


    /**
     * When isRtl() is true, splits the screen on the vertical centre line into START or END;
     * otherwise splits on the horizontal centre line into TOP or BOTTOM. The choice depends only
     * on the anchor's left or top edge.
     */
    fun getAnchorEdge(anchorRect: Rect): MenuEdge {
        val screenSize = ScreenUtils.getScreenSize(getContext())
        return if (isRtl()) {
            if (anchorRect.left < screenSize.x / 2) MenuEdge.START else MenuEdge.END
        } else {
            if (anchorRect.top < screenSize.y / 2) MenuEdge.TOP else MenuEdge.BOTTOM
        }
    }


    /**
     * Pass null outParams to get only the flags without moving the window. The first value is the
     * expanded flag. The second ORs 1 or 2 for the horizontal choice with 4 or 8 for the vertical
     * choice.
     */
    fun computeLayout(anchorRect: Rect, outParams: WindowManager.LayoutParams?): Pair<Boolean, Int> {
        // Must run before mScreenSize is read, or rotations would be measured against the old
        // size.
        updateScreenSize()
        val screenSize = mScreenSize
        val windowHeight = params.height
        val windowWidth = params.width

        val navBarHeight = Defaults.getNavigationBarHeight(getContext())
        val navBarMode = ScreenUtils.getNavigationMode(getContext())

        val expanded: Boolean
        val gravity: Int
        if (isRtl()) {
            // Horizontal positioning
            val shouldAlignStart = anchorRect.left < screenSize.x / 2
            outParams?.x =
                if (shouldAlignStart) anchorRect.left
                else anchorRect.right - windowWidth
            // Vertical positioning
            if (navBarMode == 0 && screenSize.y - anchorRect.bottom - navBarHeight >= windowHeight) {
                outParams?.y = anchorRect.top
                expanded = true
            } else {
                outParams?.y = anchorRect.bottom - windowHeight
                expanded = false
            }
            gravity =
                (if (shouldAlignStart) 1 else 2) or
                        (if (expanded) 4 else 8)
        } else {
            // Vertical positioning
            val shouldAlignTop = anchorRect.top < screenSize.y / 2
            // In the top half the window top meets the anchor top; otherwise the window bottom
            // meets the anchor bottom.
            outParams?.y = if (shouldAlignTop) anchorRect.top else anchorRect.bottom - windowHeight
            // Horizontal positioning
            when (navBarMode) {
                1 -> {
                    // For example, on a 1080-wide screen with the anchor at left 900, a 126 bar
                    // and a 600 window, 1080 - 900 - 126 = 54 is not more than 600. The window is
                    // then right-aligned at anchor.right - 600.
                    expanded = screenSize.x - anchorRect.left - navBarHeight > windowWidth
                    outParams?.x = if (expanded) anchorRect.left else anchorRect.right - windowWidth
                }
                3 -> {
                    expanded = anchorRect.right < windowWidth
                    outParams?.x = if (expanded) anchorRect.left else anchorRect.right - windowWidth
                }
                else -> {
                    // In other navigation modes x is left as it was and the menu counts as not
                    // expanded.
                    expanded = false
                }
            }
            gravity =
                (if (shouldAlignTop) 4 else 8) or
                        (if (expanded) 1 else 2)
        }

        // Constrain positioning within the screen bounds
        outParams?.let {
            // Only one horizontal correction is applied: a negative x wins. A window wider than
            // the screen is therefore pinned at 0 and still overflows on the right.
            when {
                it.x < 0 -> it.x = 0
                it.x + windowWidth > screenSize.x -> it.x = screenSize.x - windowWidth
            }
            when {
                // The bottom overflow is checked first; a window taller than the screen ends at y
                // 0 because the negative branch does not run after it.
                it.y + windowHeight > screenSize.y -> it.y = screenSize.y - windowHeight
                it.y < 0 -> it.y = 0
            }
        }

        return Pair(expanded, gravity)
    }

    override fun showAnimated(expand: Boolean) {
        val anchorRect = mAnchorRect
        // Kept invisible until the relayout coroutine finishes, so the menu is not drawn at a
        // stale position.
        visibility = INVISIBLE
        launch(block = MenuRelayoutTask(this, anchorRect, null))
    }

    /**
     * Private bridge so relayoutAnimated in the companion can reach the base class animation that
     * this class overrides.
     */
    private fun superShowAnimated(expand: Boolean) {
        super.showAnimated(expand)
    }

    /**
     * Each visible child flies between the anchor centre and its own place while fading, and the
     * panel scales vertically and fades with it. Showing takes 150 ms and hiding 70 ms, all with
     * deceleration.
     */
    override fun createTransitionAnimator(showing: Boolean): Animator {
        val animatorSet = AnimatorSet()
        val animets = ArrayList<Animator>(itemViews.size)
        val duration: Long = if (showing) 150 else 70
        val anchorRect = mAnchorRect
        val recyclerView = recyclerView
        val count = recyclerView.childCount
        for (i in 0 until count) {
            val child = recyclerView.getChildAt(i)
            val location = intArrayOf(0, 0)
            // reset to proper position first (to get the position without translationX/Y)
            child.translationX = 0f
            child.translationY = 0f
            child.getLocationOnScreen(location)
            val centerX = location[0] + child.width / 2
            val centerY = location[1] + child.height / 2

            // The offset from the item to the anchor centre. For example, an anchor centre at
            // (100, 200) and an item centre at (300, 260) give (-200, -60).
            val dx = (anchorRect.centerX() - centerX).toFloat()
            val dy = (anchorRect.centerY() - centerY).toFloat()
            val position = PointF(dx, dy)

            // Set the initial position for showing animations
            // The initial position should be the anchor bubble's center position
            val posX = position.x
            val posY = position.y
            // Sets the start values at once, so items do not flash at their final place before the
            // animator's first frame.
            child.translationX = if (showing) posX else 0f
            child.translationY = if (showing) posY else 0f
            val itemAnim = AnimatorSet()
            val animMoveX = ObjectAnimator.ofFloat(child, View.TRANSLATION_X, if (showing) posX else 0f, if (showing) 0f else posX)
            animMoveX.duration = duration
            animMoveX.interpolator = DecelerateInterpolator()

            val animMoveY = ObjectAnimator.ofFloat(child, View.TRANSLATION_Y, if (showing) posY else 0f, if (showing) 0f else posY)
            animMoveY.duration = duration
            animMoveY.interpolator = DecelerateInterpolator()

            val animAlpha = ObjectAnimator.ofFloat(child, View.ALPHA, if (showing) 0f else 1f, if (showing) 1f else 0f)
            animAlpha.duration = duration
            animAlpha.interpolator = DecelerateInterpolator()

            itemAnim.playTogether(animMoveX, animMoveY, animAlpha)
            animets.add(itemAnim)
        }

        // Item animators and the panel animator are added to the same set and start together.
        animatorSet.playTogether(animets)
        animatorSet.playTogether(
            AnimatorSet().apply {
                val computeLayout = computeLayout(anchorRect, null)
                val p = computeLayout.second!!.toFloat()
                floatPanel.y = p
                playTogether(
                    ObjectAnimator.ofFloat(floatPanel, View.SCALE_Y, if (showing) 0f else 1f, if (showing) 1f else 0f).apply {
                        this.duration = duration
                        this.interpolator = DecelerateInterpolator()
                    },
                    ObjectAnimator.ofFloat(floatPanel, View.ALPHA, if (showing) 0f else 1f, if (showing) 1f else 0f).apply {
                        this.duration = duration
                        this.interpolator = DecelerateInterpolator()
                    }
                )
            })
        return animatorSet
    }

    /**
     * Views are looked up by id once per holder; both ids must exist in every layout chosen by
     * onCreateViewHolder.
     */
    class IconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: BubbleTextView = view.findViewById(R.id.icon)
        val labelView: TextView = view.findViewById(R.id.labelView)
    }

    inner class MenuAdapter : RecyclerView.Adapter<IconViewHolder>() {
        var showLabels: Boolean = false
        var items: List<MenuItem> = emptyList()

        override fun getItemViewType(position: Int): Int {
            // Only the last position gets view type 1, which is the one treated as the setting
            // icon during binding.
            return if (position == items.size - 1) 1 else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
            // With labels off, every item uses the same layout whatever its view type; with labels
            // on, the last item gets a centred layout.
            val iconSizeAdjustment = if (showLabels) {
                if (viewType == 1) {
                    R.layout.float_menu_setting_icon_centered
                } else R.layout.float_menu_setting_icon_with_label
            } else {
                R.layout.float_menu_setting_icon
            }

            val iconView = ViewUtils.inflate(parent.context, iconSizeAdjustment, parent, false)
            val holder = IconViewHolder(iconView)

            return holder
        }

        override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
            val isSettingIcon = position == items.size - 1
            // The setting icon uses its own size; app icons take the full slot width computed in
            // the constructor.
            val iconSize = if (isSettingIcon) settingIconSize else itemSlotWidth
            val iconView = holder.iconView

            iconView.setIconSize(iconSize)
            iconView.setItemInfo(items[position])
            val reqManager = Glide.with(this@FloatingMenu.getContext())
            val request = reqManager.`as`(IconBitmap::class.java).s().load(items[position])
            // Glide loads the item as an IconBitmap and hands it to a BubbleIconTarget, so icon
            // decoding stays off this method.
            request.into(BubbleIconTarget(iconView, false))

            val layoutParams: ViewGroup.LayoutParams = iconView.layoutParams
            layoutParams.width = iconSize
            layoutParams.height = iconSize
            iconView.layoutParams = layoutParams
            // A reused holder keeps the label from its previous binding when this branch is
            // skipped.
            if (showLabels && !isSettingIcon) {
                val label = items[position].getLabel(this@FloatingMenu.context)
                holder.labelView.text = label
            }
            val itemView = holder.itemView
            val itemLayoutParams: ViewGroup.LayoutParams = itemView.layoutParams
            // When isRtl() is true, items fill the width and stack by height; otherwise they fill
            // the height and line up by width. The setting icon adds its padding on both sides
            // along the stacking axis.
            if (isRtl()) {
                itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                itemLayoutParams.height = iconSize + (if (isSettingIcon) settingIconPadding * 2 else 0)
            } else {
                itemLayoutParams.width = iconSize + (if (isSettingIcon) settingIconPadding * 2 else 0)
                itemLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }

            itemView.layoutParams = itemLayoutParams
            // New listeners are made on every bind, so a recycled view always refers to its
            // current holder.
            itemView.setOnClickListener(MenuItemClickListener(holder, this@FloatingMenu))
            itemView.setOnLongClickListener(MenuItemLongClickListener(this@FloatingMenu))
        }

        override fun getItemCount() = items.size
    }

    /**
     * The grid cannot scroll in either direction, so every item must fit inside the panel.
     */
    class NonScrollableGridLayoutManager(spanCount: Int, orientation: Int) :
        GridLayoutManager(null, spanCount, orientation, false) {
        override fun canScrollVertically(): Boolean {
            return false
        }

        override fun canScrollHorizontally(): Boolean {
            return false
        }
    }

    // added margins in item view to avoid items touching the edge of floating panel
    inner class ItemSpacingDecoration :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            outRect.set(0, 0, 0, 0)
            // A view without a bound position gets -1, which still receives the gap unless
            // itemCount is 0.
            val adapterPosition = parent.getChildViewHolder(view)?.bindingAdapterPosition ?: -1
            if (adapterPosition != itemCount - 1) {
                // The gap goes on the top side when isRtl() is true and on the left side
                // otherwise, matching the stacking axis chosen in onBindViewHolder.
                if (isRtl()) outRect.top = itemPaddingBottom
                else outRect.left = itemPaddingBottom
            }
        }
    }

    companion object {

        const val NO_FLAGS = 0

        /**
         * Runs the base class show animation of the given menu.
         */
        @JvmStatic
        fun relayoutAnimated(menu: FloatingMenu) {
            menu.superShowAnimated(true)
        }

        /**
         * Gets called when the icon, label or status of one or more packages has changed
         */
        @JvmStatic
        fun refreshOnPackageChange(menu: FloatingMenu, vararg packageNames: String) {
            // Process only menu's app items change
            if (packageNames.find { packageName -> menu.appInfos.map { it.component.packageName }.find { it == packageName } != null } != null) {
                reposition(menu)
            }
        }

        @JvmStatic
        fun reposition(menu: FloatingMenu) {
            val anchorRect: Rect = menu.mAnchorRect
            menu.renderJob?.cancel()
            menu.renderJob = menu.launch(block = MenuRenderTask(menu, anchorRect, null))
        }

        @JvmStatic
        fun applyPanelBackground(menu: FloatingMenu, hasBlurEnabled: Boolean) {
            val panel = menu.floatPanel
            if (panel.rootView != null && panel.rootView.parent != null) {
                var supportBlur = false
                if (hasBlurEnabled
                    && Settings.Global.getInt(menu.context.contentResolver, "disable_window_blurs", 0) == 0
                    && SystemPropertyUtils.isPropertyOff("persist.sysui.disableBlur")
                ) {
                    // A failed support check is logged and treated as no blur support, so the
                    // plain background is used instead.
                    try {
                        if (CrossWindowBlurListeners_wrap.isCrossWindowBlurSupported()) {
                            supportBlur = true
                        }
                    } catch (e: Exception) {
                        LogUtils.log("BlurUtils", "CrossWindowBlurListeners_wrap is not supported")
                        LogUtils.log("BlurUtils", "error: + " + e.stackTraceToString())
                    }
                }
                val outlineProvider = menu.outlineProvider
                if (supportBlur) {
                    val viewRootWrap: ViewRootImpl_wrap? = try {
                        ViewRootImpl_wrap.getInstance()
                    } catch (e: Exception) {
                        LogUtils.log("BlurUtils", "ViewRootImpl_wrap is not supported")
                        LogUtils.log("BlurUtils", "error: + " + e.stackTraceToString())
                        null
                    }
                    // Blur is applied only when a view root exists for the panel's parent; if it
                    // does not, the code falls through to the plain background.
                    if (viewRootWrap != null && viewRootWrap.hasViewRootImpl(panel.rootView.parent)) {
                        val res = menu.context.resources
                        val cornerRadius = res.getDimensionPixelSize(R.dimen.dp_20)
                        viewRootWrap.applyBackgroundBlurDrawableForView(
                            panel,
                            res.getDimensionPixelSize(R.dimen.window_blur_radius),
                            cornerRadius,
                            res.getColor(R.color.bg_blur_float_menu, menu.context.theme)
                        )
                        panel.elevation = res.getDimensionPixelSize(R.dimen.dp_4).toFloat()
                        panel.clipToOutline = true
                        panel.outlineProvider = outlineProvider
                        // Returns early so the plain drawable below does not replace the blur
                        // background.
                        return
                    }
                }
                // blur not available, use the plain background
                panel.background = menu.resources.getDrawable(
                    R.drawable.float_panel_bg_rect,
                    menu.context.theme
                )

                // Both paths set the same outline provider, but only the blur path turns on
                // outline clipping.
                panel.outlineProvider = outlineProvider
            }
        }
    }
}
