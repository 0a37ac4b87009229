package com.alnoria;

import android.util.Log;

/**
 * The game's log lines, all under one tag.
 */
public class LogM {
    private static final String TAG = "log_tag";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
