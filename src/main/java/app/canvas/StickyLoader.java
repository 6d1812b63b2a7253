/*
 * Coroutine body that replays a note's stored sticky segments into a StickyLayer and then marks
 * the layer idle. Segments are applied in stored order, each with false as the second argument:
 * create segments go to handleCreateSegment, StickyAction segments go to applyStickyAction, and
 * other kinds are skipped. Afterwards the rotated bounds of every sticky are invalidated so the
 * items get drawn. The body never suspends, so one invokeSuspend call runs it to the end.
 */
package app.canvas;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.internal.Intrinsics;


import com.motorola.stylus.note.NoteContent;
import com.motorola.stylus.note.StickyState;
import com.motorola.stylus.note.NoteSegment;

import com.motorola.stylus.note.sticky.StickyCreateSegment;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.Iterator;

public final class StickyLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteContent content;
    public final StickyLayer layer;

    public StickyLoader(NoteContent noteContent, StickyLayer stickyLayer, Continuation<Object> continuation) {
        // An arity of 2 matches Function2: a coroutine scope and a continuation.
        super(2, continuation);
        this.content = noteContent;
        this.layer = stickyLayer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each create returns a fresh instance sharing the same content and layer. invoke builds
        // one and runs it with Unit.
        return new StickyLoader(content, layer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StickyLoader) this.create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the result the coroutine resumed with is a failure.
        kotlin.ResultKt.throwOnFailure(obj);
        Iterator<NoteSegment> iterator = content.getSticky().getSegments().iterator();
        StickyLayer stickyLayer;
        while (true) {
            if (iterator.hasNext()) {
                stickyLayer = this.layer;
                NoteSegment segment = iterator.next();
                if (segment instanceof StickyCreateSegment) {
                    stickyLayer.handleCreateSegment((StickyCreateSegment) segment, false);
                } else if (segment instanceof StickyAction) {
                    stickyLayer.applyStickyAction((StickyAction) segment, false);
                }
            } else {
                stickyLayer = this.layer;
                // The state turns IDLE only after every segment has been applied.
                stickyLayer.stickyState.set(StickyState.IDLE);
                Iterator iterator1 = stickyLayer.stickies.iterator();
                while (iterator1.hasNext()) {
                    // Each sticky's rotated bounds are rounded outward to whole pixels, so the
                    // dirty rect also covers partly covered pixels.
                    android.graphics.Rect dirty = new android.graphics.Rect();
                    ((CanvasItem) (StickyItem) iterator1.next()).transform.getRotatedBounds().roundOut(dirty);
                    stickyLayer.getOwner().getAsView().invalidate(dirty);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
