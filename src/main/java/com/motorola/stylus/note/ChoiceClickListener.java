package com.motorola.stylus.note;

import android.view.View;

import functions.UnaryCallback;
import notes.Checks;
import stylus.TranscriptionLanguage;
import app.ui.ImageSourceType;

/**
 * One listener class for several buttons; choice picks which value the callback receives.
 */
public final class ChoiceClickListener implements View.OnClickListener {

    public final int choice;

    public final UnaryCallback callback;

    public ChoiceClickListener(int choice, UnaryCallback callback) {
        this.choice = choice;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        int choice = this.choice;
        UnaryCallback callback = this.callback;
        // Cases 0 to 2 pick a language, 3 picks the sketch image source; any other value passes
        // the clicked view itself.
        switch (choice) {
            case 0:
                Checks.checkParameter(callback, "$onLanguageSelected");
                callback.invoke(TranscriptionLanguage.PORTUGUESE);
                return;
            case 1:
                Checks.checkParameter(callback, "$onLanguageSelected");
                callback.invoke(TranscriptionLanguage.ENGLISH);
                return;
            case 2:
                Checks.checkParameter(callback, "$onLanguageSelected");
                callback.invoke(TranscriptionLanguage.SPANISH);
                return;
            case 3:
                Checks.checkParameter(callback, "$clicked");
                callback.invoke(ImageSourceType.BellaNix);
                return;
            default:
                Checks.checkParameter(callback, "$tmp0");
                callback.invoke(view);
                return;
        }
    }
}
