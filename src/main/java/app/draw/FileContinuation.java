/*
 * Continuation for DrawLayerParent.saveThumbnail. When resumed, it stores the incoming result,
 * sets the sign bit of labelState, and calls saveThumbnail again with itself as the continuation
 * and null for both other arguments.
 */
package app.draw;

import java.io.File;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileContinuation extends ContinuationImpl {
    public File file;
    public DrawLayerParent layer;
    public Object result;
    public int labelState;
    public final DrawLayerParent owner;

    public FileContinuation(DrawLayerParent owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return this.owner.saveThumbnail(null, null, this);
    }
}
