package shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.motorola.stylus.R;


import kotlin.jvm.internal.Intrinsics;

import app.settings.Logger2;
import kotlin.Result;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tile that starts the GIF maker as a foreground service in another package.
 */
public final class GifMakerShortcut extends BaseShortcut {

	public static final ComponentName GIF_COMPONENT;

	public static final Intent GIF_INTENT;

	@NotNull
	public ComponentName getComponentName2() {
		return GIF_COMPONENT;
	}

	@NotNull
	public Drawable loadIcon(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		Resources resources = context.getResources();
		Resources.Theme theme = context.getTheme();
		Drawable icon = androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.drawable.ic_launcher_gifmaker, theme);
		Intrinsics.checkNotNull(icon);
		return icon;
	}

	public boolean launch(@NotNull Context context, @Nullable View view) {
		Intrinsics.checkNotNullParameter(context, "context");
		this.reportLaunch();
		Object result;
		try {
			boolean started;
			// A non-null component name from startForegroundService counts as started.
			if(context.startForegroundService(GIF_INTENT) != null) {
				started = true;
			} else {
				started = false;
			}

			result = started;
		} catch(Throwable e) {
			// Any throwable is wrapped into a failure result rather than propagated, so launch
			// never throws from here.
			result = kotlin.ResultKt.createFailure(e);
		}

		Throwable error;
		if((error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null) != null) {
			boolean loggingEnabled = Logger2.enabled;
			StringBuilder message = new StringBuilder();
			message.append(Unit.INSTANCE);
			Log.e("PenApp", message.toString(), error);
		}

		boolean launched;
		// A failure result means false; both a false start and a success give true.
		if(result instanceof Result.Failure) {
			launched = false;
		} else {
			launched = true;
		}

		return launched;
	}

	@NotNull
	public String getKey() {
		return "ssgif";
	}

	@NotNull
	public CharSequence getLabel2(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		String label = context.getString(R.string.gif_maker);
		Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
		return label;
	}

	/**
	 * Available only when the device declares the GIF maker feature and the service resolves;
	 * 131072 is MATCH_DEFAULT_ONLY.
	 */
	public final boolean isAvailable(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		boolean available;
		if(context.getPackageManager().hasSystemFeature("com.motorola.gifmaker") && context.getPackageManager().resolveService(GIF_INTENT, 131072) != null) {
			available = true;
		} else {
			available = false;
		}

		return available;
	}

	static {
		ComponentName component = ComponentName.unflattenFromString("com.motorola.screenshoteditor/com.motorola.gifmaker.ui.UIServiceCommon");
		Intrinsics.checkNotNull(component);
		GIF_COMPONENT = component;
		Intent intent = new Intent();
		intent.setComponent(GIF_COMPONENT);
		GIF_INTENT = intent;
	}
}
