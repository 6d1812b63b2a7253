package autoshape;

import app.stylus.NoteTouchTrailHandler;
import app.stylus.SegmentCommitCoroutine;

import java.util.List;

import kotlin.Pair;

import og.i0_2;

/**
 * Flow collector whose behaviour depends on kind: 0 commits a batch of segments through the note
 * handler, any other value forwards the value to the target.
 */
public final class SegmentCollector implements rg.i_2 {
    public final int kind;
    public final Object target;

    public SegmentCollector(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object b(Object value, wf.e_2 completion) {
        Object unit = sf.l_2.a;
        switch (this.kind) {
            case 0:
                // For kind 0 the value is a pair of the segment list and a force-commit flag; the
                // flag is read but not passed on.
                Pair pair = (Pair) value;
                TouchTrailHandler touchTrailHandler = (TouchTrailHandler) this.target;
                List list = (List) pair.getFirst();
                boolean booleanValue = ((Boolean) pair.getSecond()).booleanValue();
                NoteTouchTrailHandler noteTouchTrailHandler = (NoteTouchTrailHandler) touchTrailHandler;
                SegmentCommitCoroutine commitCoroutine = new SegmentCommitCoroutine(noteTouchTrailHandler, list, null);
                Object result = h3.b_2.W(i0_2.b, commitCoroutine, completion);
                xf.a_2 coroutineSingletons = xf.a_2.COROUTINE_SUSPENDED;
                // Any finished result collapses to the unit value, so callers only ever see unit
                // or the suspended marker.
                if (result != coroutineSingletons) {
                    result = unit;
                }
                return result == coroutineSingletons ? result : unit;
            default:
                Object q_ = ((qg.p_2) (qg.q_2) this.target).d.q(value, completion);
                return q_ == xf.a_2.COROUTINE_SUSPENDED ? q_ : unit;
        }
    }
}
