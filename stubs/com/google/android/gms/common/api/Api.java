/*
 * Stand-in for Google Play services' Api.
 * Only names an API for GoogleApiClient.Builder.addApi; it connects to nothing.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String mName;

    public Api(String pName) {
        mName = pName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
