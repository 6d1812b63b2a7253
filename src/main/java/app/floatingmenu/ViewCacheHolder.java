/*
 * Row holder for the all-apps grid that remembers child views by id, so repeated binds of a
 * recycled row skip the view-tree search.
 */
package app.floatingmenu;

import android.util.SparseArray;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewCacheHolder extends RecyclerView.ViewHolder {
    public final SparseArray viewCache = new SparseArray();

    public ViewCacheHolder(View itemView) {
        super(itemView);
    }

    /** Finds a child view by id once and serves later lookups from the cache. */
    public final View findViewCached(int id) {
        Object object;

        SparseArray sparse = this.viewCache;

        // indexOfKey tells an absent id apart from a cached one. A failed lookup throws before
        // anything is stored.
        if (sparse.indexOfKey(id) >= 0) {
            object = this.viewCache.get(id);
            Intrinsics.checkNotNullExpressionValue(object, "get(...)");
        } else {
            object = this.itemView.findViewById(id);
            Intrinsics.checkNotNullExpressionValue(object, "findViewById(...)");
            this.viewCache.put(id, object);
        }

        return (View)object;
    }
}
