/*
 * Stores and reads strings in one private SharedPreferences file for the whole SDK; every call
 * opens it through the given context, so any context of the app reaches the same values.
 */
package com.gs;

import android.content.Context;
import android.content.SharedPreferences;

public class GSPreferenceTool {
    private static final String NAME = "ixnonex_sdk";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getString right after already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string, never null, so callers test with isEmpty.
        return getPreferences(context).getString(key, "");
    }
}
