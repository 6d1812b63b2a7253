/*
 * Serves as a base Preference that reads extra styled attributes once in its constructor and
 * applies them on every bind. On bind it sets divider visibility, title and summary colors,
 * dimming when disabled, an optional dot beside the title, a summary line cap and an activity
 * icon. When inflated inside a SettingsHostActivity, it also adds its key to the prefKeys of that
 * activity's settings fragment.
 */
package com.motorola.stylus.settings.preference

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.motorola.stylus.R
import androidx.core.content.ContextCompat
import app.floatingmenu.SettingsHostActivity
import kotlin.properties.Delegates
import shortcut.ActivityShortcut
import com.motorola.stylus.R.styleable as StyleableAttrs
import app.settings.DimensionUtils
import app.settings.AppUtil.isComponentAvailable

@SuppressLint("RestrictedApi")
open class NotePreference : Preference {

    private var showDot by Delegates.observable(false) { _, _, _ -> }
    /**
     * Read on each bind, so a change shows only after the next rebind.
     */
    var dividerVisible = false
    private val titleColor: Int;
    private val summaryColor: Int;
    private val activityComponent: String?;

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int = R.attr.notePreferenceStyle
    ) : super(context, attrs, defStyleAttr) {
        // Only a preference inflated for a settings host's fragment registers its key in that
        // fragment's prefKeys; any other context skips it.
        val lazy = lazy {
            (context as? SettingsHostActivity)?.settingsFragment
        }
        val a = getContext().obtainStyledAttributes(
            attrs,
            StyleableAttrs.NotePreference,
            defStyleAttr,
            0
        )
        this.dividerVisible = a.getBoolean(0, false)
        // A color missing from the attributes comes back as 0, a fully transparent ARGB value, and
        // bind applies it as given.
        titleColor = a.getColor(4, 0)
        a.getDimension(5, -1f)
        summaryColor = a.getColor(2, 0)
        a.getDimension(3, 0f)
        activityComponent = a.getString(1)
        // The TypedArray must be recycled once its values are copied out.
        a.recycle()
        val fragment = lazy.value
        fragment?.prefKeys?.add(key)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val divider = holder.findViewById(R.id.divider)
        // INVISIBLE keeps the divider's space, so the row height stays the same whether or not the
        // divider shows.
        divider?.visibility = if (this.dividerVisible) View.VISIBLE else View.INVISIBLE
        val title =
            holder.findViewById(android.R.id.title) as? TextView
        if (title != null) {
            title.setTextColor(titleColor)
            title.alpha = if (!isEnabled) 0.3f else 1.0f
            val drawable: Drawable? = ContextCompat.getDrawable(this.context, R.drawable.ic_dot)
            if (drawable != null) {
                drawable.setTint(Color.parseColor("#b00020"));
                // setCompoundDrawables uses the drawable's own bounds, so the explicit 14dp square
                // is what gives the dot its size.
                drawable.setBounds(0, 0, DimensionUtils.dpToPx(14f, this.context), DimensionUtils.dpToPx(14f, this.context));
                title.setCompoundDrawables(if (showDot) drawable else null, null, null, null);
                title.compoundDrawablePadding = 10
            }
        }
        val summary =
            holder.findViewById(android.R.id.summary) as? TextView
        if (summary != null) {
            summary.setTextColor(summaryColor)
            summary.alpha = if (isEnabled) 1.0f else 0.3f
            summary.maxLines = 15
        }

        // Shows the configured activity's icon when that component is available
        if (!activityComponent.isNullOrEmpty()) {
            // The cast requires the row layout to contain an icon_frame LinearLayout. When the
            // component is unavailable, the frame keeps whatever visibility the layout gave it.
            val iconFrame = holder.findViewById(R.id.icon_frame) as LinearLayout
            val name = ComponentName.unflattenFromString(
                activityComponent!!
            )
            if (isComponentAvailable(context, name)) {
                iconFrame.visibility = View.VISIBLE
                val packageManager = getContext().packageManager
                val activityItem = ActivityShortcut(
                    packageManager.getActivityInfo(name!!, 0))
                iconFrame.background = activityItem.loadIcon(context)
            }
        }
    }
}
