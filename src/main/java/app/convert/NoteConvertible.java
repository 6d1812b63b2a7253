/*
 * Marker interface that adds no members to Trigger.
 */
package app.convert;

import oneshot.Trigger;

public interface NoteConvertible extends Trigger {}
