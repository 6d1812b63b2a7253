/*
 * Dispatches one click from the value prop screen to the ValuePropFragment it was built with,
 * using the fixed action code to choose between closing the task, paging backwards, paging
 * forwards and finishing. It reads and moves the fragment's viewPager and reads its valueProp,
 * intent and hasDoneText fields, so viewPager, and valueProp where needed, must be set before any
 * click arrives.
 */
package onboarding;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.motorola.stylus.valueprop.ValuePropFragment;


/** Click handler of the value prop screen; {@code action} 0 closes, 1 goes back, 2 goes on, others finish. */
public final class ValuePropClickListener implements View.OnClickListener {

    public ValuePropClickListener(ValuePropFragment valuePropFragment, int action) {
        this.action = action;
        fragment = valuePropFragment;
    }

    /**
     * Fixed at construction, so one listener instance always runs the same branch.
     */
    public final int action;

    public final ValuePropFragment fragment;

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                int none = ValuePropFragment.NONE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.requireActivity().finishAndRemoveTask();
                break;

            case 1:
                int none2 = ValuePropFragment.NONE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                final ViewPager vPager;
                // throwUninitializedPropertyAccessException always throws, so the throw null after
                // it is never reached; a click before viewPager is set ends in that exception.
                if (fragment.viewPager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }

                int currentItem = fragment.viewPager.getCurrentItem() - 1;

                // Leaving from the first page happens only when the fragment has an intent. In
                // that case the task is removed and, if the value prop has a backIntent, that
                // intent is started with a forced new task. Example: on page 0, currentItem is -1,
                // so with a non-null intent the screen closes instead of paging.
                if (currentItem < 0 && fragment.intent != null) {

                    fragment.requireActivity().finishAndRemoveTask();
                    if (fragment.valueProp == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("valueProp");
                        throw null;
                    }

                    final Intent intent = fragment.valueProp.backIntent;

                    if (intent != null) {
                        final boolean forceNewTask = true;
                        final Context context = fragment.requireContext();

                        com.bumptech.glide.StartActivities.startActivitiesSafely(context, null, forceNewTask, intent);
                    }

                } else {
                    if (fragment.viewPager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                        throw null;
                    }

                    vPager = fragment.viewPager;
                    // Reached on any later page, or on page 0 when the fragment's intent is null,
                    // in which case -1 is passed to the pager.
                    vPager.setCurrentItem(currentItem);
                }
                break;

            case 2:
                int none3 = ValuePropFragment.NONE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (fragment.viewPager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }

                currentItem = fragment.viewPager.getCurrentItem() + 1;
                // Only without done text can this tap finish the flow. Example: with 3 pages on
                // index 2, the next index is 3, which equals pages.size(), so finishValueProp
                // runs. With done text, the pager is always asked for the next index.
                if (!fragment.hasDoneText) {
                    if (fragment.valueProp == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("valueProp");
                        throw null;
                    }

                    // Past the last page: finish instead of paging on.
                    if (currentItem == fragment.valueProp.pages.size()) {
                        fragment.finishValueProp();
                        break;
                    }
                }

                if (fragment.viewPager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }

                vPager = fragment.viewPager;
                vPager.setCurrentItem(currentItem);
                break;

            default:
                int none4 = ValuePropFragment.NONE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.finishValueProp();
        }
    }
}
