package shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.motorola.stylus.R;

import kotlin.jvm.internal.Intrinsics;

import capture.ScreenCaptureHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Free-form crop tile; it shares the screenshot editor component only for identity, and launching
 * goes through screen capture.
 */
public final class FreeFormCropShortcut extends BaseShortcut {

	public static final ComponentName FREE_FORM_COMPONENT;

	public static final Intent FREE_FORM_INTENT;

	public boolean isFreeForm() {
		return true;
	}

	@NotNull
	public ComponentName getComponentName2() {
		return FREE_FORM_COMPONENT;
	}

	@NotNull
	public Drawable loadIcon(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		Drawable icon = context.getDrawable(R.drawable.ic_launcher_free_form_crop);
		Intrinsics.checkNotNull(icon);
		return icon;
	}

	public boolean launch(@NotNull Context context, @Nullable View view) {
		Intrinsics.checkNotNullParameter(context, "context");
		this.reportLaunch();
		// Mode 4 asks the capture helper for a free-form crop capture.
		return ScreenCaptureHelper.instance.getValue().capture(context, 4);
	}

	@NotNull
	public String getKey() {
		return "ssfc";
	}

	@NotNull
	public CharSequence getLabel2(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		String label = context.getString(R.string.screenshot_free_crop);
		Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
		return label;
	}

	static {
		ComponentName component = ComponentName.unflattenFromString("com.motorola.screenshoteditor/com.motorola.screenshoteditor.MainActivity");
		Intrinsics.checkNotNull(component);
		FREE_FORM_COMPONENT = component;
		Intent intent = new Intent();
		intent.setComponent(FREE_FORM_COMPONENT);
		FREE_FORM_INTENT = intent;
	}
}
