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
import audionote.ui.AnimatorHolder;
import audionote.ui.AudioNoteViewHolder;
import app.receiver.q0_2;
import q8.DiffCallback;
import q8.DiffCalculator;
import t9.Analytics;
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

    /**
     * Always builds a kind-4 task, which runs the command and then calls executor.a().
     */
    public TaskRunnable(q0_2 executor, Runnable command) {
        this.kind = 4;
        this.payload = command;
        this.owner = executor;
    }

    public /* synthetic */ TaskRunnable(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                q0_2 executor = (q0_2) this.owner;
                Runnable command = (Runnable) this.payload;
                executor.getClass();
                // The try/finally makes executor.a() run even when the command throws, so the
                // executor's follow-up step is never skipped; the exception still propagates.
                try {
                    command.run();
                    return;
                } finally {
                    executor.a();
                }
            }
            case 1:
                ((j0.b_2) this.owner).f((Typeface) this.payload);
                return;
            case 2: {
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) this.owner;
                Context context = (Context) this.payload;
                initializer.getClass();
                Handler handler = q1.g_2.a(Looper.getMainLooper());
                // Math.max(1000, 1) is always 1000, so nextInt gives 0..999 and the dialog is
                // posted 5000 to 5999 ms after this runs, on the main looper.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new ErrorDialog(context, 1), nextInt + 5000);
                return;
            }
            case 3: {
                t1.a0_2 trackerOwner = (t1.a0_2) this.owner;
                String[] tables = (String[]) this.payload;
                int version = t1.y_2.b;
                na.k0_2.s(trackerOwner, "this$0");
                na.k0_2.s(tables, "$tables");
                t1.w_2 tracker = trackerOwner.b;
                // Observers get a copy of the table names, so later changes to the caller's array
                // do not reach them.
                String[] copy = Arrays.copyOf(tables, tables.length);
                tracker.getClass();
                na.k0_2.s(copy, "tables");
                // Iteration runs under the observer map's lock, so wrappers are notified without
                // the map being changed during the walk.
                synchronized (tracker.j) {
                    Iterator iterator = tracker.j.iterator();
                    while (true) {
                        p.e_2 safeIt = (p.e_2) iterator;
                        if (safeIt.hasNext()) {
                            Map.Entry entry = (Map.Entry) safeIt.next();
                            na.k0_2.r(entry, "(observer, wrapper)");
                            t1.u_2 key = (t1.u_2) entry.getKey();
                            t1.v_2 wrapper = (t1.v_2) entry.getValue();
                            // Keys whose b field is 1 are skipped; every other key's wrapper gets
                            // the table names.
                            switch (((t1.g_2) key).b) {
                                case 1:
                                    continue;
                                default:
                                    wrapper.b(copy);
                                    break;
                            }
                        } else {
                            return;
                        }
                    }
                }
            }
            case 4: {
                Runnable command = (Runnable) this.payload;
                q0_2 executor = (q0_2) this.owner;
                na.k0_2.s(command, "$command");
                na.k0_2.s(executor, "this$0");
                // Same contract as kind 0: a() runs after the command whether it returns or
                // throws.
                try {
                    command.run();
                    return;
                } finally {
                    executor.a();
                }
            }
            case 5: {
                q2.n_2 adapter = (q2.n_2) this.owner;
                n2.q_2 info = (n2.q_2) this.payload;
                na.k0_2.s(adapter, "this$0");
                na.k0_2.s(info, "$newLayoutInfo");
                adapter.c.accept(info);
                return;
            }
            case 6: {
                u2.l0_2 runner = (u2.l0_2) this.owner;
                Future future = (r7.a_2) this.payload;
                // The future is cancelled with interruption only when runner.p.a is an e3.a_2 at
                // the moment this runs; otherwise it is left alone.
                if (runner.p.a instanceof e3.a_2) {
                    future.cancel(true);
                }
                return;
            }
            case 7: {
                v2.d_2 processor = (v2.d_2) this.owner;
                u2.w_2 token = (u2.w_2) this.payload;
                na.k0_2.s(processor, "this$0");
                na.k0_2.s(token, "$token");
                ((u2.e0_2) processor.c).a(token, 3);
                return;
            }
            case 8: {
                Iterable iterable = (List) this.owner;
                a3.f_2 tracker = (a3.f_2) this.payload;
                na.k0_2.s(iterable, "$listenersList");
                na.k0_2.s(tracker, "this$0");
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    z2.b_2 listener = (z2.b_2) it.next();
                    listener.a(tracker.e);
                }
                return;
            }
            case 10: {
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.owner;
                r7.a_2 innerFuture = (r7.a_2) this.payload;
                na.k0_2.s(worker, "this$0");
                na.k0_2.s(innerFuture, "$innerFuture");
                // Checking g and setting h happen under worker.f, so the choice between completing
                // with t2.p_2 and chaining to innerFuture is made once against a consistent g.
                synchronized (worker.f) {
                    if (worker.g) {
                        e3.j_2 future = worker.h;
                        na.k0_2.r(future, "future");
                        String tag = g3.a_2.a;
                        future.j(new t2.p_2());
                    } else {
                        worker.h.l(innerFuture);
                    }
                }
                return;
            }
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
            case 14: {
                jb.r_2 p = (jb.r_2) this.owner;
                ob.a_2 part = (ob.a_2) this.payload;
                int limit = jb.r_2.f;
                na.k0_2.s(p, "this$0");
                jb.p_2 d = p.a;
                d.getClass();
                na.k0_2.s(part, "part");
                // Only the LOADED state moves to SHOWN; any other state is kept as it is.
                if (d.m == jb.m_2.LOADED) { d.m = jb.m_2.SHOWN; }
                jb.d_2 cache = d.d;
                cache.getClass();
                // Keep at most 8 cached parts; a part already cached has its new bitmap dropped.
                synchronized (cache.c) {
                    // Evicts from the front until there is room for one more, so the list never
                    // exceeds 8; each evicted part's bitmap is recycled and must not be drawn
                    // again.
                    while (cache.c.size() >= 8)	{
                        ob.a_2 remove = (ob.a_2) cache.c.remove(0);
                        Bitmap renderedBitmap = remove.b;
                        na.k0_2.p(renderedBitmap);
                        renderedBitmap.recycle();
                    }
                    ArrayList items = cache.c;
                    Iterator iterator = items.iterator();
                    // Scans for an equal part; on a match the incoming part's bitmap is recycled
                    // and the list is left unchanged, otherwise the part is appended at the end as
                    // the newest entry.
                    while (true) {
                        if (iterator.hasNext()) {
                            if (na.k0_2.k(iterator.next(), part)) {
                                Bitmap renderedBitmap2 = part.b;
                                na.k0_2.p(renderedBitmap2);
                                renderedBitmap2.recycle();
                                break;
                            }
                        } else {
                            items.add(part);
                            break;
                        }
                    }
                }
                // Runs after the cache lock is released so the redraw sees the updated list.
                d.invalidate();
                return;
            }
            case 15: {
                jb.r_2 p2 = (jb.r_2) this.owner;
                kb.a_2 ex = (kb.a_2) this.payload;
                int limit2 = jb.r_2.f;
                na.k0_2.s(p2, "this$0");
                na.k0_2.s(ex, "$ex");
                jb.p_2 d2 = p2.a;
                d2.getClass();
                return;
            }
            default: {
                NoteToolbar toolbar = (NoteToolbar) this.owner;
                OfflineAudioTranscribeData result = (OfflineAudioTranscribeData) this.payload;
                na.k0_2.s(toolbar, "this$0");
                na.k0_2.s(result, "$result");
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
