package shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.motorola.stylus.R;
import com.motorola.stylus.manager.NoteManagerActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens this app's note manager activity directly by class.
 */
public final class NoteManagerShortcut extends ActivityShortcut {

	public static final ComponentName NOTE_MANAGER_COMPONENT;

	public static final Class NOTE_MANAGER_CLASS;

	public NoteManagerShortcut(ActivityInfo activityInfo) {
		super(activityInfo);
	}

	@NotNull
	public Drawable loadIcon(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		Drawable icon = androidx.core.content.ContextCompat.getDrawable(context, R.mipmap.ic_app_launch);
		Intrinsics.checkNotNull(icon);
		return icon;
	}

	public boolean launch(@NotNull Context context, @Nullable View view) {
		Intrinsics.checkNotNullParameter(context, "context");
		this.reportLaunch();
		// Flag 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance is brought
		// forward rather than stacked. The view is not passed.
		return com.bumptech.glide.StartActivities.startActivitiesSafely(context, null, true, new Intent[]{(new Intent(context, NOTE_MANAGER_CLASS)).addFlags(131072)});
	}

	@NotNull
	public String getKey() {
		return "nm";
	}

	static {
		ComponentName component = ComponentName.unflattenFromString("com.motorola.stylus/com.motorola.stylus.manager.NoteManagerActivity");
		Intrinsics.checkNotNull(component);
		NOTE_MANAGER_COMPONENT = component;
		NOTE_MANAGER_CLASS = NoteManagerActivity.class;
	}
}
