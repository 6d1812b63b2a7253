/*
 * Batches doodle segments before they are committed. Segments wait in a DelayQueue of
 * DelaySegment; drainQueue takes the whole queue once it holds five or more, otherwise only the
 * segments whose delay has run out, and sendBatch sorts a batch oldest first and sends the segment
 * list with a forceCommit flag into a rendezvous channel that shared exposes as a flow. The
 * constructor reads the commit delay from a feature flag into a static field read by every
 * DelaySegment, and starts RejectLoopCoroutine on GlobalScope with this queue.
 */
package autoshape;

import app.stylus.FeatureFlags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.DelayQueue;

import kotlin.Pair;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class ShapeRecognitionQueue {
    /**
     * Static, so each new queue overwrites the value that every DelaySegment.getDelay reads.
     */
    public static int delayToCommit;
    public final DelayQueue<DelaySegment> queue;
    public final Channel scope;
    public final Flow shared;

    public ShapeRecognitionQueue() {
        delayToCommit = ((Number) FeatureFlags.delayToCommitToBg.getValue(FeatureFlags.flagProperties[8])).intValue();
        this.queue = new DelayQueue<>();
        // Capacity 0 makes a rendezvous channel: each send suspends until a collector receives it.
        this.scope = ChannelKt.Channel(0, BufferOverflow.SUSPEND, null);
        this.shared = FlowKt.receiveAsFlow(this.scope);
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, (Function2) new RejectLoopCoroutine(this));
    }

    public static final Object drainQueue(ShapeRecognitionQueue shapeRecognitionQueue, Continuation continuation) {
        ArrayList arrayList;
        shapeRecognitionQueue.getClass();
        ArrayList arrayList2 = new ArrayList();
        // A full queue is flushed at once, otherwise only the expired segments are taken
        if (shapeRecognitionQueue.queue.size() >= 5) {
            // Copying the whole queue also takes segments whose delay has not expired.
            arrayList2.addAll(shapeRecognitionQueue.queue);
            shapeRecognitionQueue.queue.clear();
            arrayList = arrayList2;
        } else {
            // DelayQueue.poll returns only expired heads, and null once the head still has delay
            // left, which ends the loop.
            DelaySegment poll = (DelaySegment) shapeRecognitionQueue.queue.poll();
            while (poll != null) {
                arrayList2.add(poll);
                poll = (DelaySegment) shapeRecognitionQueue.queue.poll();
            }
            arrayList = arrayList2;
        }
        // An empty batch sends nothing and the method returns Unit.
        ArrayList result = arrayList.isEmpty() ^ true ? arrayList : null;
        Object sendBatch = result != null ? shapeRecognitionQueue.sendBatch(result, false, continuation) : null;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return sendBatch == coroutineSingletons ? sendBatch : Unit.INSTANCE;
    }

    public final Object sendBatch(List delaySegments, boolean forceCommit, Continuation continuation) {
        // naturalOrder uses DelaySegment.compareTo, so the list is ordered by first-point time.
        Iterable sortedSegments = (Iterable) CollectionsKt.sortedWith((Iterable) delaySegments, java.util.Comparator.naturalOrder());
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedSegments, 10));
        Iterator iterator = sortedSegments.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            arrayList.add(((DelaySegment) next).s);
        }

        final Pair pair = new Pair(arrayList, Boolean.valueOf(forceCommit));
        Object emitResult = this.scope.send(pair, continuation);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return emitResult == coroutineSingletons ? emitResult : Unit.INSTANCE;
    }
}
