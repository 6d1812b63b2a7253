/*
 * Binds a SettingsScope to a lifecycle: the scope is created on ON_CREATE. On ON_DESTROY its
 * provider is logged, closed unless already closed, and dropped.
 */
package app.lifecycle.scope;

import androidx.fragment.app.q0_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import base.Checks;

import app.checklist3.ViewLambda;

import providers.ContextProvider;

import settings.SettingsScope;

public final class ScopeLifecycleObserver implements LifecycleObserver {
    public final SettingsScope scope;
    public final q0_2 logger;

    public ScopeLifecycleObserver(SettingsScope scope, q0_2 logger) {
        this.scope = scope;
        this.logger = logger;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate(LifecycleOwner owner) {
        Checks.checkParameterNotNull(owner, "owner");
        this.scope.create();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy(LifecycleOwner owner) {
        Checks.checkParameterNotNull(owner, "owner");
        SettingsScope scope = this.scope;
        this.logger.u("Closing scope: " + scope.provider + " for " + scope.target);

        ContextProvider provider = scope.provider;
        if (provider != null && !provider.closed) {
            ViewLambda closeAction = new ViewLambda(22, provider);
            // The close action runs while holding the provider's monitor, so it is serialised with
            // other code synchronised on that provider.
            synchronized (provider) {
                closeAction.invoke();
            }
        }

        // Cleared even when the provider was null or already closed, so a second destroy finds
        // null and skips closing.
        scope.provider = null;
    }
}
