/*
 * Handles the language dialog's confirm button. It reads which radio button is checked, passes the
 * matching language to the callback and closes the dialog. Unless the dialog was opened from
 * settings, it then runs the owner's dismissal hook. TranscriptionDialogs.showLanguageDialog
 * builds it with the dialog's three buttons and their group.
 */
package com.motorola.stylus.note;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import callbacks.ActionCallback;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import stylus.TranscriptionLanguage;

public final class LanguageConfirmClickListener implements View.OnClickListener {
    public final RadioButton englishButton;
    public final RadioButton portugueseButton;
    public final RadioButton spanishButton;
    public final Function1 onLanguageSelected;
    public final boolean fromSettings;
    public final AlertDialog dialog;

    public final RadioGroup radioGroup;

    public final TranscriptionDialogs transcriptionDialogs;

    /**
     * The buttons are only compared by id at click time, so each must belong to radioGroup to ever
     * match.
     */
    public LanguageConfirmClickListener(RadioGroup radioGroup, RadioButton englishButton, ActionCallback onLanguageSelected, RadioButton portugueseButton, RadioButton spanishButton, AlertDialog dialog, boolean fromSettings, TranscriptionDialogs transcriptionDialogs) {
        this.radioGroup = radioGroup;
        this.englishButton = englishButton;
        this.onLanguageSelected = onLanguageSelected;
        this.portugueseButton = portugueseButton;
        this.spanishButton = spanishButton;
        this.dialog = dialog;
        this.fromSettings = fromSettings;
        this.transcriptionDialogs = transcriptionDialogs;
    }

    @Override
    public final void onClick(View view) {
        Function1 callback = this.onLanguageSelected;
        Intrinsics.checkNotNullParameter(callback, "$onLanguageSelected");
        AlertDialog alertDialogBuilder = this.dialog;
        Intrinsics.checkNotNullParameter(alertDialogBuilder, "$dialog");
        TranscriptionDialogs transcriptionDialogs = this.transcriptionDialogs;
        Intrinsics.checkNotNullParameter(transcriptionDialogs, "this$0");
        // With nothing checked this is -1 and matches no button, so no language is passed, yet the
        // dialog still closes.
        int checkedRadioButtonId = this.radioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == this.englishButton.getId()) {
            callback.invoke(TranscriptionLanguage.ENGLISH);
        } else if (checkedRadioButtonId == this.portugueseButton.getId()) {
            callback.invoke(TranscriptionLanguage.PORTUGUESE);
        } else if (checkedRadioButtonId == this.spanishButton.getId()) {
            callback.invoke(TranscriptionLanguage.SPANISH);
        }
        // Dismissal comes after the callback, so the callback runs while the dialog is still
        // showing.
        alertDialogBuilder.dismiss();
        if (!this.fromSettings) {
            // The hook is read when the button is clicked, not when the listener is built, so a
            // hook set after the dialog opened still runs; a null hook is skipped.
            Function0 animationCallback = transcriptionDialogs.onLanguageDialogDismissed;
            if (animationCallback != null) {
                animationCallback.invoke();
            }
        }
    }
}
