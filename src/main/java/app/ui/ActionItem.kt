package app.ui

/**
 * One item of a note screen's action bar: its title, icon, id, placement and the click handler.
 * Enabled, visible and checked state can change at any time; [onChanged] tells the bar that
 * shows the item to redraw it.
 */
open class ActionItem @JvmOverloads constructor(
    private var titleResId: Int = 0,
    private val iconRes: Int = 0,
    private val itemId: Int = 0,
    val activityGroupId: Int = 0,
    val activityOrderId: Int = 0,
    val activityWeight: Int = 0,
    private val position: ActionPosition? = null,
    private val keyText: String? = null,
    private val listener: ((ActionItem) -> Unit)? = null,
) {
    /**
     * An item starts enabled, visible, unchecked, without a label and collapsible.
     */
    private var enabled = true
    private var visible = true
    private var checked = false
    private var showLabel = false
    private var collapsible = true

    /** Set by the bar showing this item; called after each change of state. */
    var onChanged: (() -> Unit)? = null

    /** Drops the item's link to the view that shows it, as its bar goes away. */
    fun detach() {
        // After this, state changes are still stored, but no bar hears of them.
        onChanged = null
    }

    /**
     * This is the key text, null when none was given; the resource title comes from getTitleRes.
     */
    open fun getTitle(): String? = keyText

    open fun getTitleRes(): Int = titleResId

    fun setTitleRes(resId: Int) {
        titleResId = resId
        onChanged?.invoke()
    }

    open fun getIconRes(): Int = iconRes

    open fun getItemId(): Int = itemId

    /**
     * Returns the placement, not the flag that isVisible reads.
     */
    open fun getVisibility(): ActionPosition? = position

    fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
        // Every setter calls onChanged even when the value is unchanged, so the bar redraws on
        // each call.
        this.enabled = enabled
        onChanged?.invoke()
    }

    fun isVisible(): Boolean = visible

    fun setVisible(visible: Boolean) {
        this.visible = visible
        onChanged?.invoke()
    }

    /** Shows or hides the item as the feature it stands for becomes available or not. */
    fun updateAvailability(available: Boolean) = setVisible(available)

    fun isChecked(): Boolean = checked

    fun setChecked(checked: Boolean) {
        this.checked = checked
        onChanged?.invoke()
    }

    fun isShowLabel(): Boolean = showLabel

    fun setShowLabel(showLabel: Boolean) {
        this.showLabel = showLabel
        onChanged?.invoke()
    }

    fun isCollapsible(): Boolean = collapsible

    fun setCollapsible(collapsible: Boolean) {
        this.collapsible = collapsible
        onChanged?.invoke()
    }

    /** Runs the item's action; [item] is the item clicked, normally this one. */
    open fun onClick(item: ActionItem) {
        // With no listener, a click does nothing.
        listener?.invoke(item)
    }

    /**
     * This only forwards to onClick, so overriding onClick covers both entry points.
     */
    fun onItemClick(item: ActionItem) = onClick(item)

    /** Runs the item from an overflow popup (app.photo.AnchoredPopup): the dialog it opened, if any. */
    open fun showDialog(context: android.content.Context): android.app.Dialog? {
        // By default no dialog opens: the click runs and null is returned. Subclasses that open
        // one return it.
        onClick(this)
        return null
    }

    /** Called when the screen showing the item goes away. */
    open fun onDestroy() {}
}
