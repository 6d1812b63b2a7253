package com.google.android.gms.common.api;

/** Plain stand-in for Play services' OAuth scope (see GoogleSignIn): the scope's URI. */
public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    public String getScopeUri() {
        return scopeUri;
    }
}
