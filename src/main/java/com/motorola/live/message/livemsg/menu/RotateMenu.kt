/*
 * Manages a strip of menu icons in container and their pop-out menu views in frame, sliding each
 * view in or out along the edge the current gravity names. setMenus registers the entries with
 * their views and stores a mode bitmask. onModeChanged then rebuilds the icon strip from enabled
 * entries whose menuId matches that mask. addItem handles choosing an entry: it marks it, shows or
 * hides views through its menu's setItemSelected, which reaches animateMenu, and deselects the
 * previous entry. chosenItem, lastChosenItem and shownView hold the shared state that isAllowed
 * uses to return to a remembered entry and close the open view.
 */
package com.motorola.live.message.livemsg.menu

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.Keep

import app.calnofen.GravityObserver
import app.calnofen.ItemComparator

import app.menu.MenuEntry
import app.menu.MenuItem2
import app.menu.SelectionIndicatorView

import com.motorola.stylus.R

import app.ui.clicks2.ActionClickListener as MenuClickListener

import com.motorola.live.message.note.menu.IMenu


import menustate.MenuState

class RotateMenu(private val container: ViewGroup, private val frame: FrameLayout) : IMenu {
    @JvmField val context: Context = container.context

    /**
     * The slide distance used when a view has not been measured yet and so reports size 0.
     */
    private val menuSize = context.resources.getDimensionPixelSize(R.dimen.live_msg_pen_menu_size)
    private var shownView: View? = null
    /**
     * Starts at BOTTOM and chooses the slide axis and direction in animateMenu and isItemSelected.
     */
    private var mGravity by GravityObserver(Gravity.BOTTOM, this, 1)

    /**
     * A bitmask that setMenus sets and onModeChanged ANDs with each entry's menuId.
     */
    private var stack by GravityObserver(0, this, 0)

    /**
     * Maps each registered entry to its pop-out view, or to null when it has none. The keys are
     * also the entries that onModeChanged can place in the strip.
     */
    val itemViews = mutableMapOf<MenuEntry, View?>()
    private var chosenItem: MenuEntry? = null
    /**
     * The last entry that was replaced as chosen while selectable. addItem and isAllowed fall back
     * to it, and onModeChanged clears it.
     */
    private var lastChosenItem: MenuEntry? = null
    private var menuItems: MutableList<MenuEntry>? = null

    override fun addItem(item: MenuEntry) {
        val menuItem = item as MenuItem2
        // Throws IllegalStateException for a disabled or non-checkable entry before any state
        // changes.
        check(menuItem.enabled && menuItem.checkable) { "try to choose a unChooseable menu item: ${this}" }
        // choosing the selected, unselectable item again falls back to the last chosen one
        if (menuItem.selected && !menuItem.selectable) {
            check(menuItem.enabled && menuItem.checkable) { "try to unChoose a unChooseable menu item: $this" }
            var last = lastChosenItem
            if (last != null) {
                // lastChosenItem is only ever assigned an entry that was selectable at that
                // moment, so this call goes down one of the other branches.
                addItem(last)
            } else {
                showItemMenu(menuItem, false)
            }
            return
        } else if (menuItem.selected) {
            if (menuItem.selectable) {
                // Toggles the view: it shows it when the entry's menu reports it hidden and hides
                // it when shown.
                showItemMenu(menuItem, !menuItem.menu.isItemSelected(menuItem))
            }
        } else {
            // An unselected entry opens its view here only when it is not selectable. Any
            // unselected entry is then marked selected and its icon highlighted.
            if (!menuItem.selectable) {
                showItemMenu(menuItem, true)
            }
            if (menuItem.checkable) {
                if (!menuItem.selected) {
                    menuItem.selected = true
                }
            }
            item.icon.isSelected = true
        }

        // When a different entry is chosen, the previous one loses its selection, view and
        // highlight, and is remembered as lastChosenItem if selectable, before chosenItem moves
        // on.
        if (item != chosenItem) {
            chosenItem?.let {
                val previous = it as MenuItem2
                if (previous.checkable && previous.selected) {
                    previous.selected = false
                }
                showItemMenu(previous, false)
                it.icon.isSelected = false
            }
            chosenItem?.let {
                if ((it as MenuItem2).selectable) {
                    lastChosenItem = it
                }
            }
            chosenItem = item
        }
    }

