package com.motorola.stylus.note;

import android.content.Context;
import android.view.View;

import com.motorola.android.provider.MotorolaSettings;

import app.settings2.SettingsPrefs;
import stylus.TranscriptionLanguage;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final h.m_2 dialog;
    public final TranscriptionDialogs owner;

    public DialogButtonListener(h.m_2 dialog2, TranscriptionDialogs transcriptionDialogs, int i) {
        this.action = i;
        this.dialog = dialog2;
        this.owner = transcriptionDialogs;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        TranscriptionDialogs transcriptionDialogs = this.owner;
        h.k0_2 alertDialog = this.dialog;
        // Action 0 dismisses the dialog and runs the cancel callback. Any other action accepts the
        // disclaimer.
        switch (i) {
            case 0: {
                na.k0_2.s(alertDialog, "$dialog");
                na.k0_2.s(transcriptionDialogs, "this$0");
                alertDialog.dismiss();
                eg.a_2 onCancel = transcriptionDialogs.onCancel;
                if (onCancel != null) {
                    onCancel.invoke();
                }
                return;
            }
            default: {
                na.k0_2.s(alertDialog, "$dialog");
                na.k0_2.s(transcriptionDialogs, "this$0");
                alertDialog.dismiss();
                // The acceptance is saved before the language check, so it stays recorded even
                // when the language turns out to be unsupported.
                SettingsPrefs.setBoolean("transcription_disclaimer_accepted", true);
                Context context = transcriptionDialogs.context;
                na.k0_2.s(context, "context");
                // Only "en", "pt" and "es" map to a language. Any other value, or no value, shows
                // the unsupported-language message instead of continuing.
                String lang = MotorolaSettings.Secure.getString(context.getContentResolver(), "moto_ai_lang");
                TranscriptionLanguage language = TranscriptionLanguage.ENGLISH;
                if (!na.k0_2.k(lang, "en")) {
                    language = TranscriptionLanguage.PORTUGUESE;
                    if (!na.k0_2.k(lang, "pt")) {
                        language = TranscriptionLanguage.SPANISH;
                        if (!na.k0_2.k(lang, "es")) {
                            language = null;
                        }
                    }
                }
                if (language == null) {
                    transcriptionDialogs.showUnsupportedLanguage(false);
                } else {
                    eg.a_2 onDisclaimerAccepted = transcriptionDialogs.onDisclaimerAccepted;
                    if (onDisclaimerAccepted != null) {
                        onDisclaimerAccepted.invoke();
                    }
                }
                return;
            }
        }
    }
}
