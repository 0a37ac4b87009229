/*
 * Stand-in for Google Play services' AdListener.
 * Callbacks for the blank stand-in ads; both do nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
