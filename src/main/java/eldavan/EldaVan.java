/*
 * Drives a collapsing toolbar title that also opens a category drop-down. As the app bar scrolls,
 * OffsetListener writes collapseFraction and calls applyCollapseProgress, which interpolates the
 * title's size, its width and the anchor's padding between the expanded and collapsed looks. A
 * click on the anchor toggles the popup: show marks the host's selection and sizes the popup
 * through updatePopupWindow, while dismiss closes it. Both methods keep popupShowing and the arrow
 * in step, and DismissListener relies on that flag.
 */
package eldavan;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.motorola.stylus.R;
import com.motorola.stylus.manager.NoteManagerActivity;


import app.stylus.CategoryRepository;

import com.google.android.material.appbar.CollapsingToolbarLayout;


import kotlin.Lazy;
import kotlin.LazyKt;

import app.di.AppContainer;

import org.koin.java.KoinJavaComponent;

import popup.PopupAnchor;

public final class EldaVan implements PopupAnchor {
    public float popupLeftMargin;
    public boolean popupShowing;
    /**
     * This is 0 while the app bar is fully expanded and 1 once it has scrolled the full range, as
     * computed by OffsetListener; the sizes below are interpolated with it.
     */
    public float collapseFraction;
    public final NoteManagerActivity activity;
    public final View rootView;
    public final NoteManagerMenuHelper host;
    public final Lazy appBarLayout;
    public final Lazy anchor;
    public final Lazy titleView;
    public final Lazy arrowView;
    public final Lazy toolbar;
    public final Lazy bottomNavigationView;
    public final PopupWindow popupWindow;
    public final Lazy categoriesStore;
    /** The category listed, shown highlighted when the drop-down opens. */
    public long categoryId = -100L;
    /**
     * Starts at Integer.MIN_VALUE so the first offset callback always differs and is applied.
     */
    public int lastOffset;
    public final TextPaint collapsedTextPaint;
    public final TextPaint expandedTextPaint;
    public long lastAnimTime;
    public final Resources resources;

    public EldaVan(NoteManagerActivity activity, View rootView, NoteManagerMenuHelper host) {
        this.activity = activity;
        this.rootView = rootView;
        this.host = host;
        // Each id selects the view that the finder looks up in the layout.
        Lazy collapsingLayout = LazyKt.lazy(new ViewFinder(this, 4));
        // None of these lookups runs until its getValue is first called, as the anchor's and the
        // collapsing layout's are just below.
        appBarLayout = LazyKt.lazy(new ViewFinder(this, 0));
        anchor = LazyKt.lazy(new ViewFinder(this, 3));
        titleView = LazyKt.lazy(new ViewFinder(this, 5));
        arrowView = LazyKt.lazy(new ViewFinder(this, 1));
        toolbar = LazyKt.lazy(new ViewFinder(this, 6));
        bottomNavigationView = LazyKt.lazy(new ViewFinder(this, 2));
        popupWindow = new PopupWindow(activity);
        categoriesStore = KoinJavaComponent.inject(CategoryRepository.class);
        lastOffset = Integer.MIN_VALUE;
        collapsedTextPaint = new TextPaint();
        expandedTextPaint = new TextPaint();
        lastAnimTime = -100L;
        ((LinearLayout) anchor.getValue()).setOnClickListener(v -> {
            if (popupShowing) {
                dismiss();
            } else {
                show(false, 0);
            }
        });
        int height = ((CollapsingToolbarLayout) collapsingLayout.getValue()).getLayoutParams().height;
        // This is the scroll distance over which the title collapses: the collapsing layout's
        // height minus the toolbar's. OffsetListener divides offsets by it.
        float range = height - ((Toolbar) toolbar.getValue()).getLayoutParams().height;
        this.resources = activity.getResources();
        int[] attrs = {android.R.attr.textSize};
        TypedArray typedArray = activity.obtainStyledAttributes(R.style.CollapsingToolbarTitle_Collapsed, attrs);
        float collapsedSize = typedArray.getDimension(0, 0.0F);
        typedArray.recycle();
        TypedArray typedArray2 = activity.obtainStyledAttributes(R.style.CollapsingToolbarTitle_Expanded, attrs);
        float expandedSize = typedArray2.getDimension(0, 0.0F);
        typedArray2.recycle();
        collapsedTextPaint.setTypeface(((CollapsingToolbarLayout) collapsingLayout.getValue()).getCollapsedTitleTypeface());
        collapsedTextPaint.setTextSize(collapsedSize);
        expandedTextPaint.setTypeface(((CollapsingToolbarLayout) collapsingLayout.getValue()).getExpandedTitleTypeface());
        expandedTextPaint.setTextSize(expandedSize);
        // Applied once before the listener is registered, so the title starts in the state
        // matching collapseFraction, which is 0 here.
        this.applyCollapseProgress();
        ((AppBarLayout) appBarLayout.getValue()).addOnOffsetChangedListener(new OffsetListener(this, range));
        popupWindow.setContentView(host.popupView);
        // Measuring with 0, 0 (unspecified) gives the content's natural size, which becomes the
        // popup's initial width and height; updatePopupWindow later replaces the height.
        popupWindow.getContentView().measure(0, 0);
        popupWindow.setWidth(popupWindow.getContentView().getMeasuredWidth());
        popupWindow.setHeight(popupWindow.getContentView().getMeasuredHeight());
        // Focusable and outside-touchable let a tap outside close the popup, which reaches
        // DismissListener kind 0 while popupShowing is still true.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setElevation(activity.getResources().getDimension(R.dimen.dp_2));
        popupWindow.setOnDismissListener(new DismissListener(this, 0));
    }

