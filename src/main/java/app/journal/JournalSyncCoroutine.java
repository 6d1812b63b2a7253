/*
 * Applies a category list to a JournalFragment. Each selected category whose id is not -99 becomes
 * the fragment's selected category, is sent to the menu helper, and is copied into the toolbar
 * spinner. After that, loading is turned off, and a spinner popup that is showing is refreshed.
 * create stores the list in a new instance, and invoke runs that instance without suspending.
 */
package app.journal;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import android.widget.PopupWindow;

import com.motorola.stylus.fragment.journal.JournalFragment;

import eldavan.EldaVan;
import eldavan.NoteManagerMenuHelper;

import kotlin.jvm.functions.Function2;

import app.notes.Category;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class JournalSyncCoroutine extends SuspendLambda implements Function2 {
    public Object notes;
    public final JournalFragment fragment;

    public JournalSyncCoroutine(JournalFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        JournalSyncCoroutine coroutine = new JournalSyncCoroutine(this.fragment, continuation);
        coroutine.notes = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        JournalSyncCoroutine coroutine = (JournalSyncCoroutine) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Matching categories are applied in list order, so when several are selected the last one
        // wins.
        Iterator iterator = ((Iterable) ((List) notes)).iterator();
        while (iterator.hasNext()) {
            Category category = (Category) iterator.next();
            if (category.selected) {
                long categoryId = category.categoryId;
                // Selected entries with id -99 are passed over and change nothing.
                if (categoryId != -99L) {
                    int defaultValue = JournalFragment.DEFAULT_VALUE;
                    fragment.selectedCategoryId = categoryId;
                    NoteManagerMenuHelper helper = fragment.noteManagerMenuHelper;
                    // If the helper is unassigned, the exception comes after selectedCategoryId
                    // has already been changed.
                    if (helper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("noteManagerMenuHelper");
                        throw null;
                    }
                    helper.setSelectedCategory(categoryId);
                    EldaVan eldaVan = fragment.collapsingToolBarSpinner;
                    if (eldaVan == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("collapsingToolBarSpinner");
                        throw null;
                    }
                    // The spinner's lastAnimTime field receives the selected category id.
                    eldaVan.lastAnimTime = fragment.selectedCategoryId;
                }
            }
        }
        // Runs after the loop whether or not any category matched, including for an empty list.
        fragment.setLoadingState(false);
        EldaVan eldaVan2 = fragment.collapsingToolBarSpinner;
        if (eldaVan2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collapsingToolBarSpinner");
            throw null;
        }
        // Only a showing popup is refreshed. The update call passes the popup's own width and
        // height, so it is laid out again at the same size.
        if (eldaVan2.popupShowing) {
            eldaVan2.updatePopupWindow();
            PopupWindow popupWindow = eldaVan2.popupWindow;
            popupWindow.update(popupWindow.getWidth(), popupWindow.getHeight());
        }
        return Unit.INSTANCE;
    }
}
