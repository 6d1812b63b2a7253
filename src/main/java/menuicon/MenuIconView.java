/*
 * Resolves its two tint colors from theme attributes once, at construction, and reapplies the tint
 * whenever the enabled state or the drawable changes. With useSelfIconColor set, fixed live menu
 * icon colors replace the theme colors.
 */
package menuicon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.Intrinsics;

import com.motorola.stylus.R;
import app.resources2.ColorResources;

import auth.AuthHttpApi;

/**
 * An ImageView that tints its drawable with a normal or a disabled color depending on its enabled state.
 */
public final class MenuIconView extends AppCompatImageView {

    public final int normalColor;
    public final int disabledColor;
    public boolean useSelfIconColor;

    public MenuIconView(Context context) {
        super(context, null, 0);
        // Tinting happens inside setEnabled, so this call and the one after inflation apply the
        // normal tint once a drawable is present.
        Intrinsics.checkNotNull(context);
        this.normalColor = AuthHttpApi.resolveColorAttr(context, R.attr.menuIconNormalColor);
        this.disabledColor = AuthHttpApi.resolveColorAttr(context, R.attr.menuIconDisabledColor);
        setEnabled(true);
    }

    public final int getEnableColor() {
        return this.normalColor;
    }

    public final boolean getUseSelfIconColor() {
        return this.useSelfIconColor;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        setEnabled(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // mutate gives this view its own drawable state, so the tint does not reach other
            // users of the same drawable resource.
            drawable.mutate();
            if (!this.useSelfIconColor) {
                drawable.setTint(enabled ? this.normalColor : this.disabledColor);
            } else {
                drawable.setTint(enabled ? getContext().getColor(ColorResources.live_menu_icon_normal) : getContext().getColor(ColorResources.live_menu_icon_disable));
            }
        }
        super.setEnabled(enabled);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // With useSelfIconColor set, a new drawable is not tinted here and gets its color only at
        // the next setEnabled call.
        if (!this.useSelfIconColor) {
            setEnabled(isEnabled());
        }
    }

    public final void setUseSelfIconColor(boolean useSelfIconColor) {
        // Changing the flag does not retint the current drawable; the new colors apply at the next
        // setEnabled call.
        this.useSelfIconColor = useSelfIconColor;
    }
}
