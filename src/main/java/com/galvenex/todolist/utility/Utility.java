/*
 * Static helpers for debug logging under one fixed tag, long and short toasts, and date
 * formatting.
 */
package com.galvenex.todolist.utility;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {

    public static void logCatMsg(String msg) {
        Log.d("ToDoList", msg);
    }

    public static void Toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void ToastWithShortDuration(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Epoch milliseconds in the add-task screen's pattern, for example "05 Mar, 2026 02:30 PM".
     */
    public static String getFileDateTimeInOtherFormat(long milliSeconds) {
        // Locale.US keeps month names and AM/PM in English on any device, while the default time
        // zone still applies to the millis.
        return new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.US).format(new Date(milliSeconds));
    }
}
