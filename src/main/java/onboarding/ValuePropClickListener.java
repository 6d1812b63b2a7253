package onboarding;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.motorola.stylus.valueprop.ValuePropFragment;

import app.notes.RuntimeChecks;

/** Click handler of the value prop screen; {@code action} 0 closes, 1 goes back, 2 goes on, others finish. */
public final class ValuePropClickListener implements View.OnClickListener {

    public ValuePropClickListener(ValuePropFragment valuePropFragment, int action) {
        this.action = action;
        fragment = valuePropFragment;
    }

    public final int action;

    public final ValuePropFragment fragment;

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                int none = ValuePropFragment.NONE;
                RuntimeChecks.checkNotNullParameter(fragment, "this$0");
                fragment.m0().finishAndRemoveTask();
                break;

            case 1:
                int none2 = ValuePropFragment.NONE;
                RuntimeChecks.checkNotNullParameter(fragment, "this$0");
                final ViewPager vPager;
                // Paging needs the fragment's view pager to be initialized; if it is not, an
                // uninitialized-property error is thrown.
                if (fragment.viewPager == null) {
                    RuntimeChecks.throwUninitializedProperty("viewPager");
                    throw null;
                }

                int currentItem = fragment.viewPager.getCurrentItem() - 1;

                // Stepping back before the first page leaves the task only when the fragment has
                // an intent. Without one, the pager is asked to show item -1.
                if (currentItem < 0 && fragment.intent != null) {

                    // The task is removed before backIntent is launched, and the launch is flagged
                    // to start in a new task.
                    fragment.m0().finishAndRemoveTask();
                    if (fragment.valueProp == null) {
                        RuntimeChecks.throwUninitializedProperty("valueProp");
                        throw null;
                    }

                    final Intent intent = fragment.valueProp.backIntent;

                    if (intent != null) {
                        final boolean forceNewTask = true;
                        final Context context = fragment.o0();

                        com.bumptech.glide.d_2.f0(context, null, forceNewTask, intent);
                    }

                } else {
                    if (fragment.viewPager == null) {
                        RuntimeChecks.throwUninitializedProperty("viewPager");
                        throw null;
                    }

                    vPager = fragment.viewPager;
                    vPager.v(currentItem);
                }
                break;

            case 2:
                int none3 = ValuePropFragment.NONE;
                RuntimeChecks.checkNotNullParameter(fragment, "this$0");
                if (fragment.viewPager == null) {
                    RuntimeChecks.throwUninitializedProperty("viewPager");
                    throw null;
                }

                currentItem = fragment.viewPager.getCurrentItem() + 1;
                // With no done text, the last page's next action finishes the prop. With done
                // text, the pager is moved on with no end check.
                if (!fragment.hasDoneText) {
                    if (fragment.valueProp == null) {
                        RuntimeChecks.throwUninitializedProperty("valueProp");
                        throw null;
                    }

                    // Past the last page: finish instead of paging on.
                    if (currentItem == fragment.valueProp.pages.size()) {
                        fragment.finishValueProp();
                        break;
                    }
                }

                if (fragment.viewPager == null) {
                    RuntimeChecks.throwUninitializedProperty("viewPager");
                    throw null;
                }

                vPager = fragment.viewPager;
                vPager.v(currentItem);
                break;

            default:
                int none4 = ValuePropFragment.NONE;
                RuntimeChecks.checkNotNullParameter(fragment, "this$0");
                fragment.finishValueProp();
        }
    }
}
