package shortcut;

import android.content.ComponentName;

/**
 * The floating menu's first default tile, its own settings tile, and the one-time rewrite of saved
 * tiles (FloatingMenuPreloadShortcutInitializer): a tile saved in the short form of its component
 * ("package/.Class") is rewritten to the full form that the menu saves.
 */
public final class LegacyShortcutIds {
	public static final ComponentName LEGACY_COMPONENT = FloatingMenuShortcut.FLOATING_MENU_COMPONENT;
	/**
	 * flattenToShortString drops the package from a class name inside it ("package/.Class"); both
	 * forms are built once, at class load.
	 */
	public static final String LEGACY_PREFIX = LEGACY_COMPONENT.flattenToShortString();
	public static final String LEGACY_REPLACEMENT = LEGACY_COMPONENT.flattenToString();

	private LegacyShortcutIds() {
	}
}
