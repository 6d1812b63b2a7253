package com.motorola.stylus.note.checklist;

/**
 * Declares no methods.
 */
public interface ChecklistCallback {}
