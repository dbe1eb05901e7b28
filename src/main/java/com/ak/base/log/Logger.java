/*
 * Writes debug-level messages to the Android log under one fixed tag.
 */
package com.ak.base.log;

import android.util.Log;

public final class Logger {

    private static final String TAG = "torch";

    private Logger() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
