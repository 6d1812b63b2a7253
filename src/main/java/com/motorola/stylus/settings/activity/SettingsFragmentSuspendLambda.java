/*
 * Coroutine body that calls StylusSettingsFragment.refresh and logs any Exception it throws, with
 * its stack trace, under the BaseSettingsFragment tag. It returns Unit either way.
 */
package com.motorola.stylus.settings.activity;

import device.Logger;

import errors.KoinApplicationAccess;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SettingsFragmentSuspendLambda extends SuspendLambda implements Function2 {
    public final StylusSettingsActivity.StylusSettingsFragment fragment;

    public SettingsFragmentSuspendLambda(StylusSettingsActivity.StylusSettingsFragment stylusSettingsFragment, Continuation continuation) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);
        this.fragment = stylusSettingsFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets its own instance tied to the new continuation but sharing the same
        // fragment.
        return new SettingsFragmentSuspendLambda(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh instance through create and runs its body at once. Because refresh
        // is a plain call, the body never suspends.
        SettingsFragmentSuspendLambda settingsFragmentSuspendLambda = (SettingsFragmentSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        settingsFragmentSuspendLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            this.fragment.refresh();
        } catch (Exception e) {
            Logger.log("BaseSettingsFragment", " Exception caught ".concat(KoinApplicationAccess.getStackTraceString(e)));
        }
        return Unit.INSTANCE;
    }
}
