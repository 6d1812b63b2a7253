package app.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.airbnb.lottie.LottieAnimationView;
import com.motorola.stylus.R;
import com.motorola.stylus.note.widget.HorizontalColorPalette;
import com.motorola.stylus.settings.activity.DefaultPenSettingsActivity;

import app.colorpalette.ColorValue;

import app.fendavia.PenTypeCache;

import app.receiver.AlertDialogBuilder;

import app.settings2.SettingsPrefs;

import eg.Function2;

import java.util.Iterator;

import mg.FileNameUtils;

import app.notes.k0_2;

import o5.CoroutineLauncher;

import z7.AuthHttpApi;

/**
 * One click listener shared by two dialogs; kind 0 confirms a category dialog, and any other kind
 * selects a pen.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final Object owner;
    public final View view;
    public final HorizontalColorPalette palette;
    public final Object context;
    public final KeyEvent.Callback dialog;
    public final int kind;

    public DialogClickListener(Object owner, View view, HorizontalColorPalette horizontalColorPalette, Object context, KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
        this.palette = horizontalColorPalette;
        this.context = context;
        this.dialog = callback;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        HorizontalColorPalette palette = this.palette;
        KeyEvent.Callback dialog = this.dialog;
        Object context = this.context;
        View targetView = this.view;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                Function2 callback = (Function2) owner;
                EditText categoryEditText = (EditText) targetView;
                Context ctx = (Context) context;
                AlertDialogBuilder alertDialog = (AlertDialogBuilder) dialog;
                k0_2.s(callback, "$callback");
                k0_2.s(ctx, "$context");
                k0_2.s(alertDialog, "$dialog");
                // The name is trimmed the same way the validator trims it.
                String text = FileNameUtils.trim(categoryEditText.getText().toString()).toString();
                ColorValue selectedColor = palette.getSelectedColor();
                callback.invoke(text,
                        selectedColor != null ? selectedColor.color : ctx.getColor(R.color.custom_category_color_1));
                // The dialog is dismissed only after the callback has run.
                alertDialog.dismiss();
                return;
            }
            default: {
                DefaultPenSettingsActivity.DefaultPenSettingFragment fragment = (DefaultPenSettingsActivity.DefaultPenSettingFragment) owner;
                ProgressBar bar = (SeekBar) targetView;
                ViewGroup group = (ViewGroup) context;
                View applyView = (View) dialog;
                int state = DefaultPenSettingsActivity.DefaultPenSettingFragment.DEFAULT_STATE;
                k0_2.s(fragment, "this$0");
                k0_2.s(applyView, "$this_apply");
                PenTypeCache penTypeCache = fragment.getPenTypeCache();
                // Pen rows carry their pen type as a Long tag; a missing tag fails the null check
                // that follows.
                Object tag = view.getTag(R.id.tag_pen_menu_pen_type);
                k0_2.r(tag, "getTag(...)");
                // The chosen type is stored in the cache and saved as the default in one step, so
                // the two stay in sync.
                SettingsPrefs.saveDefaultPenType(penTypeCache.penType = ((Long) tag).longValue());
                PenTypeCache penTypeCache1 = fragment.getPenTypeCache();
                // The size bar and color palette are reset to the newly chosen pen's saved style.
                bar.setProgress(penTypeCache1.getPenStyle(penTypeCache1.penType).size);
                palette.setSelectedColor(new ColorValue(fragment.getPenTypeCache().getColor(), false));
                LottieAnimationView strokeView = (LottieAnimationView) view.findViewById(R.id.stroke);
                k0_2.p(strokeView);
                strokeView.setVisibility(0);
                CoroutineLauncher.applyColor(strokeView, fragment.getPenTypeCache().getColor());
                k0_2.p(group);
                // Raise the selected pen and lower the others
                for (Iterator iterator = AuthHttpApi.childViews(group).iterator(); iterator.hasNext();) {
                    View child = (View) iterator.next();
                    float translation;
                    if (child == view) {
                        translation = 0.0F;
                    } else {
                        // Every pen except the clicked one is shifted down by the menu's
                        // translation dimension.
                        translation = applyView.getResources().getDimensionPixelSize(R.dimen.bottom_pen_menu_pen_translation);
                    }
                    View stroke = child.findViewById(R.id.stroke);
                    k0_2.r(stroke, "findViewById(...)");
                    // Only the clicked pen's stroke stays visible; the rest are set to GONE.
                    stroke.setVisibility(child == view ? 0 : 8);
                    View pen = child.findViewById(R.id.pen);
                    // Any running animation is cancelled first so fast taps do not leave pens in
                    // between positions.
                    pen.animate().cancel();
                    // Pens already at their target are skipped, so no animation is started for
                    // them.
                    if (pen.getTranslationY() == translation) {
                        continue;
                    }
                    ViewPropertyAnimator animator = pen.animate();
                    animator.translationY(translation);
                    animator.setDuration(150L);
                    animator.start();
                }
                return;
            }
        }
    }
}
