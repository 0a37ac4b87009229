package com.alnoria;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertUtility {

    /**
     * Asks a yes/no question; only yes runs the listener, no just closes the dialog.
     */
    public static void showConfirmAlert(Context context, String message, DialogInterface.OnClickListener yesListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("Yes", yesListener)
                .setNegativeButton("No", null)
                .show();
    }
}
