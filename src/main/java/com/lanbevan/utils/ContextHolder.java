/*
 * Stores the application context for the whole process; getContext returns null until setContext
 * has been called.
 */
package com.lanbevan.utils;

import android.content.Context;

public class ContextHolder
{
  private static Context context;

  public static void setContext(Context context)
  {
    ContextHolder.context = context.getApplicationContext();
  }

  public static Context getContext() { return context; }
}
