/*
 * Shows a paged value-prop walkthrough described by a ValueProp passed in the fragment arguments.
 * onCreate unpacks the ValueProp and the mode flags. onCreateView then binds the views, which
 * updateBackButton relies on, and wires the pager, tab indicator and the close, back, next and
 * done buttons. finishValueProp records the value prop as seen in SettingsPrefs, closes the task
 * and starts the done intent if one is set.
 */
package com.motorola.stylus.valueprop;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.motorola.stylus.R;

import java.util.ArrayList;

import onboarding.ValueProp;
import onboarding.ValuePropClickListener;

import app.notes.PageChangeListener;
import app.notes.ValuePropPagerAdapter;

import app.AppContainer;

import app.settings2.SettingsPrefs;


public final class ValuePropFragment extends Fragment {
    public boolean fromMotoTips;
    /**
     * When true, the title bar is hidden and back stays disabled on the first page.
     */
    public boolean onBoard;
    /**
     * Bound in onCreateView; reading these view fields before then throws the
     * uninitialized-property exception.
     */
    public View backView;
    public View nextView;
    /**
     * Selects the dialog layout instead of the full-screen one in onCreateView.
     */
    public boolean inDialog = true;
    /**
     * True only when the ValueProp carries a done-text resource.
     */
    public boolean hasDoneText = true;
    public TextView doneView;
    public TabLayout tabLayout;
    /**
     * The ValueProp's back intent; the back button is shown only when this is non-null.
     */
    public Intent intent;
    public ValueProp valueProp;
    public ViewPager viewPager;
    public static final int NONE;

