/*
 * Keeps the navigation buttons of two paged onboarding screens in step with the selected page.
 * Kind 0 drives the tutorial activity, and any other kind drives the value-prop fragment. In both,
 * the back control is hidden on page 0. On the last page the forward control either turns from an
 * arrow into a check mark or gives way to a separate done button. Only onPageSelected does any
 * work, so the buttons change when a page is reported selected, not during a drag.
 */
package app.notes;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.motorola.stylus.R;
import com.motorola.stylus.manager.TutorialActivity;
import com.motorola.stylus.valueprop.ValuePropFragment;

import onboarding.ValueProp;

public final class PageChangeListener implements pager.PageChangeListener {
    /**
     * 0 selects the tutorial activity branch; every other value casts owner to ValuePropFragment.
     */
    public final int kind;
    public final Object owner;

    public PageChangeListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onPageSelected(int position) {
        int kind = this.kind;
        int nextColor = R.color.onboard_next_button_bg_color;
        int nextIcon = R.drawable.ic_baseline_arrow_forward;
        // Starts at 1 (true) and is set to 0 when position is not the last one. Both branches use
        // it as an int flag.
        int isLast = 1;
        Object owner = this.owner;
        Resources.Theme theme = null;
        switch (kind) {
            case 0: {
                TutorialActivity activity = (TutorialActivity) owner;
                View negative = activity.negative;
                if (negative == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("negative");
                    throw null;
                }
                negative.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
                TitledPageBuild pageBuild = activity.pageBuild;
                if (pageBuild == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pageBuild");
                    throw null;
                }
                // getLastIndex is size - 1, so 3 pages give 2. An empty page list gives -1, which
                // no position equals, so the check icon never appears in that case.
                if (position != CollectionsKt.getLastIndex(pageBuild.pages)) {
                    isLast = 0;
                }
                AppCompatImageButton positive = activity.positive;
                if (positive == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("positive");
                    throw null;
                }
                positive.setImageResource(isLast != 0 ? R.drawable.ic_baseline_check : nextIcon);
                View positiveView = activity.positive;
                if (positiveView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("positive");
                    throw null;
                }
                // The tint is resolved against the activity theme. The done color goes with the
                // check icon and the next color with the arrow.
                positiveView.setBackgroundTintList(ColorStateList.valueOf(activity.getResources()
                        .getColor(isLast != 0 ? R.color.done_button_bg_color : nextColor, activity.getTheme())));
                return;
            }
            default: {
                ValuePropFragment fragment = (ValuePropFragment) owner;
                // Without a tab layout, the fragment's own back view is toggled here; with one,
                // updateBackButton decides.
                if (fragment.tabLayout == null) {
                    View back = fragment.backView;
                    if (back == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("back");
                        throw null;
                    }
                    back.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
                } else {
                    fragment.updateBackButton(position);
                }
                if (fragment.hasDoneText) {
                    // separate buttons: "next" until the last page, then "done"
                    View next = fragment.nextView;
                    if (next == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("next");
                        throw null;
                    }
                    ValueProp valueProp = fragment.valueProp;
                    if (valueProp == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("valueProp");
                        throw null;
                    }
                    // next shows on every page before the last. With 4 pages, positions 0 to 2
                    // show it and position 3 hides it.
                    next.setVisibility(position < valueProp.pages.size() - 1 ? View.VISIBLE : View.GONE);
                    View done = fragment.doneView;
                    if (done == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("done");
                        throw null;
                    }
                    ValueProp currentValueProp = fragment.valueProp;
                    if (currentValueProp == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("valueProp");
                        throw null;
                    }
                    // done shows only at position size - 1, the position where next is hidden.
                    done.setVisibility(position != currentValueProp.pages.size() - 1 ? View.GONE : View.VISIBLE);
                } else {
                    // single button: "next" turns into a check mark on the last page
                    View done = fragment.doneView;
                    if (done == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("done");
                        throw null;
                    }
                    // In single-button mode the separate done button is always hidden.
                    done.setVisibility(View.GONE);
                    View next = fragment.nextView;
                    if (next == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("next");
                        throw null;
                    }
                    // If next is any other kind of view, its icon and tint stay as they are, and
                    // only done's visibility changes.
                    if (next instanceof AppCompatImageButton) {
                        AppCompatImageButton button = (AppCompatImageButton) next;
                        ValueProp valueProp = fragment.valueProp;
                        if (valueProp == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("valueProp");
                            throw null;
                        }
                        if (position != valueProp.pages.size() - 1) {
                            isLast = 0;
                        }
                        button.setImageResource(isLast != 0 ? R.drawable.ic_baseline_check : nextIcon);
                        Resources resources = fragment.getResources();
                        int color = isLast != 0 ? R.color.done_button_bg_color : nextColor;
                        // A fragment without a context passes a null theme, and getColor still
                        // resolves the color without theme attributes.
                        Context context = fragment.getContext();
                        button.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(color,
                                context != null ? context.getTheme() : theme)));
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset) {}
}
