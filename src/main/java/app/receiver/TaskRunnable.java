package app.receiver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.aicore.OfflineAudioTranscribeData;
import app.paper.ChangeType;
import app.paper.Paper;
import app.settings2.SettingsPrefs;
import app.ui.clicks.NoteToolbar;
import kotlin.jvm.internal.Intrinsics;
import q8.DiffCallback;
import live.renderer.Renderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Future;

/**
 * Runnable that carries an owner and a payload and runs one of several small tasks,
 * chosen by {@code kind}.
 */
public final class TaskRunnable implements Runnable {
    public final /* synthetic */ int kind;
    public final Object owner;
    public final Object payload;

    public /* synthetic */ TaskRunnable(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kinds 0 to 10 were library lambdas (WorkManager's serial executor, constraint
            // trackers and workers, Room's invalidation tracker, the profile installer, a font
            // callback, window's layout callback): the libraries run their own.
            // Kinds 11 (a DiffCalculator's area visit), 12 (paper change counts) and 13 (an audio
            // note row's animation): nothing builds them and their targets stand nowhere.
            case 14: {
                // A PDF page's part is rendered: the page view keeps it and shows it.
                app.rendering.PageView view = (app.rendering.PageView) this.owner;
                pdf.PagePart part = (pdf.PagePart) this.payload;
                Intrinsics.checkNotNullParameter(part, "part");
                // Only the LOADED state moves to SHOWN; any other state is kept as it is.
                if (view.state == app.rendering.PageView.State.LOADED) { view.state = app.rendering.PageView.State.SHOWN; }
                ArrayList<pdf.PagePart> cache = view.cache;
                // Keep at most 8 cached parts; a part already cached has its new bitmap dropped.
                synchronized (cache) {
                    // Evicts from the front until there is room for one more; each evicted part's
                    // bitmap is recycled and must not be drawn again.
                    while (cache.size() >= 8) {
                        cache.remove(0).renderedBitmap.recycle();
                    }
                    if (cache.contains(part)) {
                        part.renderedBitmap.recycle();
                    } else {
                        cache.add(part);
                    }
                }
                // Runs after the cache lock is released so the redraw sees the updated list.
                view.invalidate();
                return;
            }
            case 15: {
                // A page failed to render: the page view keeps what it shows.
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                Intrinsics.checkNotNullParameter(this.payload, "$ex");
                return;
            }
            default: {
                NoteToolbar toolbar = (NoteToolbar) this.owner;
                OfflineAudioTranscribeData result = (OfflineAudioTranscribeData) this.payload;
                Intrinsics.checkNotNullParameter(toolbar, "this$0");
                Intrinsics.checkNotNullParameter(result, "$result");
                kotlin.jvm.functions.Function1 f2 = toolbar.onResult;
                // A missing result callback is allowed; the result is then dropped.
                if (f2 != null) {
                    f2.invoke(result.result);
                    return;
                }
                return;
            }
        }
    }
}
