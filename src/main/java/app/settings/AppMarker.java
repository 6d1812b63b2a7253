package app.settings;

/**
 * Marker interface with no members.
 */
public abstract interface AppMarker {
}
