/*
 * Handles the three tutorial buttons, chosen by kind. 0 skips the tutorial, 1 moves forward and
 * finishes after the last page, and any other value moves back. The forward and back branches read
 * the activity's ViewPager vp, and forward also reads pageBuild; each throws
 * UninitializedPropertyAccessException if what it reads is still null.
 */
package app.notes;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.motorola.stylus.manager.TutorialActivity;

import kotlin.jvm.functions.Function0;

public final class TutorialClickListener implements View.OnClickListener {
    public final int kind;
    public final TutorialActivity activity;

    public TutorialClickListener(TutorialActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        TutorialActivity activity = this.activity;
        switch (kind) {
            case 0: {
                int defaultIndex = TutorialActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // 0 is Activity.RESULT_CANCELED, so skipping reports the tutorial as not
                // completed, and doOnDone is not run.
                activity.setResult(0);
                activity.finish();
                return;
            }
            case 1: {
                int defaultIndex = TutorialActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ViewPager pager = activity.vp;
                if (pager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vp");
                    throw null;
                }
                int next = pager.getCurrentItem() + 1;
                TitledPageBuild pageBuild = activity.pageBuild;
                if (pageBuild == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pageBuild");
                    throw null;
                }
                // getLastIndex + 1 equals the page count. With 3 pages, a click on page 1 moves to
                // page 2. A click on page 2 computes 3, which is not below 3, so the tutorial
                // finishes.
                if (next < CollectionsKt.getLastIndex(pageBuild.pages) + 1) {
                    ViewPager currentPager = activity.vp;
                    if (currentPager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vp");
                        throw null;
                    }
                    currentPager.setCurrentItem(next);
                } else {
                    // past the last page: finish with success and run the completion callback
                    activity.setResult(-1);
                    TitledPageBuild build = activity.pageBuild;
                    if (build == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pageBuild");
                        throw null;
                    }
                    Function0 onDone = build.doOnDone;
                    if (onDone != null) {
                        // The callback runs while the activity is still open, before finish.
                        onDone.invoke();
                    }
                    activity.finish();
                }
                return;
            }
            default: {
                int defaultIndex = TutorialActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ViewPager pager = activity.vp;
                if (pager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vp");
                    throw null;
                }
                int previous = pager.getCurrentItem() - 1;
                // On the first page previous is -1, so the click does nothing.
                if (previous >= 0) {
                    ViewPager currentPager = activity.vp;
                    if (currentPager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vp");
                        throw null;
                    }
                    currentPager.setCurrentItem(previous);
                }
                return;
            }
        }
    }
}
