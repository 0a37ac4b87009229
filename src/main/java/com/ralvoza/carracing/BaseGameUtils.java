package com.ralvoza.carracing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.alnoria.LogM;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {

    /**
     * Starts the sign-in screen that resolves a failed connection and answers true. Where the failure
     * has no resolution, or it cannot start, the user sees fallbackErrorMessage and the answer is false.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                LogM.e("resolution failed: " + e);
            }
        }
        showAlert(activity, fallbackErrorMessage);
        return false;
    }

    /**
     * Tells the user why sign-in did not finish, after the sign-in screen returned without success.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
        LogM.e("sign-in result " + actResp + " for request " + requestCode);
        showAlert(activity, activity.getString(errorDescription));
    }

    private static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
