package shortcut;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

import com.motorola.stylus.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Activity tile that replaces the activity's icon with the bundled calculator icon.
 */
public final class CalculatorShortcut extends ActivityShortcut {

	public CalculatorShortcut(ActivityInfo activityInfo) {
		super(activityInfo);
	}

	@NotNull
	public Drawable loadIcon(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		Drawable icon = context.getDrawable(R.drawable.ic_launcher_handwriting_calculator);
		Intrinsics.checkNotNull(icon);
		return icon;
	}
}
