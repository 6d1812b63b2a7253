/*
 * Shows a list of ActionItem rows in a PopupWindow placed relative to an anchor view. The
 * constructor inflates the container layout, connects its RecyclerView to a PopupAdapter and
 * builds the window once. Callers fill items and then call show$default, which refreshes the
 * adapter, sizes the window from the measured content and works out x and y offsets for
 * showAsDropDown from the direction ordinal. The adapter, and the ClickHandler it installs, read
 * items, dialog, context and window from this object, so items must hold ActionItem instances.
 */
package app.photo;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.motorola.stylus.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AnchoredPopup {
    public View anchor;
    public final PopupAdapter adapter;
    public final Context context;
    public Dialog dialog;
    public List items;
    public final PopupRef ref;
    public final View contentView;
    public final PopupWindow window;

    public AnchoredPopup(Context context, View anchor, int defaults) {
        // Bit 2 of defaults drops the passed anchor and leaves it null. The anchor must then be
        // assigned before show$default reaches any branch that checks it, or that check throws.
        anchor = (defaults & 2) != 0 ? null : anchor;
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.anchor = anchor;
        this.ref = new PopupRef(this);
        PopupAdapter popupAdapter = new PopupAdapter(this);
        this.adapter = popupAdapter;
        View content = LayoutInflater.from(context).inflate(R.layout.popup_container, null);
        RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.recycler_view);
        recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(popupAdapter);
        this.contentView = content;
        PopupWindow popupWindow = new PopupWindow(content);
        // Focusable lets the window take key input, and mode 2 marks it as not needing an input
        // method.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setElevation(20.0f);
        popupWindow.setInputMethodMode(2);
        this.window = popupWindow;
        this.items = new ArrayList();
    }

    // Each set bit of defaults replaces the matching argument with its default value
    public static void show$default(AnchoredPopup anchoredPopup, int width, RequestTransform direction, boolean besideAnchor, boolean centered, int offset, int defaults) {
        // Stays 0 for ordinals 0 and 1 unless centered is set, and for any ordinal above 3.
        int yOffset = 0;
        if ((defaults & 1) != 0) {
            width = 0;
        }
        if ((defaults & 4) != 0) {
            direction = RequestTransform.BOTTOM;
        }
        if ((defaults & 8) != 0) {
            besideAnchor = false;
        }
        if ((defaults & 16) != 0) {
            centered = false;
        }
        if ((defaults & 32) != 0) {
            offset = 0;
        }
        anchoredPopup.getClass();
        Intrinsics.checkNotNullParameter(direction, "direction");
        PopupAdapter popupAdapter = anchoredPopup.adapter;
        popupAdapter.notifyDataSetChanged();
        PopupWindow popupWindow = anchoredPopup.window;
        View contentView = anchoredPopup.contentView;
        // Measuring with spec 0 (UNSPECIFIED, size 0) gives the content its natural size. A width
        // of 0 from the caller means that measured width is used, and the height always comes from
        // measurement.
        contentView.measure(0, 0);
        if (width == 0) {
            width = contentView.getMeasuredWidth();
        }
        popupWindow.setWidth(width);
        popupWindow.setHeight(contentView.getMeasuredHeight());
        // Offsets are relative to the anchor's bottom-left corner, where showAsDropDown places the
        // popup by default.
        int ordinal = direction.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal == 3) {
                        if (centered) {
                            View anchor = anchoredPopup.anchor;
                            Intrinsics.checkNotNull(anchor);
                            offset = (anchor.getMeasuredWidth() / 2) - (popupWindow.getWidth() / 2);
                        }
                        // Ordinal 3 keeps the popup below the anchor with a 20 px gap.
                        yOffset = 20;
                    } else {
                        // Any ordinal above 3 drops the offset and shows the popup flush at the
                        // anchor's corner.
                        offset = 0;
                    }
                } else {
                    // centered replaces offset so the popup is horizontally centred on the anchor.
                    // For example, an anchor of 100 and a popup of 300 give 50 - 150 = -100.
                    if (centered) {
                        View anchor = anchoredPopup.anchor;
                        Intrinsics.checkNotNull(anchor);
                        offset = (anchor.getMeasuredWidth() / 2) - (popupWindow.getWidth() / 2);
                    }
                    View anchorView = anchoredPopup.anchor;
                    Intrinsics.checkNotNull(anchorView);
                    // Lifts the popup by its own height plus the anchor height so it sits above
                    // the anchor; for example, 200 + 40 gives -240.
                    yOffset = -(popupWindow.getHeight() + anchorView.getMeasuredHeight());
                }
            } else {
                // Shifts the popup left by its own width so its right edge meets the anchor's left
                // edge, and besideAnchor shifts it a further anchor width left. For example, popup
                // 300, anchor 100 and offset 0 give -400 with besideAnchor.
                offset -= popupWindow.getWidth();
                if (centered) {
                    View anchor = anchoredPopup.anchor;
                    Intrinsics.checkNotNull(anchor);
                    // centered raises the popup by half the anchor height.
                    yOffset = 0 - (anchor.getMeasuredHeight() / 2);
                }
                if (besideAnchor) {
                    View anchor = anchoredPopup.anchor;
                    Intrinsics.checkNotNull(anchor);
                    offset -= anchor.getMeasuredWidth();
                }
            }
        } else {
            // Starts like ordinal 1, but besideAnchor adds the anchor width. Popup 300, anchor 100
            // and offset 0 give -300, or -200 with besideAnchor, so the right edges line up.
            offset -= popupWindow.getWidth();
            if (centered) {
                View anchor = anchoredPopup.anchor;
                Intrinsics.checkNotNull(anchor);
                yOffset = 0 - (anchor.getMeasuredHeight() / 2);
            }
            if (besideAnchor) {
                View anchor = anchoredPopup.anchor;
                Intrinsics.checkNotNull(anchor);
                offset += anchor.getMeasuredWidth();
            }
        }
        popupWindow.showAsDropDown(anchoredPopup.anchor, offset, yOffset);
    }
}
