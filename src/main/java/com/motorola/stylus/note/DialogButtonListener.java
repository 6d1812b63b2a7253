/*
 * Handles the buttons of the transcription disclaimer dialog: action 0 declines and any other
 * action accepts. Both paths dismiss the dialog first. Accepting stores the accepted flag and then
 * either runs the owner's accept callback or, when the secure language setting holds none of three
 * supported codes, opens the language dialog instead.
 */
package com.motorola.stylus.note;

import android.content.Context;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.motorola.android.provider.MotorolaSettings;

import app.settings2.SettingsPrefs;
import stylus.TranscriptionLanguage;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;
    public final TranscriptionDialogs owner;

    public DialogButtonListener(AlertDialog dialog2, TranscriptionDialogs transcriptionDialogs, int i) {
        this.action = i;
        this.dialog = dialog2;
        this.owner = transcriptionDialogs;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        TranscriptionDialogs transcriptionDialogs = this.owner;
        AlertDialog alertDialog = this.dialog;
        switch (i) {
            case 0: {
                Intrinsics.checkNotNullParameter(alertDialog, "$dialog");
                Intrinsics.checkNotNullParameter(transcriptionDialogs, "this$0");
                alertDialog.dismiss();
                // The decline callback is optional; when none is set, dismissing is the whole
                // effect.
                Function0 onCancel = transcriptionDialogs.onDisclaimerDeclined;
                if (onCancel != null) {
                    onCancel.invoke();
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(alertDialog, "$dialog");
                Intrinsics.checkNotNullParameter(transcriptionDialogs, "this$0");
                alertDialog.dismiss();
                // The flag is stored before the language check, so acceptance is saved even when
                // the language dialog follows.
                SettingsPrefs.setBoolean("transcription_disclaimer_accepted", true);
                Context context = transcriptionDialogs.context;
                Intrinsics.checkNotNullParameter(context, "context");
                String lang = MotorolaSettings.Secure.getString(context.getContentResolver(), "moto_ai_lang");
                // Maps the setting to a language: "en" to English, "pt" to Portuguese and "es" to
                // Spanish. Any other value, null included, leaves language null.
                TranscriptionLanguage language = TranscriptionLanguage.ENGLISH;
                if (!Intrinsics.areEqual(lang, "en")) {
                    language = TranscriptionLanguage.PORTUGUESE;
                    if (!Intrinsics.areEqual(lang, "pt")) {
                        language = TranscriptionLanguage.SPANISH;
                        if (!Intrinsics.areEqual(lang, "es")) {
                            language = null;
                        }
                    }
                }
                // Without a supported language the accept callback is not called here;
                // showLanguageDialog(false) runs instead.
                if (language == null) {
                    transcriptionDialogs.showLanguageDialog(false);
                } else {
                    Function0 onDisclaimerAccepted = transcriptionDialogs.onDisclaimerAccepted;
                    if (onDisclaimerAccepted != null) {
                        onDisclaimerAccepted.invoke();
                    }
                }
                return;
            }
        }
    }
}
