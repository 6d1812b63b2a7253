package shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.view.View;

/**
 * A section title in the floating menu editor's list of tiles: the built-in features or the apps.
 * It names no component and launches nothing.
 */
public final class ShortcutHeader extends BaseShortcut {
	private static final ComponentName NONE = new ComponentName("", "");

	/** True for the features section, false for the apps section. */
	public final boolean features;

	public ShortcutHeader(boolean features) {
		this.features = features;
	}

	public ComponentName getComponentName2() {
		return NONE;
	}

	public CharSequence getLabel2(Context context) {
		return "";
	}

	public boolean launch(Context context, View view) {
		return false;
	}
}
