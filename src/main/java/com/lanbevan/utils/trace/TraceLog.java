/*
 * Writes trace messages to Android's log at info level under the tag TraceLog.
 */
package com.lanbevan.utils.trace;

import android.util.Log;

public class TraceLog
{
  public static void write(String msg) { Log.i("TraceLog", msg); }
}
