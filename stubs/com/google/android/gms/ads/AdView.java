/*
 * Stand-in for Google Play services' AdView.
 * Loads a blank banner (draws nothing) and reports it loaded; no network, no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mAdListener;
    private boolean mDestroyed;

    public AdView(Context pContext) {
        super(pContext);
    }

    public AdView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public void setAdListener(AdListener pAdListener) {
        mAdListener = pAdListener;
    }

    public void loadAd(AdRequest pAdRequest) {
        if (mDestroyed) {
            return;
        }
        mHandler.post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        });
    }

    // The blank banner never refreshes, so there is nothing to pause or resume.
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        mAdListener = null;
    }
}
