package com.motorola.stylus;

import settings.SettingsUtil;

import dialog.CtaDialogHelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import listener.DialogClickListener;

import com.bumptech.glide.c_2;

import m.p_2;

/**
 * Entry point that shows the CTA consent dialog until it has been accepted, then hands off to the
 * splash screen.
 */
public final class LoggingActivity extends p_2 {
    public static final int ZERO_VALUE = 0;

    public final void openSplashFromNote() {
        Intent intent = new Intent();
        // Deep link into the splash screen, tagged so the target knows it came from a note.
        intent.setData(Uri.parse("lesync://ptn/splash.do?action=fromNote"));
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(268435456);
        intent.addFlags(32768);
        c_2.B0(this, null, false, new Intent[]{intent});
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!SettingsUtil.getBoolean("cta_dialog_advanced_condition_accepted", false)) {
            CtaDialogHelper.show(this, new DialogClickListener(this, 0), new DialogClickListener(this, 1));
        } else {
            openSplashFromNote();
            // Finishes right away so this activity does not stay in the back stack behind the
            // splash screen.
            finish();
        }
    }
}
