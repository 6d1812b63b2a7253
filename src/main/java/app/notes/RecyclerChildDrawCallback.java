/*
 * Drawing-order callback for a recycler view that keeps the default order and logs each query. For
 * every child it asks the layout manager for the view at the given index. It then logs the child
 * count, the index, and the measured width and height under the class tag. Both modes run the same
 * steps.
 */
package app.notes;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.LogTags;

public final class RecyclerChildDrawCallback implements RecyclerView.ChildDrawingOrderCallback {
    public final int mode;
    public final RecyclerView recyclerView;

    /**
     * The mode only picks a switch branch; the branches do the same work.
     */
    public RecyclerChildDrawCallback(RecyclerView recyclerView, int mode) {
        this.mode = mode;
        this.recyclerView = recyclerView;
    }

    @Override
    public final int onGetChildDrawingOrder(int i8, int i9) {
        // Fallback log text in case the built message were null.
        String str2 = "null";
        RecyclerView recyclerView = this.recyclerView;
        Integer height = null;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(recyclerView, "$this_apply");
                // The recycler view must have a layout manager when drawing, or the null check
                // throws.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                Intrinsics.checkNotNull(layoutManager);
                View vV = layoutManager.getChildAt(i9);
                String aClassTag = LogTags.classTag();
                StringBuilder sbM = new StringBuilder("Category RV child draw callback: count=").append(i8).append(", index=").append(i9).append(", childW=");
                // When no child exists at that index, the width and height are logged as null.
                sbM.append(vV != null ? Integer.valueOf(vV.getMeasuredWidth()) : null);
                sbM.append(", childH=");
                if (vV != null) {
                    height = Integer.valueOf(vV.getMeasuredHeight());
                }
                sbM.append(height);
                String string = sbM.toString();
                if (string != null && (string = string.toString()) != null) {
                    str2 = string;
                }
                Log.d(aClassTag, str2);
                // Returning the index unchanged means child i is drawn i-th, so this callback
                // leaves the order as it is.
                return i9;

            default:
                Intrinsics.checkNotNullParameter(recyclerView, "$this_apply");
                RecyclerView.LayoutManager layoutManager2 = recyclerView.getLayoutManager();
                Intrinsics.checkNotNull(layoutManager2);
                View vV2 = layoutManager2.getChildAt(i9);
                String aClassTag2 = LogTags.classTag();
                StringBuilder sbM2 = new StringBuilder("Category RV child draw callback: count=").append(i8).append(", index=").append(i9).append(", childW=");
                sbM2.append(vV2 != null ? Integer.valueOf(vV2.getMeasuredWidth()) : null);
                sbM2.append(", childH=");
                if (vV2 != null) {
                    height = Integer.valueOf(vV2.getMeasuredHeight());
                }
                sbM2.append(height);
                String string2 = sbM2.toString();
                if (string2 != null && (string2 = string2.toString()) != null) {
                    str2 = string2;
                }
                Log.d(aClassTag2, str2);
                // Same unchanged order as mode 0.
                return i9;
        }
    }
}
