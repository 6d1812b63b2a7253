/*
 * Marker interface that declares no methods, so implementers owe no behaviour.
 */
package app.checklist3;

public interface EditorCallback {
}
