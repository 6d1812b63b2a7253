/*
 * FlowCollector whose kind picks what emit does with each value. Kind 0 treats target as a
 * TouchTrailHandler, unpacks a (segment list, flag) pair and runs SegmentCommitCoroutine with the
 * list on the IO dispatcher, suspending until it finishes; any other kind forwards the value into
 * a ProducerScope's channel.
 */
package autoshape;

import app.stylus.AppInitializer;
import app.stylus.SegmentCommitCoroutine;

import java.util.List;

import kotlin.Pair;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class SegmentCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final int kind;
    public final Object target;

    public SegmentCollector(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation completion) {
        Object unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Pair pair = (Pair) value;
                TouchTrailHandler touchTrailHandler = (TouchTrailHandler) this.target;
                List list = (List) pair.getFirst();
                boolean booleanValue = ((Boolean) pair.getSecond()).booleanValue();
                // The handler must also be an AppInitializer, or this cast throws
                // ClassCastException.
                AppInitializer noteTouchTrailHandler = (AppInitializer) touchTrailHandler;
                SegmentCommitCoroutine commitCoroutine = new SegmentCommitCoroutine(noteTouchTrailHandler, list, null);
                Object result = BuildersKt.withContext(Dispatchers.getIO(), commitCoroutine, completion);
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Only the suspended marker is passed up so the caller suspends; a finished result
                // is reported as Unit.
                if (result != coroutineSingletons) {
                    result = unit;
                }
                return result == coroutineSingletons ? result : unit;
            default:
                // Send may suspend while the channel has no room, which holds back the upstream
                // flow.
                Object q_ = ((kotlinx.coroutines.channels.ProducerScope) this.target).getChannel().send(value, completion);
                return q_ == CoroutineSingletons.COROUTINE_SUSPENDED ? q_ : unit;
        }
    }
}
