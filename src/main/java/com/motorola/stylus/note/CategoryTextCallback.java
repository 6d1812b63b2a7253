package com.motorola.stylus.note;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import textwatcher.TextChangeEvent;

/**
 * Sets up the title editor's text watcher (kind 1): each change of the typed title becomes the
 * note's title and shows in the read-only title.
 */
public final class CategoryTextCallback implements Function1<TextChangeEvent, Unit> {
    public final CategorySpinnerController controller;
    public final int kind;

    public CategoryTextCallback(CategorySpinnerController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public Unit invoke(TextChangeEvent event) {
        // Replaces the watcher's change callback; the title is written on every change, with no
        // debounce.
        event.setOnTextChanged(new Function4<CharSequence, Integer, Integer, Integer, Unit>() {
            @Override
            public Unit invoke(CharSequence text, Integer start, Integer before, Integer count) {
                // text is the whole current title, so start, before and count are not needed.
                controller.owner.setNoteTitle(text.toString());
                // Keeps the read-only title in step with the typed one.
                controller.titleView.setText(text);
                return Unit.INSTANCE;
            }
        });
        return Unit.INSTANCE;
    }
}
