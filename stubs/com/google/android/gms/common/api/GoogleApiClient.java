/*
 * Stand-in for Google Play services' GoogleApiClient.
 * Counts as signed in when the device holds a Google account; no network, no real sign-in.
 */
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    private final Context mContext;
    private final ConnectionCallbacks mConnectionCallbacks;
    private final OnConnectionFailedListener mOnConnectionFailedListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPendingConnect;
    private boolean mConnected;

    private GoogleApiClient(Builder pBuilder) {
        mContext = pBuilder.mContext;
        mConnectionCallbacks = pBuilder.mConnectionCallbacks;
        mOnConnectionFailedListener = pBuilder.mOnConnectionFailedListener;
    }

    public Context getContext() {
        return mContext;
    }

    public void connect() {
        if (mConnected || mPendingConnect != null) {
            return;
        }
        mPendingConnect = () -> {
            mPendingConnect = null;
            // A failure is reported only when the device has no Google account, and always as
            // SIGN_IN_REQUIRED; the real client also reports other error codes.
            if (AccountManager.get(mContext).getAccountsByType("com.google").length > 0) {
                mConnected = true;
                if (mConnectionCallbacks != null) {
                    mConnectionCallbacks.onConnected(null);
                }
            } else if (mOnConnectionFailedListener != null) {
                mOnConnectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
            }
        };
        mHandler.post(mPendingConnect);
    }

    /**
     * This stub never calls onConnectionSuspended, so a client only loses its connection through
     * disconnect.
     */
    public void disconnect() {
        if (mPendingConnect != null) {
            mHandler.removeCallbacks(mPendingConnect);
            mPendingConnect = null;
        }
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle pConnectionHint);

        void onConnectionSuspended(int pCause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult pResult);
    }

    public static final class Builder {
        private final Context mContext;
        private ConnectionCallbacks mConnectionCallbacks;
        private OnConnectionFailedListener mOnConnectionFailedListener;

        public Builder(Context pContext) {
            mContext = pContext;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks pCallbacks) {
            mConnectionCallbacks = pCallbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener pListener) {
            mOnConnectionFailedListener = pListener;
            return this;
        }

        // Every API and scope is available here, so they are accepted and not kept.
        public Builder addApi(Api pApi) {
            return this;
        }

        public Builder addScope(Scope pScope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
