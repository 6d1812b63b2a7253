package shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.view.View;

/**
 * The tile that stands for "no shortcut": the menu has nothing to show but a pinned note. It names
 * no component and launches nothing.
 */
public class NoneAction extends BaseShortcut {
	private static final ComponentName NONE = new ComponentName("", "");
	/** The empty tile's component, which the menu editor compares a tile's component with. */
	public static final ComponentName INSTANCE = NONE;

	public ComponentName getComponentName2() {
		return NONE;
	}

	public CharSequence getLabel2(Context context) {
		return "";
	}

	/**
	 * Returns false because nothing is launched.
	 */
	public boolean launch(Context context, View view) {
		return false;
	}
}