    /** Closes the drop-down after a category is chosen. */
    public final void collapse() {
        dismiss();
    }

    /**
     * Rotates the arrow back over 250 ms and clears popupShowing so the next anchor click shows
     * the popup again.
     */
    public final void dismiss() {
        popupWindow.dismiss();
        ((ImageView) arrowView.getValue()).animate().rotation(0.0F).setDuration(250L).start();
        this.popupShowing = false;
        SystemClock.elapsedRealtime();
    }

    /**
     * force shows the popup even when the anchor is not visible; yOffset goes straight to
     * showAsDropDown.
     */
    public final void show(boolean force, int yOffset) {
        this.host.setSelectedCategory(this.categoryId);
        // Only a fully collapsed bar (exactly 1.0) takes the collapsed margin; any partly expanded
        // state uses the expanded one.
        if (this.collapseFraction == 1.0F) {
            this.popupLeftMargin = resources.getDimension(R.dimen.collapsed_popup_margin_left);
        } else {
            this.popupLeftMargin = resources.getDimension(R.dimen.expanded_popup_margin_left);
        }
        this.updatePopupWindow();
        PopupWindow popupWindow = this.popupWindow;
        Log.d("CollapsingToolBarSpinner", "show " + popupWindow.getWidth() + " " + popupWindow.getHeight());
        int leftMargin = Math.round(this.popupLeftMargin);
        if (force || this.getAnchor().getVisibility() == View.VISIBLE) {
            this.getPopupWindow().showAsDropDown(this.getAnchor(), leftMargin, yOffset);
        }
        ((ImageView) arrowView.getValue()).animate().rotation(180.0F).setDuration(250L).start();
        this.popupShowing = true;
    }

