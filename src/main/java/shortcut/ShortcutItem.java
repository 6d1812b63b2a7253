package shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/* 详细描述磁贴的接口。 */
public interface ShortcutItem {

	/**
	 * Describes one tile; component plus user handle form its identity for equality.
	 */
	@NotNull
	ComponentName getComponentName2();

	@NotNull
	UserHandle getUserHandle();

	@Nullable
	Drawable loadIcon(@NotNull Context context);

	@NotNull
	CharSequence getLabel2(@NotNull Context context);

	/**
	 * Returns whether the launch was started.
	 */
	boolean launch(@NotNull Context context, @Nullable View view);

	boolean isFreeForm();

	@Nullable
	String getKey();

	@NotNull
	x3.d_2 getItem(@NotNull Context context);
}
