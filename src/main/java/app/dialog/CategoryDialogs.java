/*
 * Builds and shows the category name-and-color dialog and checks typed names against existing
 * categories. buildCategoryDialog inflates the layout, fills a palette with six colors, tints the
 * icon with the starting color, and connects Done to a DialogClickListener of kind 0, which passes
 * the trimmed name and chosen color to the callback. validateCategoryName turns Done on only for
 * an allowed name. The category repository is fetched from Koin only when it is first needed.
 */
package app.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.google.android.material.textfield.TextInputLayout;
import com.motorola.stylus.R;
import com.motorola.stylus.note.widget.HorizontalColorPalette;

import app.colorpalette.ColorCell;
import app.colorpalette.ColorValue;

import app.notes.Category;

import androidx.appcompat.app.AlertDialog;
import app.receiver.StickyState;

import app.stylus.ActionHandler;
import app.stylus.CategoryRepository;
import app.stylus.DialogCloseClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.koin.java.KoinJavaComponent;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import og.AppContainer;

import kotlin.Lazy;

import kotlin.collections.CollectionsKt;

public abstract class CategoryDialogs {
    /**
     * Resolved through Koin the first time getValue is called, then shared by every dialog built
     * here.
     */
    public static final Lazy categoryRepository$delegate = KoinJavaComponent.inject(CategoryRepository.class);

    public static AlertDialog newCategoryDialog(Context context, ActionHandler actionHandler) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A null name marks the dialog as creating a category, so typing an existing name is an
        // error. The starting color is custom color 3.
        return buildCategoryDialog(context, R.string.dialog_title_new_category, null, context.getColor(R.color.custom_category_color_3), new NameIndexCallback(0, actionHandler));
    }

    /**
     * str is the current name when editing and null when creating; color is the starting icon tint
     * and palette selection. The dialog is returned already shown.
     */
    public static AlertDialog buildCategoryDialog(Context context, int titleRes, String str, int color, NameIndexCallback callback) {
        View inflate = AppContainer.inflate(context, R.layout.dialog_edit_category, null, false);
        TextView categoryTitle = (TextView) inflate.findViewById(R.id.categoryTitle);
        final ImageView categoryIcon = (ImageView) inflate.findViewById(R.id.category_img);
        final EditText contentEditor = (EditText) inflate.findViewById(R.id.contentEditor);
        final TextInputLayout inputLayout = (TextInputLayout) inflate.findViewById(R.id.input_layout);
        final HorizontalColorPalette colorPalette = (HorizontalColorPalette) inflate.findViewById(R.id.color_palette);
        TextView btnCancel = (Button) inflate.findViewById(R.id.btnCancel);
        final Button btnDone = (Button) inflate.findViewById(R.id.btnDone);
        // Throws if the layout has no palette view.
        Intrinsics.checkNotNull(colorPalette);
        int[] colors = {context.getColor(R.color.custom_category_color_1),
                context.getColor(R.color.custom_category_color_2), context.getColor(R.color.custom_category_color_3),
                context.getColor(R.color.custom_category_color_4), context.getColor(R.color.custom_category_color_5),
                context.getColor(R.color.custom_category_color_6)};
        int mode = HorizontalColorPalette.INITIAL_SPAN;
        ArrayList cells = new ArrayList<>(6);
        // One cell is added per color, in the same order as the colors array.
        for (int i = 0; i < 6; i++) {
            int cellColor = colors[i];
            cells.add(new ColorCell(cellColor, false, false, 14));
        }
        colorPalette.setup(CollectionsKt.toList(cells));
        categoryTitle.setText(titleRes);
        // The icon tint and the palette selection both start at the same color.
        categoryIcon.setImageTintList(ColorStateList.valueOf(color));
        colorPalette.setSelectedColor(new ColorValue(color, false));
        colorPalette.setOnColorClickedListener(new ActionHandler(3, categoryIcon));
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(context);
        mAlertDialogBuilder.setView(inflate);
        mAlertDialogBuilder.setCancelable(true);
        final AlertDialog alertDialog = mAlertDialogBuilder.create();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(16);
        }
        // The listener reads the editor text and the palette selection when clicked, so it sees
        // the latest edits.
        btnDone.setOnClickListener(new DialogClickListener(callback, contentEditor, colorPalette, context, alertDialog, 0));
        btnCancel.setOnClickListener(new DialogCloseClickListener(alertDialog, 3));
        alertDialog.show();
        Intrinsics.checkNotNull(contentEditor);
        AppContainer.setTextWatcher(contentEditor, new TextFieldListenerSetup(str, contentEditor, inputLayout, btnDone));
        // An empty or null name leaves the editor blank.
        if (!TextUtils.isEmpty(str)) {
            contentEditor.setText(str);
        }
        // Sets the starting state of Done and the error before any typing. For a new dialog the
        // field is blank, so Done starts disabled.
        validateCategoryName(str, contentEditor, inputLayout, btnDone);
        // Runs after a 200 ms delay on the editor's view.
        contentEditor.postDelayed(new StickyState(29, contentEditor), 200L);
        return alertDialog;
    }

    // A name is accepted when it is not blank and is either unused or the name being edited
    public static final void validateCategoryName(String str, EditText editText, TextInputLayout textInputLayout, Button button) {
        String obj = editText.getText().toString();
        // Leading and trailing spaces are trimmed before comparing, so "  Work " matches an
        // existing "Work".
        String text = StringsKt.trim((CharSequence) obj).toString();
        Intrinsics.checkNotNull(textInputLayout);
        Intrinsics.checkNotNull(button);
        boolean enabled = false;
        boolean isNew = str == null;
        Integer msg = null;
        // Blank text keeps Done disabled without showing an error.
        if (text.length() != 0) {
            CategoryRepository categoryRepository = (CategoryRepository) categoryRepository$delegate.getValue();
            Iterable categoryList = (Iterable) categoryRepository.getCategoryList();
            boolean contains = false;
            // An empty Collection skips the scan. Names are compared exactly, with case.
            if (!(categoryList instanceof Collection) || !((Collection) categoryList).isEmpty()) {
                Iterator it = categoryList.iterator();
                while (it.hasNext()) {
                    if (Intrinsics.areEqual(((Category) it.next()).name, text)) {
                        contains = true;
                        break;
                    }
                }
            }
            if (!contains) {
                enabled = true;
            } else if (isNew) {
                msg = R.string.categories_exist;
            } else {
                enabled = Intrinsics.areEqual(text, str);
            }
        }

        // Every outcome except a duplicate in a new dialog clears any earlier error.
        if (msg == null) {
            textInputLayout.setError(null);
        } else {
            textInputLayout.setError(textInputLayout.getContext().getString(msg.intValue()));
        }
        button.setEnabled(enabled);
    }
}
