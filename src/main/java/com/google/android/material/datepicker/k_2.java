package com.google.android.material.datepicker;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.c1_2;

import com.motorola.stylus.manager.CategoryManagerActivity;
import com.motorola.stylus.ota.gui.fragments.OtaCriticalUpdateFragment;
import com.motorola.stylus.ota.gui.fragments.OtaNotNeedFragment;
import com.motorola.stylus.settings.activity.FloatingMenuSettingActivity;

import app.ai.helper.CoroutineBuilders;
import app.dialog.CategoryDialogs;
import app.stylus.ActionHandler;

/**
 * The app's click listeners of this R8 lambda group, chosen by {@code kind}: 8 the category
 * manager's add button opens the new-category dialog (the name is saved through ActionHandler
 * kind 1); 18 the firmware update result's action button and 19 the "no update needed" button
 * close the update screen; 22 the floating menu settings' toolbar arrow closes that screen.
 */
public final class k_2 implements View.OnClickListener {
    /**
     * kind picks the branch and fixes the type of target. A mismatch throws ClassCastException on
     * click.
     */
    public final int kind;
    public final Object target;

    public k_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Any kind not listed throws, so a listener built with another kind fails on its first
        // click.
        switch (this.kind) {
            case 8: {
                CategoryManagerActivity activity = (CategoryManagerActivity) this.target;
                AlertDialog dialog = CategoryDialogs.newCategoryDialog(activity, new ActionHandler(1, activity));
                // The shown dialog is dismissed when the activity is destroyed.
                CoroutineBuilders.doOnDestroy(activity, new c1_2(9, dialog));
                return;
            }
            case 5:
                // The live colour picker panel's cancel button closes it.
                ((u8.ColorPickerBuilder) this.target).dismiss();
                return;
            case 18:
                ((OtaCriticalUpdateFragment) this.target).requireActivity().finish();
                return;
            case 19:
                ((OtaNotNeedFragment) this.target).requireActivity().finish();
                return;
            case 22:
                ((FloatingMenuSettingActivity) this.target).finish();
                return;
            default:
                throw new IllegalStateException("k_2 kind " + this.kind + " is not written");
        }
    }
}
