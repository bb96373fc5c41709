/*
 * Opens the private preferences file named after the package and keeps the handle in a
 * package-visible field.
 */
package com.galvenex.todolist.sharedPrefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences.
 */
public class SharedPrefs {
    SharedPreferences prefs;

    public SharedPrefs(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
