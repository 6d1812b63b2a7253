/*
 * Handles the tutorial's two buttons in one class: mode 0 moves forward and finishes after the
 * last page, and any other mode moves back. Both read the pager and page list from the activity,
 * throwing if they were not initialized.
 */
package app.notes;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.motorola.stylus.manager.CanvasTutorialActivity;

import kotlin.jvm.functions.Function0;

public final class TutorialPageClickListener implements View.OnClickListener {
    public final int mode;
    public final CanvasTutorialActivity activity;

    /**
     * Mode 0 is the forward button; any other value is the back button.
     */
    public TutorialPageClickListener(CanvasTutorialActivity canvasTutorialActivity, int i) {
        this.mode = i;
        this.activity = canvasTutorialActivity;
    }

    @Override
    public final void onClick(View view) {
        CanvasTutorialActivity canvasTutorialActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = CanvasTutorialActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(canvasTutorialActivity, "this$0");
                ViewPager viewPager = canvasTutorialActivity.vp;
                if (viewPager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vp");
                    throw null;
                }
                int item = viewPager.getCurrentItem() + 1;
                PageBuild pageBuild = canvasTutorialActivity.pageBuild;
                if (pageBuild == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pageBuild");
                    throw null;
                }
                // Advance to the next page, or finish after the last one
                if (item < CollectionsKt.getLastIndex(pageBuild.pages) + 1) {
                    ViewPager viewPager2 = canvasTutorialActivity.vp;
                    if (viewPager2 != null) {
                        viewPager2.setCurrentItem(item);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("vp");
                        throw null;
                    }
                }
                // The result is set, and the done callback runs, before finish, so the caller
                // receives the result.
                canvasTutorialActivity.setResult(-1);
                PageBuild pageBuild2 = canvasTutorialActivity.pageBuild;
                if (pageBuild2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pageBuild");
                    throw null;
                }
                // The callback comes from the activity's page build and may be null.
                Function0 animationCallback = pageBuild2.doOnDone;
                if (animationCallback != null) {
                    animationCallback.invoke();
                }
                // The tutorial screen closes only after the callback has returned.
                canvasTutorialActivity.finish();
                return;
            default:
                int i2 = CanvasTutorialActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(canvasTutorialActivity, "this$0");
                ViewPager viewPager3 = canvasTutorialActivity.vp;
                if (viewPager3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vp");
                    throw null;
                }
                // Back moves one page down; on the first page the target is -1 and the click does
                // nothing.
                int item2 = viewPager3.getCurrentItem() - 1;
                if (item2 >= 0) {
                    ViewPager viewPager4 = canvasTutorialActivity.vp;
                    if (viewPager4 != null) {
                        viewPager4.setCurrentItem(item2);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("vp");
                        throw null;
                    }
                }
                return;
        }
    }
}
