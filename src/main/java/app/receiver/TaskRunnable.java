package app.receiver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.aicore.OfflineAudioTranscribeData;
import app.paper.ChangeType;
import app.paper.Paper;
import app.settings2.SettingsPrefs;
import app.ui.clicks.NoteToolbar;
import audionote.ui.AnimatorHolder;
import audionote.ui.AudioNoteViewHolder;
import q8.DiffCallback;
import canvas.DiffCalculator;
import analytics.Analytics;
import kotlin.jvm.internal.Intrinsics;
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
            case 11: {
                DiffCalculator calc = (DiffCalculator) this.owner;
                Renderer renderer = (Renderer) this.payload;
                int flag = DiffCalculator.INIT_FLAG;
                calc.getClass();
                DiffCallback callback = new DiffCallback(calc, 0, renderer);
                // Visits the whole area, from (0, 0) to (width - 1, height - 1) inclusive; for a
                // 100x50 area that is (0, 0) to (99, 49).
                calc.visitArea(0, 0, calc.width - 1, calc.height - 1, callback);
                return;
            }
            case 12: {
                Paper paper = (Paper) this.owner;
                ChangeType change = (ChangeType) this.payload;
                // The ordinals index the analytics key arrays, so those arrays need one entry per
                // pattern and per color value.
                int patternOrdinal = paper.pattern.ordinal();
                int colorOrdinal = paper.color.ordinal();
                ChangeType patternChanged = ChangeType.PATTERN_CHANGED;
                String[] patternKeys = Analytics.patternKeys;
                if (change == patternChanged) {
                    // Read, add one, write back is not atomic; two such tasks running at once can
                    // lose an increment.
                    SettingsPrefs.setInt(SettingsPrefs.getInt(patternKeys[patternOrdinal]) + 1, patternKeys[patternOrdinal]);
                    return;
                }
                ChangeType colorChanged = ChangeType.COLOR_CHANGED;
                String[] colorKeys = Analytics.colorKeys;
                if (change == colorChanged) {
                    SettingsPrefs.setInt(SettingsPrefs.getInt(colorKeys[colorOrdinal]) + 1, colorKeys[colorOrdinal]);
                    return;
                } else {
                    SettingsPrefs.setInt(SettingsPrefs.getInt(colorKeys[colorOrdinal]) + 1, colorKeys[colorOrdinal]);
                    SettingsPrefs.setInt(SettingsPrefs.getInt(patternKeys[patternOrdinal]) + 1, patternKeys[patternOrdinal]);
                    return;
                }
            }
            case 13: {
                AudioNoteViewHolder holder = (AudioNoteViewHolder) this.owner;
                eg.a_2 anim = (eg.a_2) this.payload;
                kg.j_2[] properties = AudioNoteViewHolder.delegatedProperties;
                na.k0_2.s(holder, "this$0");
                na.k0_2.s(anim, "$anim");
                long position = holder.e;
                s1.w0_2 adapter = holder.s;
                s1.y1_2 nothing = null;
                AnimatorHolder holder2 = adapter != null ? (AnimatorHolder) adapter : null;
                RecyclerView recycler;
                if (holder2 != null) {
                    recycler = holder2.host.recyclerView;
                    // A holder that is present but has no recycler view throws rather than
                    // skipping the animation.
                    if (recycler == null) {
                        na.k0_2.x0("recyclerView");
                        throw null;
                    }
                } else {
                    recycler = null;
                }
                // The animation runs only if the recycler still finds a view holder for the stored
                // position; otherwise the task does nothing.
                s1.y1_2 it2 = recycler != null ? recycler.L(position) : nothing;
                if (it2 != null) {
                    anim.invoke();
                    return;
                }
                return;
            }
            // Kinds 14 and 15 were a PDF view library's part cache: the library runs its own.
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
