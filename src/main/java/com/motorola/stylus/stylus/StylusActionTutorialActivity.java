/*
 * Shows a stylus action tutorial as an AlertDialog on top of this activity and sizes the dialog
 * window to the visible display frame. onCreate inflates the tutorial layout, shows the dialog,
 * passes the view and the dialog to an ActionHandler, sizes the window and saves a copy of the
 * configuration. onConfigurationChanged compares each new configuration with that copy. On a
 * relevant change it dismisses the dialog held in the dialog field, resizes that dialog's window,
 * shows it again, and then saves the new configuration.
 */
package com.motorola.stylus.stylus;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.stylus.ActionHandler;
import kotlin.jvm.internal.Intrinsics;

import com.motorola.stylus.R;

import app.core.AppContainer;

public final class StylusActionTutorialActivity extends AppCompatActivity {
    public AlertDialog dialog;
    /**
     * Copy of the last configuration seen. onCreate must set it before any configuration change
     * arrives, or onConfigurationChanged throws.
     */
    public Configuration oldConfig;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        // diff returns a bit set of the fields that changed. Any bit it shares with the mask
        // triggers a relayout, while other changes only refresh the saved copy at the end.
        Configuration cfg = this.oldConfig;
        if (cfg != null) {
            // Orientation, screen size or window configuration changed
            if ((newConfig.diff(cfg) & 536872064) != 0) {
                AlertDialog alertDialogBuilder = this.dialog;
                if (alertDialogBuilder != null) {
                    // The dialog is dismissed before its attributes change and shown again
                    // afterwards, so it lays out anew under the new configuration.
                    alertDialogBuilder.dismiss();
                }
                Window window = alertDialogBuilder != null ? alertDialogBuilder.getWindow() : null;
                if (window != null) {
                    Rect currentRect = new Rect();
                    window.getDecorView().getWindowVisibleDisplayFrame(currentRect);
                    window.getDecorView().setBackground(null);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    Intrinsics.checkNotNull(lp);
                    boolean fitsScreen = true;
                    lp.dimAmount = 0.5f;
                    lp.x = 0;
                    lp.y = 0;
                    // -1 is MATCH_PARENT. A portrait frame of 1080x2340 gives full width, and a
                    // landscape frame of 2340x1080 gives (int)(2340*0.59) = 1380 px.
                    lp.width = ((float) currentRect.width()) < ((float) currentRect.height()) ? -1 : (int) (((float) currentRect.width()) * 0.59f);
                    int dialogHeight = getResources().getDimensionPixelSize(R.dimen.window_default_height);
                    // When the default height does not fit, the height is -2, WRAP_CONTENT. For
                    // example, a 1200 px dimension in a 1080 px tall frame makes the height wrap.
                    if (dialogHeight >= currentRect.height()) {
                        fitsScreen = false;
                    }
                    boolean useDialogHeight = fitsScreen;
                    lp.height = useDialogHeight ? dialogHeight : -2;
                    window.setAttributes(lp);
                }
                if (alertDialogBuilder != null) {
                    alertDialogBuilder.show();
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("oldConfig");
            throw null;
        }
        this.oldConfig = new Configuration(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionHandler afterSetup = new ActionHandler(11, this);
        View contentView = AppContainer.inflate(this, R.layout.stylus_action_tutorial_in_dialog, null, false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(contentView);
        Dialog tutorialDialog = dialogBuilder.show();
        // The handler gets the inflated view and the live dialog only after show(), so the dialog
        // already exists when the handler runs.
        afterSetup.invoke(contentView, tutorialDialog);
        Window window = tutorialDialog.getWindow();
        if (window != null) {
            Rect currentRect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(currentRect);
            window.getDecorView().setBackground(null);
            WindowManager.LayoutParams lp = window.getAttributes();
            Intrinsics.checkNotNull(lp);
            boolean fitsScreen = true;
            lp.dimAmount = 0.5f;
            lp.x = 0;
            lp.y = 0;
            // This is the same sizing as in onConfigurationChanged; change both together so the
            // first layout matches later ones.
            lp.width = ((float) currentRect.width()) < ((float) currentRect.height()) ? -1 : (int) (((float) currentRect.width()) * 0.59f);
            int dialogHeight = getResources().getDimensionPixelSize(R.dimen.window_default_height);
            if (dialogHeight >= currentRect.height()) {
                fitsScreen = false;
            }
            boolean useDialogHeight = fitsScreen;
            lp.height = useDialogHeight ? dialogHeight : -2;
            window.setAttributes(lp);
        }
        this.oldConfig = new Configuration(getResources().getConfiguration());
    }
}