    public final void applyCollapseProgress() {
        Paint expandedPaint = this.expandedTextPaint;
        // Linear interpolation: with 30 px expanded, 20 px collapsed and a fraction of 0.5, the
        // size is 30 - 10 * 0.5 = 25 px. It is set in pixels because unit 0 is
        // TypedValue.COMPLEX_UNIT_PX.
        float textSize = expandedPaint.getTextSize()
                - (expandedPaint.getTextSize() - this.collapsedTextPaint.getTextSize()) * this.collapseFraction;
        ((TextView) this.titleView.getValue()).setTextSize(0, textSize);
        Resources resources = this.resources;
        float collapsedMaxWidth = resources.getDimension(R.dimen.dp_200);
        int widthPixels = this.activity.getResources().getDisplayMetrics().widthPixels;
        resources.getDimension(R.dimen.dp_50);
        TextView textView = (TextView) this.titleView.getValue();
        float width = widthPixels;
        // The maximum width shrinks from the full screen width at fraction 0 to dp_200 at fraction
        // 1, and the cast truncates toward zero.
        textView.setMaxWidth((int) (width - (width - collapsedMaxWidth) * this.collapseFraction));
        float collapsedPaddingLeft = resources.getDimension(R.dimen.dp_16);
        float expandedPaddingLeft = resources.getDimension(R.dimen.dp_24);
        float collapsedPaddingBottom = resources.getDimension(R.dimen.dp_16);
        float expandedPaddingBottom = resources.getDimension(R.dimen.dp_5);
        float fraction = this.collapseFraction;
        View anchorView = (LinearLayout) this.anchor.getValue();
        // Left padding moves from dp_24 to dp_16 and bottom padding from dp_5 to dp_16 as the bar
        // collapses; top and right padding are kept.
        anchorView.setPadding((int) (expandedPaddingLeft - (expandedPaddingLeft - collapsedPaddingLeft) * fraction),
                anchorView.getPaddingTop(), anchorView.getPaddingRight(),
                (int) (expandedPaddingBottom - (expandedPaddingBottom - collapsedPaddingBottom) * fraction));
    }

    /**
     * Fits the popup height to the category count, but never beyond the space left between the top
     * bar and the bottom navigation.
     */
    public final void updatePopupWindow() {
        String tag = "CollapsingToolBarSpinner";
        Log.d(tag, "updatePopupWindow");
        NoteManagerActivity activity = this.activity;
        // Each extra menu row is 58 dp, converted to pixels; at density 2 this is 116 px.
        int menuItemHeight = Math.round(58.0F * activity.getResources().getDisplayMetrics().density);
        PopupWindow popupWindow = this.popupWindow;
        int minimumHeight = popupWindow.getContentView().getMinimumHeight();
        int categorySize = ((CategoryRepository) this.categoriesStore.getValue()).getCategoryList().size();
        int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
        int barHeight;
        // When the bar is fully collapsed only the toolbar's height is subtracted; otherwise the
        // whole app bar's height is.
        if (this.collapseFraction == 1.0F) {
            barHeight = ((Toolbar) this.toolbar.getValue()).getHeight();
        } else {
            barHeight = ((AppBarLayout) this.appBarLayout.getValue()).getHeight();
        }
        int available = heightPixels - barHeight
                - ((BottomNavigationView) this.bottomNavigationView.getValue()).getHeight();
        // Five categories or fewer use the content's minimum height alone, and each further
        // category adds a row. With 8 categories, 116 px rows and a 500 px minimum, wanted is 3 *
        // 116 + 500 = 848 px, then capped at available.
        int wanted = (categorySize > 5 ? categorySize - 5 : 0) * menuItemHeight + minimumHeight;
        popupWindow.setHeight(wanted <= available ? wanted : available);
        Log.d(tag, "menuItemHeight=" + menuItemHeight + " categorySize=" + categorySize);
        Log.d(tag, "toolbar.height=" + ((Toolbar) this.toolbar.getValue()).getHeight());
        Log.d(tag, "appBarLayout.height=" + ((AppBarLayout) this.appBarLayout.getValue()).getHeight());
        Log.d(tag, "bottomNavigationView.height="
                + ((BottomNavigationView) this.bottomNavigationView.getValue()).getHeight());
        Log.d(tag, "popup.width=" + popupWindow.getWidth() + " popup.height=" + popupWindow.getHeight());
    }

    /**
     * Exposes the anchor and popup through PopupAnchor so DismissListener can work with this
     * object.
     */
    @Override
    public final View getAnchor() {
        return (LinearLayout) this.anchor.getValue();
    }

    @Override
    public final PopupWindow getPopupWindow() {
        return this.popupWindow;
    }
}
