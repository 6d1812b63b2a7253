/*
 * Suspend lambda that repairs the loader's current note when its category is gone. It looks up the
 * header's category id in the category repository; if nothing is found, it sets the id to -99 and
 * copies the name and color of category -99 into the header. It runs straight through without
 * suspending and returns Unit on every path. The ChecklistNote argument is cast in invoke but
 * never read, because the note is taken from the loader. It throws when the loader's
 * categoryRepository was never assigned.
 */
package app.checklist;

import com.motorola.stylus.note.Note;
import com.motorola.stylus.note.checklist.ChecklistNote;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.notes.Category;
import app.stylus.CategoryRepository;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class DefaultCategoryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Arity 2 matches Function2: one argument plus the continuation.
     */
    public DefaultCategoryCoroutine(ChecklistNoteLoader checklistNoteLoader, Continuation continuation) {
        super(2, continuation);
        this.loader = checklistNoteLoader;
    }

    public final ChecklistNoteLoader loader;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each invocation gets a fresh instance that shares the same loader. The incoming argument
        // is dropped.
        return new DefaultCategoryCoroutine(loader, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body at once, with Unit as the resume value.
        return ((DefaultCategoryCoroutine) create((ChecklistNote) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure. invoke always passes Unit.
        ResultKt.throwOnFailure(obj);
        // A missing note or a missing header ends the lambda with no change.
        if (loader.note != null) {
            ChecklistNote checklistNote = loader.note;
            Note.Header header = checklistNote != null ? checklistNote.getHeader() : null;
            if (header != null) {
                long categoryId = header.getCategoryId();
                ChecklistNoteLoader checklistNoteLoader = loader;
                CategoryRepository categoryRepository = checklistNoteLoader.categoryRepository;
                // A null repository means it was never assigned. This is reported as
                // UninitializedPropertyAccessException. The following throw is never reached,
                // because that call always throws.
                if (categoryRepository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryRepository");
                    throw null;
                }
                // Move the note to the default category when its category no longer exists
                if (categoryRepository.getCategory(categoryId) == null) {
                    if (loader.note != null) {
                        ChecklistNote checklistNote2 = loader.note;
                        Note.Header header2 = checklistNote2 != null ? checklistNote2.getHeader() : null;
                        if (header2 != null) {
                            ChecklistNote checklistNote3 = loader.note;
                            Note.Header header3 = checklistNote3 != null ? checklistNote3.getHeader() : null;
                            if (header3 != null) {
                                // The id is changed before the replacement name and color are
                                // looked up. header2 and header3 both come from loader.note, so
                                // they are the same header.
                                header3.setCategoryId(-99L);
                            }
                            CategoryRepository categoryRepository2 = loader.categoryRepository;
                            if (categoryRepository2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("categoryRepository");
                                throw null;
                            }
                            // If category -99 is also missing, the name becomes null and the color
                            // becomes 0. Example: a header with category 5, where getCategory(5)
                            // is null, ends with id -99 and the name and color of category -99.
                            Category category = categoryRepository2.getCategory(-99L);
                            header2.setCategoryName(category != null ? category.name : null);
                            CategoryRepository categoryRepository3 = loader.categoryRepository;
                            if (categoryRepository3 != null) {
                                Category category2 = categoryRepository3.getCategory(-99L);
                                header2.setCategoryColor(category2 != null ? category2.color : 0);
                                return Unit.INSTANCE;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("categoryRepository");
                            throw null;
                        }
                        return Unit.INSTANCE;
                    }
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
