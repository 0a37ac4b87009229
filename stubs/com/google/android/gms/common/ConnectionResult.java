/*
 * Stand-in for Google Play services' ConnectionResult.
 * Its only resolution is the system's add-account screen; no Google sign-in dialog.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

public class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;

    private final int mErrorCode;

    public ConnectionResult(int pErrorCode) {
        mErrorCode = pErrorCode;
    }

    /**
     * Only SIGN_IN_REQUIRED counts as having a resolution here, while the real class checks for an
     * attached resolution PendingIntent.
     */
    public boolean hasResolution() {
        return mErrorCode == SIGN_IN_REQUIRED;
    }

    public void startResolutionForResult(Activity pActivity, int pRequestCode) throws IntentSender.SendIntentException {
        if (!hasResolution()) {
            throw new IntentSender.SendIntentException("No resolution for " + this);
        }
        Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
        intent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] { "com.google" });
        pActivity.startActivityForResult(intent, pRequestCode);
    }

    @Override
    public String toString() {
        String name = mErrorCode == SIGN_IN_REQUIRED ? "SIGN_IN_REQUIRED" : "UNKNOWN_ERROR_CODE(" + mErrorCode + ")";
        return "ConnectionResult{errorCode=" + name + "}";
    }
}
