package shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.motorola.stylus.R;
import com.motorola.stylus.bellanix.activity.BellaNixActivity;


import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens the sketch-to-image activity in this app, marked as started from the bubble.
 */
public final class BellaNixShortcut extends ActivityShortcut {

	public static final ComponentName SKETCH_COMPONENT;

	public static final Class SKETCH_CLASS;

	public BellaNixShortcut(ActivityInfo activityInfo) {
		super(activityInfo);
	}

	@NotNull
	public Drawable loadIcon(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		Resources resources = context.getResources();
		Resources.Theme theme = context.getTheme();
		Drawable icon = androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.drawable.sketch_to_image_bubble_icon, theme);
		Intrinsics.checkNotNull(icon);
		return icon;
	}

	public boolean launch(@NotNull Context context, @Nullable View view) {
		Intrinsics.checkNotNullParameter(context, "context");
		this.reportLaunch();
		Intent intent = new Intent(context, SKETCH_CLASS);
		// 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT, bringing an existing instance forward.
		intent.addFlags(131072);
		// Tells the activity it was opened from the bubble.
		intent.putExtra("LAUNCH_FROM_BUBBLE", true);
		return com.bumptech.glide.StartActivities.startActivitiesSafely(context, null, true, new Intent[]{intent});
	}

	@NotNull
	public String getKey() {
		return "sti";
	}

	@NotNull
	public CharSequence getLabel2(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		String label = context.getString(R.string.sketch_to_image);
		Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
		return label;
	}

	static {
		ComponentName component = ComponentName.unflattenFromString("com.motorola.stylus/com.motorola.stylus.bellanix.activity.BellaNixActivity");
		Intrinsics.checkNotNull(component);
		SKETCH_COMPONENT = component;
		SKETCH_CLASS = BellaNixActivity.class;
	}
}
