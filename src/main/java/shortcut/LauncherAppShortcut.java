package shortcut;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tile for a launcher activity that may belong to another user profile, identified by both
 * component and user.
 */
public final class LauncherAppShortcut extends BaseShortcut {

	@NotNull
	public final LauncherActivityInfo activityInfo;

	public LauncherAppShortcut(@NotNull LauncherActivityInfo launcherActivityInfo) {
		Intrinsics.checkNotNullParameter(launcherActivityInfo, "launcherActivityInfo");
		this.activityInfo = launcherActivityInfo;
	}

	@NotNull
	public ComponentName getComponentName2() {
		ComponentName componentName = this.activityInfo.getComponentName();
		Intrinsics.checkNotNullExpressionValue(componentName, "getComponentName(...)");
		return componentName;
	}

	@NotNull
	public Drawable loadIcon(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		int densityDpi = context.getResources().getConfiguration().densityDpi;
		// The icon is requested at the current screen density.
		Drawable icon = this.activityInfo.getIcon(densityDpi);
		return icon;
	}

	public boolean launch(@NotNull Context context, @Nullable View view) {
		Intrinsics.checkNotNullParameter(context, "context");
		this.reportLaunch();
		// Apps of the current user start through a normal component intent; other profiles need
		// LauncherApps.
		boolean sameUser = Intrinsics.areEqual(this.getUserHandle(), android.os.Process.myUserHandle());
		boolean launched = true;
		if(sameUser) {
			launched = com.bumptech.glide.StartActivities.startActivitiesSafely(context, null, true, new Intent[]{(new Intent()).setComponent(this.getComponentName2())});
		} else {
			ComponentName componentName = this.getComponentName2();
			UserHandle userHandle = this.getUserHandle();
			try {
				LauncherApps launcherApps = (LauncherApps)context.getSystemService(LauncherApps.class);
				if(view != null) {
					// With a view present, the launch uses a clip-reveal animation from the view's
					// measured bounds.
					ActivityOptions options = ActivityOptions.makeClipRevealAnimation(view, 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
					Bundle bundle;
					if(options != null) {
						bundle = options.toBundle();
					} else {
						bundle = null;
					}

					launcherApps.startMainActivity(componentName, userHandle, viewBounds(view), bundle);
				} else {
					launcherApps.startMainActivity(componentName, userHandle, null, null);
				}
			} catch(Exception e) {
				launched = com.bumptech.glide.StartActivities.startActivitiesSafely(context, null, true, new Intent[]{(new Intent()).setComponent(this.getComponentName2())});
			}
		}

		// The cross-profile path reports true whenever startMainActivity does not throw.
		return launched;
	}

	@NotNull
	public UserHandle getUserHandle() {
		UserHandle user = this.activityInfo.getUser();
		Intrinsics.checkNotNullExpressionValue(user, "getUser(...)");
		return user;
	}

	@NotNull
	public CharSequence getLabel2(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		CharSequence label = this.activityInfo.getLabel();
		Intrinsics.checkNotNullExpressionValue(label, "getLabel(...)");
		return label;
	}

	/** The view's bounds on screen, where the launched app's window grows from. */
	private static android.graphics.Rect viewBounds(View view) {
		int[] position = new int[2];
		view.getLocationOnScreen(position);
		return new android.graphics.Rect(position[0], position[1], position[0] + view.getWidth(), position[1] + view.getHeight());
	}
}
