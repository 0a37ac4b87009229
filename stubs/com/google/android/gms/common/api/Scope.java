/*
 * Stand-in for Google Play services' Scope.
 * Only holds an OAuth scope string; no permission is asked for or granted.
 */
package com.google.android.gms.common.api;

public final class Scope {
    private final String mScopeUri;

    public Scope(String pScopeUri) {
        mScopeUri = pScopeUri;
    }

    @Override
    public String toString() {
        return mScopeUri;
    }
}
