/*
 * Builds the two transcription dialogs from layouts and reports choices through callbacks,
 * including the public fields, which callers may set before or while a dialog is shown. The
 * disclaimer is not cancelable, so only its two buttons act on it. The language dialog preselects
 * a language from the saved choice or the device locale, and sends each radio tap straight to a
 * callback. Its continue button passes on the checked language, closes the dialog and may call
 * onLanguageDialogDismissed.
 */
package com.motorola.stylus.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;

import callbacks.ActionCallback;
import com.bumptech.glide.e_2;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import stylus.TranscriptionLanguage;

import com.motorola.stylus.R;

import java.util.Locale;

public final class TranscriptionDialogs {

    public final Context context;

    public Function0 onDisclaimerDeclined;

    public Function0 onDisclaimerAccepted;

    /**
     * LanguageConfirmClickListener reads this only when the dialog was not opened from settings;
     * it may stay null.
     */
    public Function0 onLanguageDialogDismissed;

    public Function1 onLanguageChanged;

    public TranscriptionDialogs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final void showDisclaimerDialog() {
        LayoutInflater from = LayoutInflater.from(this.context);
        Intrinsics.checkNotNullExpressionValue(from, "from(...)");
        // The layout is inflated without a parent because the dialog supplies the container.
        View inflate = from.inflate(R.layout.transcription_discaimer_dialog, (ViewGroup) null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.NoteAlertDialogTheme);
        builder.setView(inflate);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        View findViewById = inflate.findViewById(R.id.disclaimer_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        ((AppCompatTextView) findViewById).setText(R.string.transcription_disclaimer_title);
        // This is set again on the built dialog, so neither back presses nor outside taps close
        // it.
        dialog.setCancelable(false);
        ((Button) inflate.findViewById(R.id.btn_negative)).setOnClickListener(new DialogButtonListener(dialog, this, 0));
        ((Button) inflate.findViewById(R.id.btn_positive)).setOnClickListener(new DialogButtonListener(dialog, this, 1));
        dialog.show();
    }

    public final void showLanguageDialog(boolean fromSettings) {
        String str;
        LayoutInflater from = LayoutInflater.from(this.context);
        Intrinsics.checkNotNullExpressionValue(from, "from(...)");
        View inflate = from.inflate(R.layout.transcription_language, (ViewGroup) null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.NoteAlertDialogTheme);
        builder.setView(inflate);
        // This is overridden below: the dialog's own setCancelable(false) comes later and wins, so
        // this dialog can't be cancelled either.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        View findViewById = inflate.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        ((AppCompatTextView) findViewById).setText(R.string.transcription_language_pref_title);
        RadioButton portugueseButton = (RadioButton) inflate.findViewById(R.id.portuguese);
        RadioButton englishButton = (RadioButton) inflate.findViewById(R.id.english);
        RadioButton spanishButton = (RadioButton) inflate.findViewById(R.id.spanish);
        RadioGroup radioGroup = (RadioGroup) inflate.findViewById(R.id.radiogroup);
        ActionCallback onLanguageSelected = new ActionCallback(this, 7, dialog);
        ((Button) inflate.findViewById(R.id.continue_button)).setOnClickListener(new LanguageConfirmClickListener(radioGroup, englishButton, onLanguageSelected, portugueseButton, spanishButton, dialog, fromSettings, this));
        dialog.setCancelable(false);
        // Each tap hands its language to the callback at once, and the continue button hands over
        // the checked language again.
        portugueseButton.setOnClickListener(new ChoiceClickListener(0, onLanguageSelected));
        englishButton.setOnClickListener(new ChoiceClickListener(1, onLanguageSelected));
        spanishButton.setOnClickListener(new ChoiceClickListener(2, onLanguageSelected));
        // When no choice is saved, or the saved choice has no code, the device locale's language
        // code decides.
        TranscriptionLanguage savedLanguage = e_2.z(this.context);
        if (savedLanguage == null || (str = savedLanguage.code) == null) {
            str = Locale.getDefault().getLanguage();
        }
        TranscriptionLanguage english = TranscriptionLanguage.ENGLISH;
        // For example, a saved or locale code of "fr" matches none of the three and falls through
        // to English, just as "en" does. The preselected language is also passed to e_2.S.
        if (Intrinsics.areEqual(str, "en")) {
            englishButton.setChecked(true);
            e_2.S(this.context, english);
        } else {
            TranscriptionLanguage portuguese = TranscriptionLanguage.PORTUGUESE;
            if (Intrinsics.areEqual(str, "pt")) {
                portugueseButton.setChecked(true);
                e_2.S(this.context, portuguese);
            } else {
                TranscriptionLanguage spanish = TranscriptionLanguage.SPANISH;
                if (Intrinsics.areEqual(str, "es")) {
                    spanishButton.setChecked(true);
                    e_2.S(this.context, spanish);
                } else {
                    englishButton.setChecked(true);
                    e_2.S(this.context, english);
                }
            }
        }
        dialog.show();
    }
}
