/*
 * Shows a list of ColorCell entries in a horizontal RecyclerView backed by ColorCellAdapter, and
 * tracks one selected entry. setup installs the list and re-applies any current selection to it.
 * setSelectedColor finds the matching cell, or repaints the first palette cell with the requested
 * color, and asks the adapter to rebind the old and new selected rows. onSizeChanged records the
 * list's measured width and rebinds every row, and a dialog handed over through setColorDialog is
 * dismissed when the view leaves its window.
 */
package com.motorola.stylus.note.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.colorpalette.ColorCell;
import app.colorpalette.ColorValue;

import com.motorola.stylus.R;

import kotlin.jvm.functions.Function2;

import androidx.core.graphics.ColorUtils;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;



@SuppressLint({"NotifyDataSetChanged"})
public final class HorizontalColorPalette extends LinearLayout {
    public static final int INITIAL_SPAN = 0;
    public final RecyclerView recyclerView;
    public int recyclerWidth;
    public final ColorCellAdapter adapter;
    public Function2 colorClickedListener;
    public List colors;
    // This must be an element of colors for its row to be rebound when the selection moves,
    // because setSelectedColor finds that row with indexOf.
    public ColorCell selectedEntry;
    public DialogInterface colorDialog;
    public String recentColorSpKey;
    public boolean itemSelectable;

    public HorizontalColorPalette(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        this.adapter = new ColorCellAdapter(this);
        this.colors = CollectionsKt.emptyList();
        this.itemSelectable = true;
        this.recentColorSpKey = "recent_used_colors";
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.horizontal_palette, this, true);

        RecyclerView recyclerView =  findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(this.adapter);
        // With the item animator removed, the rebinds done on selection changes redraw rows
        // without change animations.
        recyclerView.setItemAnimator(null);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "apply(...)");
        this.recyclerView = recyclerView;
    }

    public final Function2 getOnColorClickedListener() {
        return this.colorClickedListener;
    }

    public final String getRecentColorSpKey() {
        return this.recentColorSpKey;
    }

    // A new ColorValue is built from the selected cell on each call, and null is returned when
    // nothing is selected.
    public final ColorValue getSelectedColor() {
        ColorCell colorCell = this.selectedEntry;
        if (colorCell != null) {
            return new ColorValue(colorCell.color, colorCell.isPalette);
        }
        return null;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DialogInterface dialogInterface = this.colorDialog;
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }

    @Override
    public final void onSizeChanged(int i4, int i5, int i6, int i7) {
        super.onSizeChanged(i4, i5, i6, i7);
        // The width is read after layout has measured the list, and every row is rebound so rows
        // bound before the resize see the updated recyclerWidth.
        this.recyclerWidth = this.recyclerView.getMeasuredWidth();
        this.adapter.notifyDataSetChanged();
    }

    public final void setItemSelectable(boolean z3) {
        this.itemSelectable = z3;
    }

    public final void setOnColorClickedListener(Function2 function2) {
        this.colorClickedListener = function2;
    }

    public final void setRecentColorSpKey(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.recentColorSpKey = str;
    }

    public final void setSelectedColor(ColorValue colorValue) {
        ColorCell newEntry = null;
        Object colorCellM;
        ColorValue colorValueSelectedColor = getSelectedColor();
        // areEqual is null-safe, so passing null while nothing is selected also returns early.
        if (Intrinsics.areEqual(colorValueSelectedColor, colorValue)) {
            return;
        }
        if (colorValue != null) {
            List list = this.colors;
            Iterator it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    Object next = it.next();
                    ColorCell colorCell = (ColorCell) next;
                    // Cells are matched by color with alpha forced to 255 and by the palette flag.
                    // A request with half alpha still finds the opaque cell with the same RGB.
                    if (colorCell.color == ColorUtils.setAlphaComponent(colorValue.color,
                            255) && colorCell.isPalette == colorValue.isPalette) {
                        colorCellM = next;
                        break;
                    }
                } else {
                    colorCellM = null;
                    break;
                }
            }
            ColorCell colorCell2 = (ColorCell) colorCellM;
            // With no exact match, the first cell flagged isPalette takes the requested opaque
            // color, which overwrites its stored color. If there is no such cell, the selection
            // becomes null.
            if (colorCell2 == null) {
                Iterator it2 = list.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        Object next2 = it2.next();
                        if (((ColorCell) next2).isPalette) {
                            colorCellM = next2;
                            break;
                        }
                    } else {
                        colorCellM = null;
                        break;
                    }
                }
                colorCell2 = (ColorCell) colorCellM;
                if (colorCell2 != null) {
                    colorCell2.color = ColorUtils.setAlphaComponent(colorValue.color,
                            255);
                }
            }
            newEntry = colorCell2;
        }
        List list2 = this.colors;
        ColorCell colorCell3 = this.selectedEntry;
        Intrinsics.checkNotNullParameter(list2, "<this>");
        // The old index is read before selectedEntry changes, and then both the old and the new
        // rows are rebound. indexOf yields -1 for a null or absent entry.
        int iIndexOf = list2.indexOf(colorCell3);
        this.selectedEntry = newEntry;
        ColorCellAdapter adapterBase2 = this.adapter;
        adapterBase2.notifyItemChangedAt(iIndexOf);
        List list3 = this.colors;
        ColorCell colorCell4 = this.selectedEntry;
        Intrinsics.checkNotNullParameter(list3, "<this>");
        adapterBase2.notifyItemChangedAt(list3.indexOf(colorCell4));
    }

    public final ColorCell getSelectedEntry() {
        return this.selectedEntry;
    }

    public final void setSelectedEntry(ColorCell entry) {
        this.selectedEntry = entry;
    }

    public final List getColors() {
        return this.colors;
    }

    public final boolean getItemSelectable() {
        return this.itemSelectable;
    }

    public final DialogInterface getColorDialog() {
        return this.colorDialog;
    }

    public final void setColorDialog(DialogInterface dialog) {
        this.colorDialog = dialog;
    }

    public final void setup(List<ColorCell> colors) {
        Intrinsics.checkNotNullParameter(colors, "colors");
        // The list is kept as given, not copied, and setSelectedColor may change the colors of its
        // cells.
        this.colors = colors;
        this.adapter.notifyDataSetChanged();

        // A selection from the previous list is carried over in three steps. Its color is read
        // first, then the entry is cleared so setSelectedColor does not return early on an equal
        // value, and finally the color is matched against the new list.
        if (getSelectedColor() != null) {
            ColorValue selected = getSelectedColor();
            this.selectedEntry = null;
            setSelectedColor(selected);
        }
    }
}
