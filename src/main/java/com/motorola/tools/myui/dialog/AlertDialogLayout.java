/*
 * Measures and lays out an alert dialog from three panels found by id: top, buttons and content.
 * The top and button panels take their natural height first, and the content gets the remaining
 * height. In portrait, the total is held to 70% of the screen height by measuring the content
 * again. An unexpected visible child, or a second content panel, falls back to LinearLayoutCompat
 * measurement. onLayout stacks the visible children vertically, offsets them by the vertical
 * gravity and aligns each one horizontally.
 */
package com.motorola.tools.myui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.WeakHashMap;


import androidx.core.view.ViewCompat;

import resourceids.ViewIds;

public class AlertDialogLayout extends LinearLayoutCompat {
    public AlertDialogLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int paddingLeft = getPaddingLeft();
        int width = right - left;
        int childRight = width - getPaddingRight();
        // childRight and childSpace are measured from this view's left edge. For example, width
        // 600 with padding 24 and 24 gives 576 and 552.
        int childSpace = (width - paddingLeft) - getPaddingRight();
        int totalHeight = getMeasuredHeight();
        int childCount = getChildCount();
        int gravity = getGravity();
        // 112 masks the vertical gravity bits. 8388615 masks the horizontal bits while keeping
        // start and end relative, so they can be resolved per child later.
        int majorGravity = gravity & 112;
        int minorGravity = gravity & 8388615;
        int childTop;
        // 16 centres the stack and 80 pushes it to the bottom; anything else starts at the top
        // padding. Example: height 900, measured height 500 and top padding 10 give 210 centred.
        if (majorGravity == 16) {
            childTop = getPaddingTop() + (((bottom - top) - totalHeight) / 2);
        } else if (majorGravity != 80) {
            childTop = getPaddingTop();
        } else {
            // Bottom gravity: top padding plus the free space. Example: 10 + 900 - 500 = 410.
            childTop = (getPaddingTop() + bottom) - top;
            childTop -= totalHeight;
        }
        Drawable dividerDrawable = getDividerDrawable();
        if (dividerDrawable != null) {
            dividerDrawable.getIntrinsicHeight();
        }
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            // Children that are GONE (visibility 8) are skipped entirely and take no vertical
            // space.
            if (childAt != null && childAt.getVisibility() != 8) {
                int measuredWidth = childAt.getMeasuredWidth();
                int measuredHeight = childAt.getMeasuredHeight();
                LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) childAt.getLayoutParams();
                int layoutGravity = layoutParams.gravity;
                // An unset child gravity is negative, so the layout's own minor gravity is used.
                if (layoutGravity < 0) {
                    layoutGravity = minorGravity;
                }
                // After start and end are resolved for the layout direction, the value 1 centres
                // the child, 5 right-aligns it, and any other value left-aligns it after the
                // padding and margin.
                int horizontalGravity = Gravity.getAbsoluteGravity(layoutGravity, ViewCompat.getLayoutDirection(this)) & 7;
                int childLeft;
                if (horizontalGravity != 1) {
                    if (horizontalGravity != 5) {
                        childLeft = layoutParams.leftMargin + paddingLeft;
                    } else {
                        childLeft = childRight - measuredWidth;
                        childLeft -= layoutParams.rightMargin;
                    }
                } else {
                    // Example: childSpace 552, width 200, padding 24 and margins 6 and 2 give 176
                    // + 24 + 6 - 2 = 204.
                    childLeft = ((childSpace - measuredWidth) / 2) + paddingLeft;
                    childLeft += layoutParams.leftMargin;
                    childLeft -= layoutParams.rightMargin;
                }
                int marginTop = childTop + layoutParams.topMargin;
                childAt.layout(childLeft, marginTop, childLeft + measuredWidth, marginTop + measuredHeight);
                // childTop moves past this child's height and bottom margin, so margins of
                // neighbouring children add up and do not overlap.
                childTop = measuredHeight + layoutParams.bottomMargin + marginTop;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean isPortrait;
        int orientation = getResources().getConfiguration().orientation;
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. In landscape the height cap below
        // is skipped, and the content keeps its first measurement.
        if (orientation == 1) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }
        int childCount = getChildCount();
        View view = null;
        View view2 = null;
        View view3 = null;
        // Each visible child must be the top, button or content panel. Any other id, or a second
        // content panel, returns through the superclass measurement. A later top or button panel
        // overwrites an earlier one.
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            if (childAt.getVisibility() != 8) {
                int id2 = childAt.getId();
                if (id2 != ViewIds.topPanel) {
                    if (id2 != ViewIds.buttonPanel) {
                        if (id2 != ViewIds.contentPanel || view3 != null) {
                            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                            return;
                        }
                        view3 = childAt;
                    } else {
                        view2 = childAt;
                    }
                } else {
                    view = childAt;
                }
            }
        }
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        int mode2 = View.MeasureSpec.getMode(widthMeasureSpec);
        // Despite its name, paddingTop holds the sum of both vertical paddings. It grows with each
        // panel height to become the desired total height.
        int paddingTop = getPaddingTop() + getPaddingBottom();
        int topHeight;
        int childState;
        if (view != null) {
            // A height spec of 0 (UNSPECIFIED) lets the top panel, and later the button panel,
            // report their full natural height.
            view.measure(widthMeasureSpec, 0);
            view.getMeasuredHeight();
            topHeight = view.getMeasuredHeight();
            paddingTop += topHeight;
            childState = View.combineMeasuredStates(0, view.getMeasuredState());
            String.format("0x%x", Integer.valueOf(childState));
        } else {
            childState = 0;
            topHeight = 0;
        }
        int buttonHeight;
        if (view2 != null) {
            view2.measure(widthMeasureSpec, 0);
            view2.getMeasuredHeight();
            buttonHeight = view2.getMeasuredHeight();
            paddingTop += buttonHeight;
            childState = View.combineMeasuredStates(childState, view2.getMeasuredState());
            String.format("0x%x", Integer.valueOf(childState));
        } else {
            buttonHeight = 0;
        }
        int contentHeight;
        if (view3 != null) {
            // The content height spec keeps the parent's mode, with the size left after padding,
            // top and buttons, clamped at 0; UNSPECIFIED stays unbounded. Example: EXACTLY 1000,
            // padding 0, top 80 and buttons 100 give EXACTLY 820.
            view3.measure(widthMeasureSpec, mode == 0 ? 0 : View.MeasureSpec.makeMeasureSpec(Math.max(0, size - paddingTop), mode));
            view3.getMeasuredHeight();
            contentHeight = view3.getMeasuredHeight();
            paddingTop += contentHeight;
            childState = View.combineMeasuredStates(childState, view3.getMeasuredState());
            String.format("0x%x", Integer.valueOf(childState));
        } else {
            contentHeight = 0;
        }
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        if (isPortrait && view3 != null) {
            // In portrait the whole dialog may take at most 70% of the screen height; the content gets the rest
            int maxHeight = (int) (displayMetrics.heightPixels * 0.7f);
            // Example: heightPixels 1600 gives a cap of 1120. A total of 1300 with top 80 and
            // buttons 100 measures the content again at 940 in the parent's mode. The total
            // becomes 1300 minus the old content height plus the new one.
            if (paddingTop > maxHeight) {
                int heightWithoutContent = paddingTop - contentHeight;
                int contentSpec;
                if (mode != 0) {
                    contentSpec = View.MeasureSpec.makeMeasureSpec((maxHeight - topHeight) - buttonHeight, mode);
                } else {
                    contentSpec = 0;
                }
                view3.measure(widthMeasureSpec, contentSpec);
                view3.getMeasuredHeight();
                paddingTop = heightWithoutContent + view3.getMeasuredHeight();
                childState = View.combineMeasuredStates(childState, view3.getMeasuredState());
                String.format("0x%x", Integer.valueOf(childState));
            }
        }
        int maxWidth = 0;
        for (int index = 0; index < childCount; index++) {
            View childAt2 = getChildAt(index);
            if (childAt2.getVisibility() != 8) {
                maxWidth = Math.max(maxWidth, childAt2.getMeasuredWidth());
            }
        }
        // The width comes from the widest visible child plus horizontal padding, with the
        // children's combined states so a too-small flag is passed up. The height is resolved from
        // the summed heights without child state.
        int widthSizeAndState = View.resolveSizeAndState(getPaddingLeft() + getPaddingRight() + maxWidth, widthMeasureSpec, childState);
        int heightSizeAndState = View.resolveSizeAndState(paddingTop, heightMeasureSpec, 0);
        String.format("0x%x", Integer.valueOf(widthSizeAndState));
        String.format("0x%x", Integer.valueOf(heightSizeAndState));
        setMeasuredDimension(widthSizeAndState, heightSizeAndState);
        // 1073741824 is MeasureSpec.EXACTLY. Only when the width was not exact do children need to
        // learn the final width.
        if (mode2 != 1073741824) {
            // Children that match the parent's width are measured again with the final width
            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), 1073741824);
            for (int index = 0; index < childCount; index++) {
                View childAt3 = getChildAt(index);
                if (childAt3.getVisibility() != 8) {
                    LinearLayoutCompat.LayoutParams layoutParams2 = (LinearLayoutCompat.LayoutParams) childAt3.getLayoutParams();
                    if (layoutParams2.width == -1) {
                        // Width -1 is MATCH_PARENT. The measured height is written into the params
                        // for the second measure so the child keeps its height, and the original
                        // value is put back afterwards.
                        int oldHeight = layoutParams2.height;
                        layoutParams2.height = childAt3.getMeasuredHeight();
                        measureChildWithMargins(childAt3, makeMeasureSpec, 0, heightMeasureSpec, 0);
                        layoutParams2.height = oldHeight;
                    }
                }
            }
        }
    }
}
