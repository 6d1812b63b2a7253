package shortcut;

/**
 * A section title in the floating menu editor's list of tiles: the built-in features or the apps.
 * Like {@link NoneAction}, it names no component and launches nothing.
 */
public final class ShortcutHeader extends NoneAction {
	/** True for the features section, false for the apps section. */
	public final boolean features;

	/**
	 * Inherits NONE as its component, so a header also compares equal to NoneAction.INSTANCE.
	 */
	public ShortcutHeader(boolean features) {
		this.features = features;
	}
}
