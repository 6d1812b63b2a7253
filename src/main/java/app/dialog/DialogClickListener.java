/*
 * A click listener whose behavior is chosen by kind, with its generic fields cast differently for
 * each kind. Kind 0 is the Done button of the category dialog: it passes the trimmed name and the
 * selected color to a Function2 callback and then dismisses the dialog. Any other kind handles a
 * tap on a pen in the default pen settings screen. It stores the tapped pen's type as the default,
 * updates the width seek bar and the palette to match, and animates the row so that only the
 * tapped pen is raised and shows its stroke.
 */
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

import androidx.appcompat.app.AlertDialog;

import app.settings2.SettingsPrefs;

import kotlin.jvm.functions.Function2;

import java.util.Iterator;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import app.doodle.PenItemInfoKt;

import androidx.core.view.ViewGroupKt;

/**
 * The constructor arguments must fit the casts of the chosen kind, otherwise the click throws
 * ClassCastException.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final Object owner;
    public final View view;
    public final HorizontalColorPalette palette;
    public final Object context;
    public final KeyEvent.Callback dialog;
    /**
     * 0 selects the category-dialog branch; any other value selects the pen branch.
     */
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
                AlertDialog alertDialog = (AlertDialog) dialog;
                Intrinsics.checkNotNullParameter(callback, "$callback");
                Intrinsics.checkNotNullParameter(ctx, "$context");
                Intrinsics.checkNotNullParameter(alertDialog, "$dialog");
                String text = StringsKt.trim((CharSequence) categoryEditText.getText().toString()).toString();
                ColorValue selectedColor = palette.getSelectedColor();
                // When the palette has no selection, custom color 1 is sent.
                callback.invoke(text,
                        selectedColor != null ? selectedColor.color : ctx.getColor(R.color.custom_category_color_1));
                // The dialog is dismissed only after the callback returns.
                alertDialog.dismiss();
                return;
            }
            default: {
                DefaultPenSettingsActivity.DefaultPenSettingFragment fragment = (DefaultPenSettingsActivity.DefaultPenSettingFragment) owner;
                ProgressBar bar = (SeekBar) targetView;
                ViewGroup group = (ViewGroup) context;
                View applyView = (View) dialog;
                int state = DefaultPenSettingsActivity.DefaultPenSettingFragment.DEFAULT_PEN_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(applyView, "$this_apply");
                PenTypeCache penTypeCache = fragment.getHelper();
                // The tapped view must carry a Long pen type under this tag, or the null check or
                // the cast throws.
                Object tag = view.getTag(R.id.tag_pen_menu_pen_type);
                Intrinsics.checkNotNullExpressionValue(tag, "getTag(...)");
                // A single expression sets the helper's current pen type and saves it as the
                // default, so the width lookup below already uses the new type.
                SettingsPrefs.setDefaultPenType(penTypeCache.currentPenType = ((Long) tag).longValue());
                PenTypeCache penTypeCache1 = fragment.getHelper();
                // The seek bar shows the stored width for the newly chosen pen type.
                bar.setProgress(penTypeCache1.getEntry(penTypeCache1.currentPenType).width);
                palette.setSelectedColor(new ColorValue(fragment.getHelper().currentColor(), false));
                LottieAnimationView strokeView = (LottieAnimationView) view.findViewById(R.id.stroke);
                Intrinsics.checkNotNull(strokeView);
                // 0 is View.VISIBLE, so the tapped pen's stroke preview is shown in the current
                // color.
                strokeView.setVisibility(0);
                PenItemInfoKt.setStrokeColor(strokeView, fragment.getHelper().currentColor());
                Intrinsics.checkNotNull(group);
                // Raise the selected pen and lower the others
                for (Iterator iterator = ViewGroupKt.getChildren(group).iterator(); iterator.hasNext();) {
                    View child = (View) iterator.next();
                    float translation;
                    if (child == view) {
                        translation = 0.0F;
                    } else {
                        // The tapped pen goes to offset 0 and every other pen goes to the
                        // dimension's offset.
                        translation = applyView.getResources().getDimensionPixelSize(R.dimen.bottom_pen_menu_pen_translation);
                    }
                    View stroke = child.findViewById(R.id.stroke);
                    Intrinsics.checkNotNullExpressionValue(stroke, "findViewById(...)");
                    // 0 is View.VISIBLE and 8 is View.GONE, so only the tapped pen's stroke is
                    // shown.
                    stroke.setVisibility(child == view ? 0 : 8);
                    View pen = child.findViewById(R.id.pen);
                    // Any running animation is cancelled first, so a quick second tap starts from
                    // where the pen is now. A pen already at its target gets no new animation; the
                    // others move there over 150 ms.
                    pen.animate().cancel();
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
