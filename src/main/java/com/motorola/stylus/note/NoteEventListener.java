/*
 * A marker type that adds nothing to Trigger's members.
 */
package com.motorola.stylus.note;

import oneshot.Trigger;

public interface NoteEventListener extends Trigger {
}