    static {
        NONE = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The arguments must hold a ValueProp under key_value_prop; a missing one fails
        // checkNotNull, and requireArguments throws if there are no arguments at all.
        Parcelable parcelable = requireArguments().getParcelable("key_value_prop");
        Intrinsics.checkNotNull(parcelable);
        ValueProp valueProp = (ValueProp) parcelable;
        this.valueProp = valueProp;
        this.hasDoneText = valueProp.doneText != 0;
        this.intent = valueProp.backIntent;
        // Each flag defaults to false when its key is absent.
        this.inDialog = requireArguments().getBoolean("key_is_dialog", false);
        this.fromMotoTips = requireArguments().getBoolean("key_is_from_moto_tips", false);
        this.onBoard = requireArguments().getBoolean("key_is_on_board", false);
        Window window = requireActivity().getWindow();
        View decorView = window.getDecorView();
        decorView.setBackground(null);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(this.inDialog ? R.layout.fragment_value_prop_in_dialog : R.layout.fragment_value_prop, container, false);
        View findViewById = view.findViewById(R.id.view_pager);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.viewPager = (ViewPager) findViewById;
        View findViewById2 = view.findViewById(R.id.indicator);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.tabLayout = (TabLayout) findViewById2;
        View findViewById3 = view.findViewById(R.id.back);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.backView = findViewById3;
        View findViewById4 = view.findViewById(R.id.next);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.nextView = findViewById4;
        View findViewById5 = view.findViewById(R.id.done);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.doneView = (TextView) findViewById5;
        View view2 = this.backView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("back");
            view2 = null;
        }
        // 0 is VISIBLE and 8 is GONE, so without a back intent the back button takes no space.
        view2.setVisibility(this.intent != null ? 0 : 8);
        // -1 stands for no page yet; during onboarding back starts disabled before the pager
        // reports a page.
        updateBackButton(-1);
        View closeView = view.findViewById(R.id.close);
        Intrinsics.checkNotNull(closeView);
        ValueProp valueProp = this.valueProp;
        if (valueProp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("valueProp");
            valueProp = null;
        }
        closeView.setVisibility(valueProp.closeable ? 0 : 8);
        // Each button gets a ValuePropClickListener with its own case number: 0 for close, 1 for
        // back, 2 for next and 3 for done.
        closeView.setOnClickListener(new ValuePropClickListener(this, 0));
        TextView navTitleView = (TextView) view.findViewById(R.id.nav_title);
        Intrinsics.checkNotNull(navTitleView);
        ValueProp valueProp2 = this.valueProp;
        if (valueProp2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("valueProp");
            valueProp2 = null;
        }
        // A navTitle of 0 means there is no title resource, so the view is hidden and setText
        // below is skipped.
        navTitleView.setVisibility(valueProp2.navTitle == 0 ? 8 : 0);
        ValueProp valueProp3 = this.valueProp;
        if (valueProp3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("valueProp");
            valueProp3 = null;
        }
        int i = valueProp3.navTitle;
        if (i != 0) {
            ValueProp valueProp4 = this.valueProp;
            if (valueProp4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("valueProp");
                valueProp4 = null;
            }
            navTitleView.setText(i);
        }
        View titleBar = view.findViewById(R.id.title_bar);
        // Onboarding hides the whole title bar regardless of the close and title settings above.
        if (this.onBoard) {
            titleBar.setVisibility(8);
        }
        ViewPager viewPager = this.viewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            viewPager = null;
        }
        ValueProp valueProp5 = this.valueProp;
        if (valueProp5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("valueProp");
            valueProp5 = null;
        }
        Context context = requireContext();
        ArrayList pages = valueProp5.pages;
        // The adapter builds its pages from the ValueProp's page list, using this fragment and its
        // context.
        viewPager.setAdapter(new ValuePropPagerAdapter(this, pages, context));
        ViewPager viewPager2 = this.viewPager;
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            viewPager2 = null;
        }
        viewPager2.addOnPageChangeListener(new PageChangeListener(1, this));
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            tabLayout = null;
        }
        ViewPager viewPager3 = this.viewPager;
        if (viewPager3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            viewPager3 = null;
        }
        // setupWithViewPager creates the tabs from the adapter's pages and follows the selected
        // page.
        tabLayout.setupWithViewPager(viewPager3);
        ViewPager viewPager4 = this.viewPager;
        if (viewPager4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            viewPager4 = null;
        }
        TabLayout tabLayout2 = this.tabLayout;
        if (tabLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            tabLayout2 = null;
        }
        // The extra TabLayoutOnPageChangeListener keeps the tab indicator moving with the pager's
        // scrolling.
        viewPager4.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout2));
        View view3 = this.backView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("back");
            view3 = null;
        }
        view3.setOnClickListener(new ValuePropClickListener(this, 1));
        View view4 = this.nextView;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("next");
            view4 = null;
        }
        view4.setOnClickListener(new ValuePropClickListener(this, 2));
        ValueProp valueProp6 = this.valueProp;
        if (valueProp6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("valueProp");
            valueProp6 = null;
        }
        // Without a done-text resource the done view gets neither a listener nor text here.
        if (valueProp6.doneText != 0) {
            View view5 = this.doneView;
            if (view5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("done");
                view5 = null;
            }
            view5.setOnClickListener(new ValuePropClickListener(this, 3));
            TextView textView = this.doneView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("done");
                textView = null;
            }
            ValueProp valueProp7 = this.valueProp;
            if (valueProp7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("valueProp");
                valueProp7 = null;
            }
            textView.setText(valueProp7.doneText);
        }
        return view;
    }

    // Back is only enabled past the first page during onboarding.
    public final void updateBackButton(int i) {
        // Outside onboarding the back button is left as it is. Traced: page -1 or 0 gives disabled
        // at alpha 0.38; page 2 gives enabled at alpha 1.0. Requires onCreateView to have bound
        // the back view.
        if (this.onBoard) {
            boolean z = false;
            if (i != -1) {
                if (i != 0) {
                    z = true;
                }
            }
            View view = this.backView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("back");
                view = null;
            }
            view.setEnabled(z);
            View view2 = this.backView;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("back");
                view2 = null;
            }
            view2.setAlpha(z ? 1.0f : 0.38f);
        }
    }

    public final void finishValueProp() {
        ValueProp valueProp = this.valueProp;
        if (valueProp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("valueProp");
            valueProp = null;
        }
        // Marks this value prop's own preference key true, so it counts as seen.
        SettingsPrefs.setBoolean(valueProp.spKey, true);
        // onGuideRead runs only when the guide_has_been_read flag is already true.
        if (SettingsPrefs.getBoolean2("guide_has_been_read", false)) {
            AppContainer.onGuideRead(this.requireContext());
        }
        // The whole task is finished and removed from recents first; the done intent, if any, is
        // started afterwards using this fragment's context.
        requireActivity().finishAndRemoveTask();
        ValueProp valueProp2 = this.valueProp;
        if (valueProp2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("valueProp");
            valueProp2 = null;
        }
        Intent intent = valueProp2.doneIntent;
        if (intent != null) {
            com.bumptech.glide.StartActivities.startActivitiesSafely(requireContext(), null, true, intent);
        }
    }
}