    /**
     * A view counts as shown when its offset on the slide axis is 0: translationY for bottom
     * gravity, translationX otherwise. An entry without a view reports false.
     */
    override fun isItemSelected(item: MenuEntry): Boolean {
        if (mGravity == Gravity.BOTTOM) {
            itemViews[item]?.translationY?.let { return it == 0F }
        } else {
            itemViews[item]?.translationX?.let { return it == 0F }
        }
        return false
    }

    override fun isAllowed(addition: Boolean): Boolean {
        lastChosenItem?.let {
            // go back to the last chosen item while an unselectable one is chosen
            val toRemember = chosenItem?.let { chosen -> !(chosen as MenuItem2).selectable } == true
            if (toRemember) {
                val menuItem = it as MenuItem2
                check(menuItem.checkable) { "try to choose a unChooseable menu item: $menuItem" }
                menuItem.menu.addItem(menuItem)
            }
        }
        // Hides the open view with the addition flag as the animate flag, clears shownView and
        // returns whether the view actually moved. Returns false when no view is open.
        return shownView?.let {
            animateMenu(it, false, addition).also { shownView = null }
        } ?: false
    }


    override fun setItemSelected(item: MenuEntry, selected: Boolean, anim: Boolean) {
        itemViews[item]?.let {
            animateMenu(it, selected, anim)
        }
    }

    fun setGravity(gravity: Int) {
        Log.d(
            "RotateMenu",
            "onGravityChange: $gravity"
        )
        // An unchanged gravity returns early, so mGravity and MenuState are written only on a real
        // change.
        if (this.mGravity == gravity) return
        this.mGravity = gravity
        MenuState.gravity = mGravity
    }


    /**
     * Moves the view to its shown offset (0) or hidden offset (off the edge) for the current
     * gravity. Returns true only when the target differs from the current offset, and a show also
     * records the view as shownView. Gravities other than BOTTOM, LEFT and RIGHT do nothing and
     * return false.
     */
    private fun animateMenu(view: View, show: Boolean, anim: Boolean): Boolean {
        Log.d(
            "RotateMenu",
            "anim: show = $show, anim = $anim"
        )
        when (mGravity) {
            Gravity.BOTTOM -> {
                Log.d("RotateMenu", "anim: BOTTOM")
                view.translationX = 0F
                // The hidden offset is the view's measured height below the edge, and an
                // unmeasured view uses menuSize. For example, a view measured 300 px tall hides at
                // translationY 300.
                var target = if (show) 0F else view.measuredHeight.toFloat()
                if (!show && target == 0F) {
                    target = menuSize.toFloat()
                }
                if (target != view.translationY) {
                    if (anim) {
                        view.translationY += 1
                        view.animate().cancel()
                        // A 200 ms slide. The cancel just before it stops any slide still running
                        // on this view from competing with the new target.
                        view.animate().translationY(target).setDuration(200).start()
                    } else {
                        view.translationY = target
                    }
                    if (show) shownView = view
                    return true
                }
            }
            Gravity.LEFT -> {
                Log.d("RotateMenu", "anim: LEFT")
                view.translationY = 0F
                // Left gravity hides toward negative X, so the offset is minus the width, or
                // -menuSize when the view is unmeasured.
                var target = if (show) 0F else -view.measuredWidth.toFloat()
                if (!show && target == 0F) {
                    target = -menuSize.toFloat()
                }

                if (target != view.translationX) {
                    if (anim) {
                        view.translationX -= 1
                        view.animate().cancel()
                        view.animate().translationX(target).setDuration(200).start()
                    } else {
                        view.translationX = target
                    }
                    if (show) shownView = view
                    return true
                }
            }
            Gravity.RIGHT -> {
                Log.d("RotateMenu", "anim: RIGHT")
                view.translationY = 0F
                // Right gravity hides toward positive X by the measured width, mirroring the
                // bottom case on the X axis.
                var target = if (show) 0F else view.measuredWidth.toFloat()
                if (!show && target == 0F) target = menuSize.toFloat()
                Log.d(
                    "RotateMenu",
                    "animRight: ${view.translationX}, $target"
                )

                if (target != view.translationX) {
                    if (anim) {
                        view.translationX += 1
                        view.animate().cancel()
                        view.animate().translationX(target).setDuration(200).start()
                    } else {
                        view.translationX = target
                    }
                    if (show) shownView = view
                    return true
                }
            }
        }
        return false
    }

