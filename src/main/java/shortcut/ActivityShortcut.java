package shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/* 用于应用磁贴。 */
public class ActivityShortcut extends BaseShortcut {

	/**
	 * Tile backed by an activity in this package manager's view; the component is built from its
	 * package and class name.
	 */
	@NotNull
	public final ActivityInfo activityInfo;

	public ActivityShortcut(@NotNull ActivityInfo activityInfo) {
		Intrinsics.checkNotNullParameter(activityInfo, "activityInfo");
		this.activityInfo = activityInfo;
	}

	@NotNull
	public final ComponentName getComponentName2() {
		return new ComponentName(this.activityInfo.packageName, this.activityInfo.name);
	}

	@NotNull
	public Drawable loadIcon(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		Drawable icon = this.activityInfo.loadIcon(context.getPackageManager());
		return icon;
	}

	/**
	 * The launch is recorded before the activity is started, so it counts even if starting fails.
	 */
	public boolean launch(@NotNull Context context, @Nullable View view) {
		Intrinsics.checkNotNullParameter(context, "context");
		this.reportLaunch();
		// The component intent is started through a helper together with the originating view.
		return com.bumptech.glide.StartActivities.startActivitiesSafely(context, null, true, (new Intent()).setComponent(this.getComponentName2()));
	}

	@NotNull
	public CharSequence getLabel2(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		CharSequence label = this.activityInfo.loadLabel(context.getPackageManager());
		Intrinsics.checkNotNullExpressionValue(label, "loadLabel(...)");
		return label;
	}
}
