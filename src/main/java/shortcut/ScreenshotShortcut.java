package shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.motorola.stylus.R;

import kotlin.jvm.internal.Intrinsics;

import capture.ScreenCaptureHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Screenshot tile; its component serves identity and equality, while launch goes through the
 * capture helper.
 */
public final class ScreenshotShortcut extends BaseShortcut {

	public static final ComponentName SCREENSHOT_COMPONENT;

	public boolean isFreeForm() {
		return true;
	}

	@NotNull
	public ComponentName getComponentName2() {
		return SCREENSHOT_COMPONENT;
	}

	@NotNull
	public Drawable loadIcon(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		Drawable icon = context.getDrawable(R.drawable.ic_launcher_screenshot);
		Intrinsics.checkNotNull(icon);
		return icon;
	}

	public boolean launch(@NotNull Context context, @Nullable View view) {
		Intrinsics.checkNotNullParameter(context, "context");
		this.reportLaunch();
		// Mode 0 is the plain screenshot capture, unlike the free-form tile's mode 4.
		return ScreenCaptureHelper.instance.getValue().capture(context, 0);
	}

	@NotNull
	public String getKey() {
		return "ss";
	}

	@NotNull
	public CharSequence getLabel2(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		String label = context.getString(R.string.app_take_screenshot);
		Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
		return label;
	}

	static {
		ComponentName component = ComponentName.unflattenFromString("com.motorola.screenshot/com.motorola.screenshot.FakeActivity");
		Intrinsics.checkNotNull(component);
		SCREENSHOT_COMPONENT = component;
	}
}
