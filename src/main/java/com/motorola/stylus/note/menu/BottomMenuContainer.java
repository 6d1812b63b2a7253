/*
 * Manages a single PopupWindow that shows the view of one menu item at a time near the bottom of
 * the screen, acting as the ItemMenuCallback for menu items. Which item is in the popup, and
 * whether it is meant to be shown, is kept only as two tags on the popup's content view: the
 * supplying MenuItem2 and a Boolean target state. Selecting an item hides any cancelable item
 * already showing, tints the new item's cached view and passes it to showOrHide. Touch-downs on
 * the container and canCloseMenu both go through hideItem, which also empties the view cache.
 */
package com.motorola.stylus.note.menu;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;

import app.ui.EditorCallback;
import app.ui.ItemMenuCallback;
import app.ui.BottomMenuColorSync;
import app.ui.MenuItem2;
import app.ui.MenuViewCache;
import app.ui.TranslateRunnable;
import app.ui.MenuHiddenCallback;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.flow.FlowKt;

import app.settings.ContentSettingValue;
import app.settings.DimensionUtils;
import app.settings.LogTags;

import kotlin.jvm.internal.Intrinsics;

import app.stylus.BaseNoteActivity;

import app.checklist3.ViewLambda;

import app.viewext.ViewExtensions;

import com.bumptech.glide.e_2;
import com.motorola.stylus.R;

import kotlin.jvm.functions.Function0;

import app.anim.MenuShownCallback;

import ext.ContextExtKt;

import app.predraw.PreDrawHelper;

import app.helper.MenuViewHelper;

public final class BottomMenuContainer extends FrameLayout implements ItemMenuCallback {
    public static final int DEFAULT_VALUE;
    public final PopupWindow popup;
    public final MenuViewHelper viewHelper;
    /**
     * Maps each MenuItem2 to its view; hideItem empties the whole cache after every hide, so a
     * later show looks the view up again.
     */
    public final MenuViewCache viewCache;
    /**
     * Applied to an item's view just before it is shown; it stays 0 (a transparent color int)
     * unless it is assigned.
     */
    public int backgroundColor;

    static {
        DEFAULT_VALUE = 0;
    }

