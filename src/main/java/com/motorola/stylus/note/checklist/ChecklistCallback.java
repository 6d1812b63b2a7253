package com.motorola.stylus.note.checklist;

import android.os.Bundle;

/**
 * Told by each to-do when it is created or destroyed, moved under another parent, checked, or
 * opened and closed for editing; the data helper also takes updates of one to-do.
 */
public interface ChecklistCallback {
    void updateTodo(long todoId, int from, boolean calDiff, Bundle outerInfo);

    void onLifeStateChange(long todoId, boolean isAlive);

    void onHierarchyStateChange(long childId, long oldParentId, long newParentId);

    void onEditStateChange(long todoId, boolean isEditing);

    default void onCheckStateChange(long todoId, boolean isChecked) {
    }
}
