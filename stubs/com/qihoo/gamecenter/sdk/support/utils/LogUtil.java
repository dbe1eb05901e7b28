/* Stand-in for the 360 game SDK, which cannot be had here: its log. */
package com.qihoo.gamecenter.sdk.support.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil
{
  public static void debug(String tag, String... msg)
  {
    Log.d(tag, TextUtils.join("", msg));
  }

  public static void error(String tag, String msg, Throwable e)
  {
    Log.e(tag, msg, e);
  }
}
