/*
 * Stand-in for Google Play services' GamesActivityResultCodes.
 * Only the result code the game checks; no Games screen returns it here.
 */
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = 10001;

    private GamesActivityResultCodes() {
    }
}
