/*
 * Exposes the checklist's items as a raw, untyped list.
 */
package com.motorola.stylus.note.checklist;

import java.util.List;

public interface DataModel {
    List getDataList();
}
