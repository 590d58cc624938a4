/*
 * Static helpers for user messages: a short toast, and appcompat alert dialogs with a title and
 * message that show at once, with no buttons, with OK, or with OK and Cancel.
 */
package com.dorvavo.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

public class Alert {

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).show();
    }

    /**
     * okListener runs for the positive button, and the dialog dismisses itself after the click.
     */
    public static void showWithOK(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener).show();
    }

    public static void showWithOKCancel(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        // Cancel has no listener, so it only dismisses the dialog and never calls okListener.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
