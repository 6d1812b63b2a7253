// Stand-in for the phone vendor's wrapper of the platform's view root (its background blur
// drawable), a framework extension of the device that can't be had. It recognises a window's root
// by its class and gives the view a rounded background of the blur's colour, without the blur.
// See README, "The stylus and the vendor settings".
package motorola.core_services.view;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewParent;

public final class ViewRootImpl_wrap {
    private static final ViewRootImpl_wrap INSTANCE = new ViewRootImpl_wrap();

    private ViewRootImpl_wrap() {
    }

    public static ViewRootImpl_wrap getInstance() {
        return INSTANCE;
    }

    public boolean hasViewRootImpl(ViewParent parent) {
        return parent != null && "android.view.ViewRootImpl".equals(parent.getClass().getName());
    }

    public void applyBackgroundBlurDrawableForView(View view, float cornerRadius, float blurRadius, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(cornerRadius);
        background.setColor(color);
        view.setBackground(background);
    }
}
