/*
 * Keeps the canvas tutorial's back and next buttons in step with the shown page. Back is hidden on
 * the first page, and the next button shows a finishing label on the last page.
 */
package app.notes;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.TextView;

import com.motorola.stylus.R;
import com.motorola.stylus.manager.CanvasTutorialActivity;

import pager.PageChangeListener;

public final class TutorialPageChangeListener implements PageChangeListener {
    public final PageBuild pageBuild;
    public final CanvasTutorialActivity activity;

    public TutorialPageChangeListener(PageBuild pageBuild, CanvasTutorialActivity canvasTutorialActivity) {
        this.pageBuild = pageBuild;
        this.activity = canvasTutorialActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f) {
        // A single page never gets selected, so update the buttons here
        if (i == 0 && this.pageBuild.pages.size() == 1) {
            updateButtons(0);
        }
    }

    @Override
    public final void onPageSelected(int i) {
        updateButtons(i);
    }

    /**
     * Reads the activity's own pageBuild, not this listener's, to find the last index. Example
     * with three pages: on page 0 back is gone and the default label shows; on page 2 the got-it
     * label shows.
     */
    private final void updateButtons(int i) {
        CanvasTutorialActivity canvasTutorialActivity = this.activity;
        View view = canvasTutorialActivity.negative;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("negative");
            throw null;
        }
        // Visibility 0 shows the view, and 8 removes it from the layout.
        view.setVisibility(i != 0 ? 0 : 8);
        PageBuild pageBuild = canvasTutorialActivity.pageBuild;
        if (pageBuild == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pageBuild");
            throw null;
        }
        boolean z = i == CollectionsKt.getLastIndex(pageBuild.pages);
        TextView textView = canvasTutorialActivity.positive;
        if (textView != null) {
            textView.setText(z ? R.string.tutorial_got_it : R.string.default_text_for_tutorial_positive);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("positive");
            throw null;
        }
    }
}
