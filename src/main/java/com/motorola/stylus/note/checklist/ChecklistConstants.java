/*
 * Declares an empty final class that holds no constants or methods.
 */
package com.motorola.stylus.note.checklist;

public final class ChecklistConstants {}
