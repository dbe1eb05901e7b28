/* Stand-in for the 360 game SDK, which cannot be had here: reads the app's 360 ids from the manifest's meta-data. */
package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil
{
  public static String getAppId(Context context)
  {
    return getMetaData(context, "QHOPENSDK_APPID");
  }

  public static String getMetaData(Context context, String name)
  {
    try {
      Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(name);
      return value == null ? null : value.toString();
    } catch (Exception e) {
      return null;
    }
  }
}
