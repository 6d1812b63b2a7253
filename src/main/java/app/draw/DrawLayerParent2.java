/*
 * Combines the ParentNoteLayer and NoteSyncStorage contracts into one type and adds no members of
 * its own.
 */
package app.draw;

import app.stylus.NoteSyncStorage;

import com.motorola.stylus.note.ParentNoteLayer;

public interface DrawLayerParent2 extends ParentNoteLayer, NoteSyncStorage {

}
