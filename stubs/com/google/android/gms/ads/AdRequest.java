/*
 * Stand-in for Google Play services' AdRequest.
 * An empty request; no targeting, nothing is sent anywhere.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
