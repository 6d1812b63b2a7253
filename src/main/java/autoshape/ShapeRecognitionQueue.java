package autoshape;

import app.stylus.FeatureFlags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.DelayQueue;

import kotlin.Pair;

import app.notes.k0_2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds segments until they are due, then emits them in batches to the shared flow.
 */
public final class ShapeRecognitionQueue {
    /**
     * Static, so every instance's constructor overwrites it and all segments use the latest value.
     */
    public static int delayToCommit;
    public final DelayQueue<DelaySegment> queue;
    public final qg.d_2 scope;
    public final rg.d_2 shared;

    public ShapeRecognitionQueue() {
        delayToCommit = ((Number) FeatureFlags.delayToCommitToBg.getValue(FeatureFlags.flagProperties[8])).intValue();
        this.queue = new DelayQueue<>();
        this.scope = k0_2.a(0, 2, 5);
        this.shared = ia.g_2.V(this.scope);
        o5.a_2.o(new RejectLoopCoroutine(this, null)).W();
    }

    public static final Object drainQueue(ShapeRecognitionQueue shapeRecognitionQueue, wf.e_2 continuation) {
        ArrayList arrayList;
        shapeRecognitionQueue.getClass();
        ArrayList arrayList2 = new ArrayList();
        // A full queue is flushed at once, otherwise only the expired segments are taken
        if (shapeRecognitionQueue.queue.size() >= 5) {
            arrayList2.addAll(shapeRecognitionQueue.queue);
            shapeRecognitionQueue.queue.clear();
            arrayList = arrayList2;
        } else {
            DelaySegment poll = (DelaySegment) shapeRecognitionQueue.queue.poll();
            while (poll != null) {
                arrayList2.add(poll);
                poll = (DelaySegment) shapeRecognitionQueue.queue.poll();
            }
            arrayList = arrayList2;
        }
        // An empty drain emits nothing.
        ArrayList result = arrayList.isEmpty() ^ true ? arrayList : null;
        Object sendBatch = result != null ? shapeRecognitionQueue.sendBatch(result, false, continuation) : null;
        xf.a_2 coroutineSingletons = xf.a_2.COROUTINE_SUSPENDED;
        return sendBatch == coroutineSingletons ? sendBatch : sf.l_2.a;
    }

    public final Object sendBatch(List delaySegments, boolean forceCommit, wf.e_2 continuation) {
        // Segments are sorted before emitting, so consumers receive them in a stable order.
        Iterable sortedSegments = (Iterable) tf.m_2.W0((Iterable) delaySegments, vf.b_2.a);
        ArrayList arrayList = new ArrayList(tf.j_2.E0(sortedSegments));
        Iterator iterator = sortedSegments.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            arrayList.add(((DelaySegment) next).s);
        }

        final Pair pair = new Pair(arrayList, Boolean.valueOf(forceCommit));
        Object emitResult = this.scope.q(pair, continuation);
        xf.a_2 coroutineSingletons = xf.a_2.COROUTINE_SUSPENDED;
        return emitResult == coroutineSingletons ? emitResult : sf.l_2.a;
    }
}
