/*
 * Declares an empty marker interface with no methods to implement.
 */
package app.widget.fab;

public abstract interface ListenerMarker {
}