    public BottomMenuContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        this.viewCache = new MenuViewCache(context, this, 0);
        this.viewHelper = new MenuViewHelper(context);
        Object host = ContextExtKt.findActivity(context);
        Intrinsics.checkNotNull(host);
        // The cast throws if the hosting activity is not a BaseNoteActivity, and findActivity must
        // not return null.
        BaseNoteActivity activity = (BaseNoteActivity) host;
        ViewExtensions.doOnDetach(this, new ViewLambda(6, this));
        Lifecycle lifecycle = activity.getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "<get-lifecycle>(...)");
        // Collects the activity's menuColorFlow, bound to its lifecycle, on a new MainScope;
        // mapLatest cancels an unfinished BottomMenuColorSync step when a newer value arrives.
        FlowKt.launchIn(FlowKt.mapLatest(e_2.x(activity.menuColorFlow, lifecycle), new BottomMenuColorSync(this, null)), CoroutineScopeKt.MainScope());
        this.popup = new PopupWindow(context);
    }

    /**
     * A view whose target state is FALSE, because it is being hidden, counts as nothing showing,
     * so this returns null even though the popup may still be on screen.
     */
    private final MenuItem2 getShowingItem() {
        PopupWindow popup = this.popup;
        View contentView = popup.getContentView();
        MenuItem2 showingItem = null;
        if (contentView != null) {
            Object tag = contentView.getTag(R.id.tag_menu_item_target_state);
            if (Intrinsics.areEqual(tag instanceof Boolean ? (Boolean) tag : null, Boolean.TRUE)) {
                View contentView2 = popup.getContentView();
                Intrinsics.checkNotNullExpressionValue(contentView2, "getContentView(...)");
                Object supplier = contentView2.getTag(R.id.tag_menu_item_supplier);
                if (supplier instanceof MenuItem2) {
                    showingItem = (MenuItem2) supplier;
                }
            }
        }
        return showingItem;
    }

    /**
     * Does nothing unless this item is the one showing. The second item goes to
     * MenuHiddenCallback: onItemSelected passes the item about to be shown, onItemShown passes the
     * hidden item itself, and the other callers here pass null.
     */
    public final void hideItem(MenuItem2 menuItem2, MenuItem2 menuItem22, boolean z) {
        if (!isItemShowing(menuItem2)) {
            return;
        }
        LruCache cache = this.viewCache;
        Object view = cache.get(menuItem2);
        Intrinsics.checkNotNullExpressionValue(view, "get(...)");
        showOrHide((View) view, false, z, new MenuHiddenCallback(menuItem2, menuItem22, 0));
        // Every cached view is evicted, not just this one, right after the hide has started.
        cache.evictAll();
    }

    public final boolean isItemShowing(MenuItem2 menuItem2) {
        Intrinsics.checkNotNullParameter(menuItem2, "item");
        View contentView = this.popup.getContentView();
        boolean showing = false;
        if (contentView != null) {
            Object tag = contentView.getTag(R.id.tag_menu_item_supplier);
            if (Intrinsics.areEqual(tag instanceof MenuItem2 ? (MenuItem2) tag : null, menuItem2)) {
                Object state = contentView.getTag(R.id.tag_menu_item_target_state);
                if (Intrinsics.areEqual(state instanceof Boolean ? (Boolean) state : null, Boolean.TRUE)) {
                    showing = true;
                }
            }
        }
        return showing;
    }

    /**
     * z chooses show or hide; z2 and the callback are forwarded to EditorCallback together with
     * this container, the view and z.
     */
    public final void showOrHide(View view, boolean z, boolean z2, Function0 callback) {
        PopupWindow popupWindow = this.popup;
        popupWindow.setOutsideTouchable(true);
        // The popup holds one view at a time. When a different view is to be shown, the current
        // one has its animation cancelled, is tagged FALSE and is dismissed at once, so it no
        // longer reports as showing.
        if (popupWindow.isShowing() && !popupWindow.getContentView().equals(view) && z) {
            popupWindow.getContentView().animate().cancel();
            View contentView = popupWindow.getContentView();
            Intrinsics.checkNotNullExpressionValue(contentView, "getContentView(...)");
            contentView.setTag(R.id.tag_menu_item_target_state, Boolean.FALSE);
            popupWindow.dismiss();
        }
        // A view that already has a parent is already in the popup; showing it again only updates
        // its tag and runs the callback.
        if (z && view.getParent() == null) {
            // The width is the screen width minus a converted 16dp margin. For example, a 1080 px
            // screen and a 48 px margin give a popup 1032 px wide.
            popupWindow.setWidth(getContext().getResources().getDisplayMetrics().widthPixels
                    - DimensionUtils.toPx(getContext().getResources().getDimension(R.dimen.dp_16), getContext()));
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setContentView(view);
            ContentResolver contentResolver = getContext().getContentResolver();
            Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
            // The setting is read with a default of 0. In gesture mode the offset is twice the
            // toolbar's bottom margin plus the toolbar-to-menu gap plus 5dp; otherwise it is the
            // toolbar height minus 5dp.
            int showHeight;
            // Navigation mode 2 is gesture navigation.
            if (((Number) new ContentSettingValue(Settings.Secure.class, contentResolver, "navigation_mode", Integer.valueOf(0), null, false).readValue()).intValue() == 2) {
                float between = getContext().getResources().getDimension(R.dimen.bottom_tool_bar_between_bottom_menu);
                float offset = getContext().getResources().getDimension(R.dimen.draw_note_bottom_tool_bar_bottom_margin) * 2
                        + between;
                showHeight = DimensionUtils.toPx(getContext().getResources().getDimension(R.dimen.dp_5) + offset, getContext());
            } else {
                showHeight = DimensionUtils.toPx(getContext().getResources().getDimension(R.dimen.bottom_tool_bar_height)
                        - getContext().getResources().getDimension(R.dimen.dp_5), getContext());
            }
            // 80 is Gravity.BOTTOM, so showHeight is measured up from the bottom edge of the
            // window.
            popupWindow.showAtLocation(this, 80, 0, showHeight);
        }
        EditorCallback editorCallback = new EditorCallback(callback, this, view, z, z2, 0);
        // The tag is set before the callback runs, so getShowingItem and isItemShowing report the
        // target state at once, even while an animation is still running.
        view.setTag(R.id.tag_menu_item_target_state, Boolean.valueOf(z));
        // A view that has not been laid out has no size yet, so the callback is handed to
        // PreDrawHelper.addOneShot through TranslateRunnable instead of being invoked now.
        if (!view.isLaidOut()) {
            PreDrawHelper.addOneShot(view, new TranslateRunnable(view, view, editorCallback, 0));
        } else {
            editorCallback.invoke();
        }
    }

    /**
     * Returns false when nothing is showing. Otherwise it hides the item and returns true, even if
     * the item is not cancelable.
     */
    @Override
    public final boolean canCloseMenu(boolean z) {
        MenuItem2 showingItem = getShowingItem();
        if (showingItem == null) {
            return false;
        }
        hideItem(showingItem, null, z);
        return true;
    }

    @Override
    public final boolean hasItems() {
        return getShowingItem() != null;
    }

    /**
     * A touch-down (action 0) while a cancelable item is showing hides that item and consumes the
     * event. A non-cancelable item lets the touch go on to FrameLayout.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        if (motionEvent.getActionMasked() == 0) {
            MenuItem2 showingItem = getShowingItem();
            if (showingItem != null) {
                if (!showingItem.isCancelable()) {
                    showingItem = null;
                }
                if (showingItem != null) {
                    hideItem(showingItem, null, true);
                    return true;
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Works as a toggle: an item that is showing is hidden through onItemShown, and any other item
     * is shown through onItemSelected.
     */
    @Override
    public final void onItemHidden(MenuItem2 menuItem2, boolean z) {
        Intrinsics.checkNotNullParameter(menuItem2, "item");
        if (isItemShowing(menuItem2)) {
            onItemShown(menuItem2, z);
        } else {
            onItemSelected(menuItem2, z);
        }
    }

    /**
     * Returns false only when a non-cancelable item blocks the change. Example: A is showing and
     * cancelable, and B is selected; A is hidden with B as its follow-up, then B's view is tinted
     * and shown.
     */
    @Override
    public final boolean onItemSelected(MenuItem2 menuItem2, boolean z) {
        Intrinsics.checkNotNullParameter(menuItem2, "item");
        if (isItemShowing(menuItem2)) {
            return true;
        }
        MenuItem2 showingItem = getShowingItem();
        if (showingItem != null && !showingItem.isCancelable()) {
            String tag = LogTags.defaultTag();
            String message = "unable to hide the showing menu which is not cancelable!".toString();
            Log.w(tag, message == null ? "null" : message);
            return false;
        }
        if (showingItem != null) {
            hideItem(showingItem, menuItem2, true);
        }
        View view = (View) this.viewCache.get(menuItem2);
        // A CardView takes the color as its card background; any other view gets a plain
        // background color.
        if (view instanceof CardView) {
            ((CardView) view).setCardBackgroundColor(this.backgroundColor);
        } else {
            view.setBackgroundColor(this.backgroundColor);
        }
        Intrinsics.checkNotNull(view);
        showOrHide(view, true, z, new MenuShownCallback(this, menuItem2, view, 1));
        return true;
    }

    /**
     * Hides the item, passing it both as the hidden item and as the follow-up.
     */
    @Override
    public final void onItemShown(MenuItem2 menuItem2, boolean z) {
        Intrinsics.checkNotNullParameter(menuItem2, "item");
        hideItem(menuItem2, menuItem2, z);
    }
}
