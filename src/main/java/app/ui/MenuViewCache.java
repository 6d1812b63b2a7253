package app.ui;

import android.content.Context;
import android.util.LruCache;
import android.view.View;
import android.widget.FrameLayout;

import com.motorola.stylus.R;

/**
 * The views of a bottom menu container's panels, built on first use by each item in the
 * container; a view carries its item (tag_menu_item_supplier), which the container reads back.
 */
public final class MenuViewCache extends LruCache<MenuItem2, View> {
    /** The panels kept built at once. */
    private static final int MAX_VIEWS = 4;

    public final Context context;
    public final FrameLayout container;

    public MenuViewCache(Context context, FrameLayout container, int flags) {
        // sizeOf is not overridden, so the limit counts views: a fifth panel evicts the least
        // recently used one.
        super(MAX_VIEWS);
        this.context = context;
        this.container = container;
    }

    @Override
    protected View create(MenuItem2 item) {
        View view = item.createView(context, container);
        if (view != null) {
            // The tag lets the container find the item from the view it shows.
            view.setTag(R.id.tag_menu_item_supplier, item);
        }
        return view;
    }
}
