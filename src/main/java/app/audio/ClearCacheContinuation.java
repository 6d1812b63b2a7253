package app.audio;

import logging.AppLog;

import app.coroutine.lambda.SuspendLambdaBase;

import app.notes.Intrinsics;

import functions.Function2;

import concurrency.CoroutineScope;

import core.Unit;

import async.Continuation;

import suspension.CoroutineSingletons;

import java.util.Iterator;
import java.util.List;

public final class ClearCacheContinuation extends SuspendLambdaBase implements Function2 {
    public final String key;
    public final boolean removeKey;
    public final CacheRegistry cache;
    public final ScreenshotEditAction listener;
    public final boolean replace;
    public final String tag;

    public ClearCacheContinuation(String str, boolean z, CacheRegistry cacheRegistry, ScreenshotEditAction screenshotEditAction, boolean z2, String str2, Continuation continuation) {
        super(2, continuation);
        this.key = str;
        this.removeKey = z;
        this.cache = cacheRegistry;
        this.listener = screenshotEditAction;
        this.replace = z2;
        this.tag = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearCacheContinuation(key, removeKey, cache, listener, replace, tag, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearCacheContinuation clearCacheContinuation = (ClearCacheContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        clearCacheContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Intrinsics.throwOnFailure(obj);
        List list = (List) CacheRegistry.pending.get(key);
        if (list != null) {
            Iterator it = list.iterator();
            if (it.hasNext()) {
                AppLog.report(it.next());
                throw null;
            }
        }
        if (removeKey) {
            CacheRegistry.pending.remove(key);
        }
        return Unit.INSTANCE;
    }
}
