/*
 * One click handler serves several callers, told apart by choice: 0 to 2 pass a transcription
 * language to the callback, 3 passes an image source, and any other value passes the clicked view
 * itself.
 */
package com.motorola.stylus.note;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import stylus.TranscriptionLanguage;
import app.ui.ImageSourceType;

public final class ChoiceClickListener implements View.OnClickListener {

    public final int choice;

    public final Function1 callback;

    public ChoiceClickListener(int choice, Function1 callback) {
        this.choice = choice;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        int choice = this.choice;
        Function1 callback = this.callback;
        // The order is fixed and not alphabetical: 0 is Portuguese, 1 English and 2 Spanish,
        // matching the radio buttons that showLanguageDialog wires up. A null callback throws
        // before anything is invoked.
        switch (choice) {
            case 0:
                Intrinsics.checkNotNullParameter(callback, "$onLanguageSelected");
                callback.invoke(TranscriptionLanguage.PORTUGUESE);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(callback, "$onLanguageSelected");
                callback.invoke(TranscriptionLanguage.ENGLISH);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(callback, "$onLanguageSelected");
                callback.invoke(TranscriptionLanguage.SPANISH);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(callback, "$clicked");
                callback.invoke(ImageSourceType.BellaNix);
                return;
            default:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                // In this case the callback receives the clicked View, so it must accept one.
                callback.invoke(view);
                return;
        }
    }
}
