/*
 * Coroutine body that, when run, passes each entry of the list stored under key in
 * CacheRegistry.pending to AppLog.report, then drops that key if removeKey is set. The constructor
 * captures six values, and create copies all of them into a new instance bound to the given
 * continuation. invoke builds that instance, runs its body once and returns Unit.
 */
package app.audio;

import logging.AppLog;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.internal.Intrinsics;











import java.util.Iterator;
import java.util.List;

public final class ClearCacheContinuation extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String key;
    public final boolean removeKey;
    public final CacheRegistry cache;
    public final translator.CacheStatus listener;
    public final boolean replace;
    public final String tag;

    public ClearCacheContinuation(String str, boolean z, CacheRegistry cacheRegistry, translator.CacheStatus screenshotEditAction, boolean z2, String str2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.key = str;
        this.removeKey = z;
        this.cache = cacheRegistry;
        this.listener = screenshotEditAction;
        this.replace = z2;
        this.tag = str2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ClearCacheContinuation(key, removeKey, cache, listener, replace, tag, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearCacheContinuation clearCacheContinuation = (ClearCacheContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        clearCacheContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so the map is not read after a
        // failed resume.
        kotlin.ResultKt.throwOnFailure(obj);
        List list = (List) CacheRegistry.pending.get(key);
        // A missing key yields null and nothing is reported; an empty list also reports nothing.
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                AppLog.report(it.next());
            }
        }
        // Removal runs even when no list was found, in which case it has no effect. With removeKey
        // false the list stays, so a later run reports the same entries again.
        if (removeKey) {
            CacheRegistry.pending.remove(key);
        }
        return kotlin.Unit.INSTANCE;
    }
}