    /**
     * Hides every registered view, calling onMenuHide only for those that actually moved. It then
     * empties the container, forgets the chosen entries and rebuilds the strip from enabled
     * entries whose menuId shares a bit with stack, sorted by ItemComparator. For example, stack
     * 0b0101 keeps menuIds 0b0001 and 0b0100 and drops 0b0010.
     */
    fun onModeChanged(useAnimation: Boolean) {
        Log.d(
            "RotateMenu",
            "onModeChanged: $useAnimation"
        )
        // hide all menu
        itemViews.filterValues { it != null }.forEach { (item, view) ->
            if (animateMenu(view!!, false, useAnimation)) {
                item.onMenuHide(view)
            }
        }
        shownView = null
        // remove all views and clear state
        container.removeAllViews()
        lastChosenItem = null
        chosenItem = null
        val menus = itemViews.keys.filter { (it as MenuItem2).enabled }
        val viewMenu = menus.filter { (stack and (it as MenuItem2).menuId) != 0 }
        viewMenu.sortedWith(Comparator(ItemComparator)).forEach {
            val indicator = SelectionIndicatorView(context)
            val parent = it.icon.parent
            // A view can have only one parent, so the icon is detached from its previous wrapper
            // before it is added to the new one.
            if (parent != null) {
                (parent as ViewGroup).removeView(it.icon)
            }
            indicator.addView(it.icon, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Bottom gravity adds each wrapper to a row at width 0. Other gravities add it to a
            // column at height 0, and weight 1 then splits the length equally among the icons.
            if (mGravity == Gravity.BOTTOM) {
                container.addView(indicator, 0, ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                container.addView(indicator, ViewGroup.LayoutParams.MATCH_PARENT, 0)
            }
            (indicator.layoutParams as LinearLayout.LayoutParams).apply {
                if (mGravity == Gravity.BOTTOM) {
                    width = 0
                } else {
                    height = 0
                }
                weight = 1f
                indicator.layoutParams = this
            }

            indicator.setOnClickListener(MenuClickListener(this, 2, it))
        }
    }

    /** Shows or hides the item's menu view. */
    private fun showItemMenu(item: MenuItem2, show: Boolean) {
        item.menu.setItemSelected(item, show, true)
    }

    /** The gravity, menu entries and relayout that GravityObserver applies a gravity change with. */
    val gravity get() = mGravity
    /**
     * The entries from the latest setMenus call, or null before the first one.
     */
    val items get() = menuItems

    /**
     * Resets the frame to MATCH_PARENT in both dimensions and sets the ABOVE, LEFT_OF and RIGHT_OF
     * anchors to 0, which turns them off.
     */
    fun reLayoutMenus() = applyLayout(this)

    /**
     * Sets the menu's entries, each with its menu view (or none), put hidden into the frame; the
     * icons of those whose id is in [mode] then show in the container.
     */
    fun setMenus(menus: Map<MenuEntry, View?>, mode: Int) {
        // Adds the views to the frame and records entries and mask, but does not build the icon
        // strip. onModeChanged does that using the stack value stored here.
        menuItems = menus.keys.toMutableList()
        menus.forEach { (item, view) ->
            if (view != null) frame.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemViews[item] = view
        }
        stack = mode
    }

    @Keep
    override fun toggleMenu(item: MenuEntry) {
        super.toggleMenu(item)
    }

    companion object {
        /**
         * The frame must sit in a RelativeLayout, because its layoutParams are cast to
         * RelativeLayout.LayoutParams. Setting them back makes the frame lay itself out again.
         */
        private fun applyLayout(
                menu: RotateMenu,
                width: Int = LinearLayout.LayoutParams.MATCH_PARENT,
                height: Int = LinearLayout.LayoutParams.MATCH_PARENT,
                above: Int = 0,
                leftOf: Int = 0,
                rightOf: Int = 0
        ) {
            val frameLayout = menu.frame
            (frameLayout.layoutParams as RelativeLayout.LayoutParams).let {
                it.height = height
                it.width = width
                it.addRule(RelativeLayout.ABOVE, above)
                it.addRule(RelativeLayout.LEFT_OF, leftOf)
                it.addRule(RelativeLayout.RIGHT_OF, rightOf)
                frameLayout.layoutParams = it
            }
        }
    }
}
