/*
 * Runs one search over the note search screen's notes, then updates the result list and its empty
 * state. invoke builds a fresh instance through create and runs invokeSuspend at once with Unit.
 * The whole search therefore runs synchronously on the calling thread and never suspends. The body
 * rebuilds activity.searchResults from activity.allNotes using activity.query, notifies mAdapter,
 * sets the no-results views and replays their animation.
 */
package app.notes;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.motorola.stylus.manager.NoteSearchActivity;
import com.motorola.stylus.note.Note;
import com.motorola.stylus.note.NoteFileUtils;
import com.motorola.stylus.note.SearchInfo;
import com.motorola.stylus.view.LottieAnimationViewExt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class SearchNotesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteSearchActivity activity;

    public SearchNotesCoroutine(NoteSearchActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The incoming scope value is not kept. Everything the search needs is read from the
        // activity when it runs.
        return new SearchNotesCoroutine(activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SearchNotesCoroutine coroutine = (SearchNotesCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        NoteSearchActivity activity = this.activity;
        // The results are cleared before filtering, so a null or empty query ends with no results
        // at all.
        activity.searchResults.clear();
        String query = activity.query;
        int showNoResults = 1;
        ArrayList results = activity.searchResults;
        if (query != null && query.length() > 0) {
            ArrayList allNotes = activity.allNotes;
            ArrayList list = new ArrayList<>();
            for (Object item : allNotes) {
                Note.Header header = (Note.Header) item;
                String keyword = activity.query;
                // query is read again for each note. The null check holds because the outer test
                // already required a non-empty query.
                Intrinsics.checkNotNull(keyword);
                Intrinsics.checkNotNullParameter(header, "<this>");
                // a note matches by its title, otherwise by any of its search infos
                String title = header.getTitle();
                // The true argument makes title matching ignore case, so the query "plan" matches
                // the title "Weekly Planning".
                if (title == null || !StringsKt.contains(title, keyword, true)) {
                    SearchInfo[] searchInfos = header.getSearchInfos();
                    SearchInfo match;
                    // Labeled block: a matching info breaks out with match still set. Finishing
                    // the loop, or having no infos, falls through to match = null. The scan stops
                    // at the first matching info.
                    search: {
                        if (searchInfos != null) {
                            int length = searchInfos.length;
                            for (int index = 0; index < length; index++) {
                                match = searchInfos[index];
                                if (match.matches(keyword)) {
                                    break search;
                                }
                            }
                        }
                        match = null;
                    }
                    if (match == null) {
                        // Notes that match neither their title nor any search info are skipped,
                        // including notes with a null title and no infos.
                        continue;
                    }
                }
                list.add(item);
            }
            // Matches keep the order they have in allNotes.
            results.addAll(list);
        }
        RecyclerView.Adapter adapter = activity.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        adapter.notifyDataSetChanged();
        if (results.size() == 0) {
            String currentQuery = activity.query;
            // An empty result counts as "no results" only when a query was typed. With an empty
            // query, an empty list is the normal state and both views stay hidden.
            if (currentQuery == null || currentQuery.length() <= 0) {
                showNoResults = 0;
            }
            View noResults = activity.noResults;
            if (noResults == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noResults");
                throw null;
            }
            noResults.setVisibility(showNoResults != 0 ? View.VISIBLE : View.GONE);
            View noResultsAnim = activity.noResultsAnim;
            if (noResultsAnim == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noResultsAnim");
                throw null;
            }
            noResultsAnim.setVisibility(showNoResults == 0 ? View.GONE : View.VISIBLE);
        } else {
            View noResults = activity.noResults;
            if (noResults == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noResults");
                throw null;
            }
            // When there is at least one result, both empty-state views are hidden.
            noResults.setVisibility(View.GONE);
            View noResultsAnim = activity.noResultsAnim;
            if (noResultsAnim == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noResultsAnim");
                throw null;
            }
            noResultsAnim.setVisibility(View.GONE);
        }
        LottieAnimationViewExt animation = activity.noResultsAnim;
        if (animation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noResultsAnim");
            throw null;
        }
        // Done after every search, so the empty-state animation plays again on each run.
        animation.playIfAnimationsEnabled(activity);
        return Unit.INSTANCE;
    }
}
