/*
 * A text note activity that differs from its parent only by returning JournalNoteViewModel as its
 * view model class.
 */
package com.motorola.stylus.note.text;

import androidx.annotation.NonNull;

import app.note.JournalNoteViewModel;

/**
 * @see {@link TextNoteActivity}.
 */
public class JournalNoteActivity extends TextNoteActivity {
    @NonNull
    @Override
    public final Class getViewModelClass() {
        return JournalNoteViewModel.class;
    }
}
