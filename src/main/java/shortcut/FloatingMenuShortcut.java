package shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.motorola.stylus.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.graphics.drawable.DrawableKt;

import org.jetbrains.annotations.NotNull;

/**
 * Tile for the floating menu settings, using a tinted settings icon instead of the activity's own
 * icon.
 */
public final class FloatingMenuShortcut extends ActivityShortcut {

	public static final ComponentName FLOATING_MENU_COMPONENT;

	public FloatingMenuShortcut(ActivityInfo activityInfo) {
		super(activityInfo);
	}

	@NotNull
	public Drawable loadIcon(@NotNull Context context) {
		try {
			Intrinsics.checkNotNullParameter(context, "context");
			ColorStateList tint = androidx.core.content.ContextCompat.getColorStateList(context, R.color.generic_icon_color_s);
			Drawable icon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_shortcut_settings);
			// A missing drawable is reported as an exception, which sneakyThrow rethrows
			// unchanged, without wrapping.
			if(icon == null) {
				throw new Exception("Drawable not found");
			} else {
				androidx.core.graphics.drawable.DrawableCompat.setTintList(icon, tint);
				return icon;
			}
		} catch(Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@NotNull
	public String getKey() {
		return "sset";
	}

	@NotNull
	public x3.d_2 getItem(@NotNull Context context) {
		// The icon is turned straight into a bitmap here, skipping the base class icon factory.
		Drawable icon = this.loadIcon(context);
		return new x3.d_2(DrawableKt.toBitmap(icon, icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), null), 0);
	}

	/* 不声明受检异常，原样重新抛出。 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception leave a method that declares none; the
		// return type lets callers write throw.
		throw (T) thrown;
	}

	static {
		ComponentName component = ComponentName.unflattenFromString("com.motorola.stylus/com.motorola.stylus.settings.activity.FloatingMenuSettingActivity");
		Intrinsics.checkNotNull(component);
		FLOATING_MENU_COMPONENT = component;
	}
}
