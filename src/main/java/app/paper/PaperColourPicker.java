/*
 * Shows the paper settings dialog: a PaperSettingView is filled with colour swatches and the
 * starting paper, wrapped in a non-cancelable AlertDialog, and wired to Cancel and OK buttons. The
 * view's paper changes go to a MultiplexCallback bound to this picker. Callers set onColourClick,
 * onColourLongClick and onDismissCallback; changed decides on dismiss whether onDismissCallback
 * runs, which it does only when changed is false.
 */
package app.paper;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.ui.clicks2.ActionClickListener;

import com.motorola.stylus.R;

import listener.MultiplexCallback;


import java.util.ArrayList;
import java.util.List;

public final class PaperColourPicker {
    public final Context context;
    public final List<? extends Colour> colours;
    public final boolean isDark;
    public Function1 onColourClick;
    public Function1 onColourLongClick;
    public Function0 onDismissCallback;
    public final Paper paper;
    public boolean changed;

    public PaperColourPicker(Context context, Paper paper, List<? extends Colour> list, boolean z) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(paper, "paper");
        Intrinsics.checkNotNullParameter(list, "colours");
        this.context = context;
        this.colours = list;
        this.isDark = z;
        // The picker keeps its own Paper built from the caller's, and showDialog gives the view
        // another one built from it.
        this.paper = new Paper(paper);
    }

    public final void showDialog() {
        PaperSettingView paperSettingView = new PaperSettingView(this.context);
        List<? extends Colour> list = this.colours;
        Intrinsics.checkNotNullParameter(list, "colours");
        // Old swatches are cleared first, so calling showDialog again does not stack them.
        paperSettingView.items.clear();
        boolean z = this.isDark;
        boolean z2 = paperSettingView.isNightMode;
        // In dark mode each colour appears once, with the view's night flag; otherwise it appears
        // twice, first with that flag and then with its opposite. Example: 6 colours give 6
        // swatches when isDark is true and 12 when it is false.
        if (z) {
            Iterable<? extends Colour> iterable = list;
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Colour colour2 : iterable) {
                arrayList.add(new ColorInfo(colour2, z2));
            }
            paperSettingView.items.addAll(arrayList);
        } else {
            Iterable<? extends Colour> iterable2 = list;
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
            for (Colour colour3 : iterable2) {
                arrayList2.add(new ColorInfo(colour3, z2));
            }
            paperSettingView.items.addAll(arrayList2);
            ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
            for (Colour colour4 : iterable2) {
                arrayList3.add(new ColorInfo(colour4, !z2));
            }
            paperSettingView.items.addAll(arrayList3);
        }
        // The adapter is told only after the list is rebuilt in full.
        paperSettingView.getColorAdapter().notifyDataSetChanged();
        paperSettingView.setPaper(new Paper(this.paper));
        paperSettingView.setPaperChangeListener(new MultiplexCallback(16, this));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // The dialog is built with setCancelable(false) so it closes only through the buttons.
        builder.setCancelable(false);
        builder.setView(paperSettingView);
        Dialog dialog = builder.create();
        // Dismiss code 0 runs onDismissCallback only while changed is false.
        dialog.setOnDismissListener(new DismissAction(0, this));
        paperSettingView.getDlgTitle().setText(R.string.dialog_title_set_background);
        paperSettingView.getBtnNegative().setText(android.R.string.cancel);
        paperSettingView.getBtnNegative().setOnClickListener(new ActionClickListener(this, 13, dialog));
        paperSettingView.getBtnPositive().setText(R.string.color_picker_ok);
        paperSettingView.getBtnPositive().setOnClickListener(new r8.ActionClickListener(this, paperSettingView, dialog, 5));
        dialog.show();
    }
}
