package shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import java.util.Objects;

import n.f3_2;

import kotlin.jvm.internal.Intrinsics;


import app.settings.ShortcutCounterUpdater;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/* 所有磁贴的抽象基类。 */
public abstract class BaseShortcut implements ShortcutItem {

	/**
	 * Defaults for subclasses: not a free-form capture tile and no counter key.
	 */
	public boolean isFreeForm() {
		return false;
	}

	@Nullable
	public String getKey() {
		return null;
	}

	/**
	 * Two tiles are equal when their component and user handle match, across any ShortcutItem
	 * implementation and regardless of label or icon.
	 */
	public final boolean equals(@Nullable Object other) {
		boolean result;
		if(other == null) {
			result = false;
		} else if(other == this) {
			result = true;
		} else {
			if(!(other instanceof ShortcutItem)) {
				return false;
			}

			ShortcutItem item = (ShortcutItem)other;
			if(!Intrinsics.areEqual(item.getComponentName2(), this.getComponentName2()) || !Intrinsics.areEqual(item.getUserHandle(), this.getUserHandle())) {
				return false;
			}

			result = true;
		}

		return result;
	}

	public final int hashCode() {
		return Objects.hash(this.getComponentName2(), this.getUserHandle());
	}

	/**
	 * By default a tile belongs to the current process's user.
	 */
	@NotNull
	public UserHandle getUserHandle() {
		UserHandle handle = android.os.Process.myUserHandle();
		Intrinsics.checkNotNullExpressionValue(handle, "myUserHandle(...)");
		return handle;
	}

	@Nullable
	public Drawable loadIcon(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		return null;
	}

	@NotNull
	public x3.d_2 getItem(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		Drawable icon = this.loadIcon(context);
		x3.d_2 result;
		// With no icon of its own, the tile falls back to the system default app icon at the icon
		// factory's density.
		if(icon == null) {
			x3.n_2 iconFactory = x3.n_2.j(context);
			x3.d_2 defaultInfo;
			try {
				Drawable defaultIcon = Resources.getSystem().getDrawableForDensity(android.R.drawable.sym_def_app_icon, iconFactory.g);
				defaultInfo = iconFactory.b(defaultIcon, (f3_2)null);
			} catch(Throwable e) {
				// The icon factory is released with the thrown error and the error is rethrown; on
				// success it is released with null.
				try {
					throw e;
				} finally {
					kotlin.io.CloseableKt.closeFinally(iconFactory, e);
				}
			}

			kotlin.io.CloseableKt.closeFinally(iconFactory, (Throwable)null);
			result = defaultInfo;
		} else {
			x3.n_2 iconFactory = x3.n_2.j(context);
			x3.d_2 info;
			try {
				ComponentName componentName = this.getComponentName2();
				x3.f_2 wrapper = new x3.f_2(icon);
				wrapper.a = icon;
				wrapper.b = componentName;
				UserHandle userHandle = this.getUserHandle();
				// The options carry the tile's user so the icon can be rendered for that user.
				f3_2 options = new f3_2();
				options.c = userHandle;
				options.a = false;
				options.b = false;
				info = iconFactory.b(wrapper, options);
			} catch(Throwable e) {
				try {
					throw e;
				} finally {
					kotlin.io.CloseableKt.closeFinally(iconFactory, e);
				}
			}

			kotlin.io.CloseableKt.closeFinally(iconFactory, (Throwable)null);
			result = info;
		}

		return result;
	}

	/**
	 * Increments the launch counter for this component and key in a coroutine started outside the
	 * calling thread.
	 */
	public final void reportLaunch() {
		ComponentName componentName = this.getComponentName2();
		String key = this.getKey();
		Intrinsics.checkNotNullParameter(componentName, "componentName");
		kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShortcutCounterUpdater(componentName, key, null));
	}
}
